/*
 * Point3DManager subclass that is also IUstnWritable; each constructor passes its arguments
 * straight to the matching Point3DManager constructor.
 */
package net.dortaria.common.manager;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.graphic.ustn.IUstnWritable;

public class PointManager extends Point3DManager
		implements IUstnWritable {

	public PointManager() {
		super();
	}



	public PointManager(int capacity) {
		super(capacity);
	}

	public PointManager(AbstractPointManager man) {
		super(man);
	}


	public PointManager(TSortedCollection coll) {
		super(coll);
	}


	public PointManager(IPoint3D[] tab) {
		super(tab);
	}

	public PointManager(String buffer) {
		super(buffer);
	}

	public PointManager(String buffer, int temoin) {
		super(buffer, temoin);
	}






	/**
	 * Stand-alone entry point: initialises SystemConfig and Logging before anything else, then
	 * runs formatFile on one fixed input file with the arguments 0 and 15, printing a marker
	 * before and after.
	 */
	public static void main(String[] args) {
		SystemConfig.init();
		Logging.init();

		System.out.println("start");

		PointManager pm = new PointManager();
		pm.formatFile("D:/_data/_VENUS/Execution/pianosa/multiBeam/operator/070110_puntiP_spaceNew.txt",0,15);

		System.out.println("ok");

	}


}
