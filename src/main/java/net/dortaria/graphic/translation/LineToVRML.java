/*
 * Writes a Line item as a VRML Anchor holding one two-point IndexedLineSet, labelled with the
 * line's name and idn. It returns an empty string when there is no source or the source is not OK.
 */
package net.dortaria.graphic.translation;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.graphic.representation.Line;

public class LineToVRML extends ToVRML{

	public Object translate(){
		return getString();
	}

	public String getString(){
		StringBuffer f = new StringBuffer();
		Line ligne = (Line)getSource();
		 if (getSource()!= null && ((Line)getSource()).isOK()) {
		  f.append(" Anchor { \r\n");
		  f.append("  description \"" + ligne.getName() + " "+ ligne.getIdn()+ "\""+"\r\n");
		  f.append("  children [  \r\n");
		  f.append("   Shape { \r\n");
		  f.append("     appearance Appearance {\r\n");
		  f.append("       material\r\n");
		  // USE requires DefaultDortariaMaterial to be DEF'd earlier in the same VRML file.
		  f.append("         USE DefaultDortariaMaterial\r\n");
		  f.append("     }\r\n");
		  f.append("    geometry\r\n");
		  f.append("     IndexedLineSet {\r\n");
		  f.append("       coord Coordinate {\r\n");
		  f.append("         point [\r\n");
		  IPoint3D p1,p2;
		  // une ligne reduite a un point est dessinee de ce point a lui-meme
		  if(ligne.isPt()) p1= ligne.getPointManager().getPointAt(0);
		  		else p1=ligne.getDroite().getExt1();
		  // p2 starts as p1 and is replaced only for a real line, so a point at (1, 2, 3) is
		  // written twice.
		  p2=p1;
		  if(!ligne.isPt())
		  		p2=ligne.getDroite().getExt2();
		  f.append("        " + p1.x() + "  " + p1.y() + "  " + p1.z() + "\r\n");
		  f.append("        , "+p2.x()+"  "+p2.y()+"  "+p2.z() +"\r\n");
		  f.append("        ]\r\n");
		  f.append("      }\r\n");
		  // Indices 0 and 1 join the two listed points, and -1 ends the polyline as IndexedLineSet
		  // requires.
		  f.append("      coordIndex [ 0, 1, -1 ]\r\n");
		  f.append("    }\r\n");
		  f.append("  }\r\n");
		  f.append(" ]} #fin children/Anchor\r\n");
		 }
		 return f.toString();
	}

}
