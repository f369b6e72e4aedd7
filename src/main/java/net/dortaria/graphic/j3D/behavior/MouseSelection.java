package net.dortaria.graphic.j3D.behavior;

/**
 * Selection drag of PickSelectionBehavior: it moves nothing and reports no click, since
 * PickSelectionBehavior already reports the picked group for each press.
 */
public class MouseSelection extends MouseBehavior {

	public MouseSelection(int flags) {
		super(flags);
	}

	public void initialize() {
		super.initialize();
		callbackBehaviorType = MouseBehaviorCallback.SELECTION;
	}

	protected void do_action(int dx, int dy) {
	}
}
