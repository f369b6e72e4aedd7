/*
 * Exercises the Jade scene engine: scenes added and removed before and after bindScene, viewpoints
 * moving a visualization, the view taking an observer's physical body, the controls of the
 * JadeVisualisator window, and the visibility check box of the scene tree. Several tests check
 * Java 3D liveness: after binding, the scene root and any group added to it must be live.
 */
package net.dortaria.graphic.jade;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import net.dortaria.graphic.jade.components.JadeSceneTree;
import net.dortaria.graphic.jade.manager.JadeCanvasManager;
import net.dortaria.graphic.jade.manager.JadeSceneManager;
import net.dortaria.graphic.jade.manager.event.CanvasManagerEvent;
import net.dortaria.graphic.jade.scene.JadeScene;

public class JadeEngineTest {

	@Test
	public void scenesAreAddedAndRemovedBeforeAndAfterBinding() {
		Jade jade = new Jade();
		JadeScene scene = new JadeScene("s", new BranchGroup());
		jade.addScene(scene);
		assertSame(scene, jade.getScene("s"));
		// Before binding, removing the only scene empties both the scene list and the root's
		// children.
		jade.removeScene(scene);
		assertEquals(0, jade.getScenes().size());
		assertEquals(0, jade.getSceneRoot().numChildren());
		JadeScene group = new JadeScene("g");
		scene.setGroup(group);
		assertSame(group, scene.getGroup());
		// After binding, a BranchGroup added as a scene is live at once.
		jade.bindScene();
		BranchGroup late = new BranchGroup();
		jade.addScene(late);
		assertTrue(late.isLive());
	}

	@Test
	public void sceneRootStaysLiveWhenScenesChangeAfterBinding() {
		Jade jade = new Jade();
		// Binding comes first here. Adding and then removing a scene must leave the root live with
		// no children.
		jade.bindScene();
		JadeScene scene = new JadeScene("s", new BranchGroup());
		jade.addScene(scene);
		assertTrue(jade.getSceneRoot().isLive());
		assertTrue(scene.getRoot().isLive());
		jade.removeScene(scene);
		assertTrue(jade.getSceneRoot().isLive());
		assertEquals(0, jade.getSceneRoot().numChildren());
	}

	@Test
	public void viewPointMovesTheVisualization() {
		Transform3D t = new Transform3D();
		t.setTranslation(new Vector3d(1, 2, 3));
		JadeViewPoint vp = new JadeViewPoint("vp", 1, t);
		// The viewpoint must equal the transform it was built from.
		assertEquals(t, vp);
		JadeVisualization v = new JadeVisualization("visu", 1);
		v.setViewPoint(vp);
		// Translating by (0,0,5) from the viewpoint at (1,2,3) puts the eye at (1,2,8), so the
		// move adds to the viewpoint's position.
		v.doTranslation(new Vector3d(0, 0, 5));
		Vector3d eye = new Vector3d();
		v.getTransform3D().get(eye);
		assertEquals(new Vector3d(1, 2, 8), eye);
		// The event must return the same canvas it was built with.
		CanvasManagerEvent ev = new CanvasManagerEvent(new JadeCanvasManager(), 1, v.getCanvas());
		assertSame(v.getCanvas(), ev.getCanvas3DSelected());
	}

	/** The view moves with the visualization once live, and takes the body of the observer it is given */
	@Test
	public void viewMovesOnceTheVisualizationIsLive() {
		Jade jade = new Jade();
		JadeVisualization v = new JadeVisualization("visu", 1);
		// Observers and contexts are added by name and then looked up by name with a second
		// argument of 1.
		jade.addObserver("observer-0");
		JadeObserver observer = jade.getObserver("observer-0", 1);
		v.setObserver(observer);
		assertSame(observer.getPhysicalBody(), v.getView().getPhysicalBody());
		jade.addContext("context-0");
		v.setContext(jade.getContext("context-0", 1));
		// The visualization is attached before the viewpoint is set. A translation of 5 along z
		// from an identity viewpoint then puts the eye at (0,0,5).
		jade.attachVisualization(v);
		v.setViewPoint(new JadeViewPoint("vp", 1, new Transform3D()));
		v.doTranslation(0, 0, 5);
		Vector3d eye = new Vector3d();
		v.getTransform3D().get(eye);
		assertEquals(new Vector3d(0, 0, 5), eye);
	}

	/**
	 * Walks the component tree depth first, adding each component before its children.
	 */
	private static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, all);
	}

	@Test
	public void visualisatorShowsItsViewPoints() {
		JadeVisualisator jv = new JadeVisualisator(400, 300, 0, 0, "EN");
		try {
			assertTrue(jv.isVisible());
			List<Component> all = new ArrayList<Component>();
			collect(jv.getContentPane(), all);
			boolean combo = false, x30 = false;
			for (Component c : all) {
				// The pane must contain both a combo box with three entries and a text field
				// showing 30.0.
				combo |= c instanceof JComboBox && ((JComboBox) c).getItemCount() == 3;
				x30 |= c instanceof JTextField && "30.0".equals(((JTextField) c).getText());
			}
			assertTrue(combo && x30);
			jv.addScene(new BranchGroup());
			JadeVisualisator.visualize(new BranchGroup());
		} finally {
			// Every JadeVisualisator frame is disposed, including any opened by visualize.
			for (java.awt.Frame f : java.awt.Frame.getFrames())
				if (f instanceof JadeVisualisator)
					f.dispose();
		}
	}

	/** Opening the tree editor on a visible scene keeps it visible; unticking the box hides it. */
	@Test
	public void sceneTreeEditorKeepsVisibilityUntilClicked() {
		JadeScene scene = new JadeScene("s");
		JadeSceneManager scenes = new JadeSceneManager();
		scenes.add(scene);
		JadeSceneTree tree = new JadeSceneTree(scenes);
		// The first child of the model root is the row for the only scene. The editor component
		// asked for at row 1 is the check box.
		Object node = tree.getModel().getChild(tree.getModel().getRoot(), 0);
		JCheckBox chk = (JCheckBox) tree.getCellEditor()
				.getTreeCellEditorComponent(tree, node, false, false, true, 1);
		// Asking for the editor must not change visibility; only the click turns the scene off.
		assertTrue(scene.isVisible());
		assertTrue(chk.isSelected());
		chk.doClick();
		assertFalse(scene.isVisible());
	}
}
