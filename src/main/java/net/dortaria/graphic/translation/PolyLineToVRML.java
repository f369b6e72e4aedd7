/*
 * Writes a PolyLine item as a VRML Anchor holding one IndexedLineSet that runs through all of its
 * points in order. With no source, or a source that is not OK, the result is empty.
 */
package net.dortaria.graphic.translation;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.graphic.representation.PolyLine;

public class PolyLineToVRML extends ToVRML{

	public Object translate(){
		return getString();
	}

	public String getString(){
		StringBuffer f = new StringBuffer();
		PointManager pm = getSource()!=null ? getSource().getPointManager() : null;
		PolyLine ligne= (PolyLine)getSource();
		if (getSource()!=null &&  getSource().isOK()){
		 f.append(" Anchor { \r\n");
		 f.append("  description \"" + ligne.getName() + " " + ligne.getIdn()+ "\""+"\r\n");
		 f.append("  children [  \r\n");
		 f.append("    Shape { \r\n");
		 f.append("     appearance Appearance {\r\n");
		 f.append("       material\r\n");
		 f.append("         USE DefaultDortariaMaterial\r\n");
		 f.append("     }\r\n");
		 f.append("     geometry\r\n");
		 f.append("       IndexedLineSet {\r\n");
		 f.append("         coord Coordinate {\r\n");
		 f.append("           point [\r\n");
		 // Point 0 is read unconditionally, so the manager must hold at least one point here. Each
		 // later point is prefixed with a comma as the VRML list separator.
		 IPoint3D p= pm.getPointAt(0);
		 f.append("        " +
				  + p.x()
				  +"  " + p.y()
				  +"  " + p.z()+"\r\n");
		 for (int i=1;i<pm.size();i++){
		 	p= pm.getPointAt(i);
		 	f.append("        ," +
					 + p.x()
					 +"  " + p.y()
					 +"  " + p.z()+"\r\n");
		 }
		 f.append("           ]\r\n");
		 f.append("         }\r\n");
		 f.append("       coordIndex [ ");
		 // Lists one index per point in order, so three points give coordIndex [ 0, 1, 2,  -1 ],
		 // where -1 closes the single polyline.
		 for (int i=0;i<pm.size();i++){
			 f.append(""+i+", ");
		 }
		 f.append(" -1 ]\r\n");
		 f.append("       }\r\n");
		 f.append("    }\r\n");
		 f.append(" ]} #fin children/Anchor\r\n");
		}
		return f.toString();
	}
}
