/*
 * Turns the source Referentiel's Transformation3D into a VRML Transform node, returned as text.
 * The node's translation is the frame's origin in the main frame, its rotation comes from
 * getRotation, and its scale is lambda on all three axes. Inside it sit the frame's axes: line
 * segments from -0.1 to 1, white spheres at the origin and at -0.1 on each axis, and red, green
 * and blue cones at the axis ends. ReferentielToX3D calls the static getRotation too, so both
 * formats write the same rotation. A null source gives an empty string.
 */
package net.dortaria.graphic.translation;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Quat4d;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.graphic.representation.Referentiel;

public class ReferentielToVRML extends ToVRML {
  
  /**
   * Returns the same text as getString, so callers of either get identical output.
   */
  public Object translate() { return getString(); }
  
  public String getString() { 
  
    StringBuffer f = new StringBuffer();
    // With no source nothing is appended, and the method returns the empty buffer's text.
    if (getSource() != null) {
      
      // The cast requires the source to be a Referentiel; any other type throws
      // ClassCastException.
      Transformation3D tr = ((Referentiel) getSource()).getTransformation();
  
      IPoint3D  ori = tr.getLocalOriginInMainRef();
      double scale = tr.getLambda();
      
      f.append("# Ecriture de la Tranformation 3D\r\n");
      
      f.append( "\tDEF ref Transform {\r\n");
      // The rotation turns the axes onto the frame's axes in the main frame, and the uniform
      // scale makes the unit axes lambda long.
      f.append(       "\t\t\ttranslation "+ori.x()+"  "+ori.y()+"  "+ori.z()+"\r\n");     
      // The value is one "x y z angle" string with the angle in radians.
      f.append(       "\t\t\trotation "+getRotation(tr)+"\r\n");     
      f.append(       "\t\t\tscale "+scale+" "+scale+" "+scale+"\r\n");     
      f.append("\t\t\tchildren [              \r\n" );
 
      // Each axis is one segment from -0.1 to 1, so a small stub shows behind the origin.
      f.append("\t\t\t\tShape {geometry IndexedLineSet {\r\n" );
      f.append("\t\t\t\t\t\tcolor Color {color [1 1 1,1 0 0,0 1 0,0 0 1]}\r\n" );
      f.append("\t\t\t\t\t\tcoord Coordinate {point [\r\n"); 
      f.append("\t\t\t\t\t\t\t\t-0.1 0 0,1 0 0,0 -0.1 0,0 1 0,\r\n" ); 
      f.append("\t\t\t\t\t\t\t\t0 0 -0.1,0 0 1]}\r\n" ); 
      // With colorPerVertex FALSE there is one color per polyline: x red (1), y green (2), z blue
      // (3); entry 0 is not picked.
      f.append("\t\t\t\t\t\tcolorIndex [1,2,3]\r\n" );
      f.append("\t\t\t\t\t\tcolorPerVertex FALSE\r\n" );
      // Each -1 ends a polyline, giving three segments over points 0-1, 2-3 and 4-5.
      f.append("\t\t\t\t\t\tcoordIndex [0,1,-1,2,3,-1,4,5,-1]\r\n" );
      f.append("\t\t\t\t\t}},\r\n" );

  // Materiaux origine de reference    
      f.append("\t\t\t\tDEF depRef Shape {\r\n" );
      f.append("\t\t\t\t\tappearance Appearance {material Material {diffuseColor 1 1 1}}\r\n" );
      f.append("\t\t\t\t\tgeometry Sphere {radius 0.025}\r\n" );
      f.append("\t\t\t\t},\r\n" );

  /// **********  Sphere *x_  

      f.append("\t\t\t\tTransform {\r\n" );
      // Puts a copy at -0.1 on x, the start of the x segment.
      f.append("\t\t\t\t\ttranslation -0.1 0 0\r\n" );
      f.append("\t\t\t\t\tchildren USE depRef\r\n" );
      f.append("\t\t\t\t},\r\n" );

  /// **********  Sphere *y_
     f.append("\t\t\t\tTransform {\r\n" );
     f.append("\t\t\t\t\ttranslation 0 -0.1 0\r\n" );
     f.append("\t\t\t\t\tchildren USE depRef\r\n" );
     f.append("\t\t\t\t},\r\n" );

  /// **********  Sphere *z_  

     f.append("\t\t\t\tTransform {\r\n" );
     f.append("\t\t\t\t\ttranslation 0 0 -0.1\r\n" );
     f.append("\t\t\t\t\tchildren USE depRef\r\n" );
     f.append("\t\t\t\t},\r\n" );

  /// **********  Cone *Ox_

    f.append("\t\t\t\tTransform {\r\n" );
    // A cone of height 0.05 centred at 0.975 spans 0.95 to 1.0, so its tip meets the end of the
    // axis.
    f.append("\t\t\t\t\ttranslation 0.975 0 0\r\n" );
    // VRML cones point along +y; turning -1.571 (about -pi/2) about z sends +y to +x.
    f.append("\t\t\t\t\trotation 0 0 1 -1.571\r\n" );
    f.append("\t\t\t\t\tchildren Shape {\r\n" );
    f.append("\t\t\t\t\t\tappearance Appearance {material Material {diffuseColor 1 0 0}}\r\n" );
    f.append("\t\t\t\t\t\tgeometry Cone {\r\n" );
    f.append("\t\t\t\t\t\t\tbottomRadius 0.05\r\n" );
    f.append("\t\t\t\t\t\t\theight 0.05\r\n" );
    f.append("\t\t\t\t\t\t\tside TRUE\r\n" );
    f.append("\t\t\t\t\t\t\tbottom TRUE\r\n" );
    f.append("\t\t\t\t\t\t}\r\n" );
    f.append("\t\t\t\t\t}\r\n" );
    f.append("\t\t\t\t},\r\n" );

  /// **********  Cone *Oy_

    f.append("\t\t\t\tTransform {\r\n" );
    f.append("\t\t\t\t\ttranslation 0 0.975 0\r\n" );
    // The y cone already points along +y, so an angle of 0 leaves it as it is.
    f.append("\t\t\t\t\trotation 0 0 1 0\r\n" );
    f.append("\t\t\t\t\tchildren Shape {\r\n" );
    f.append("\t\t\t\t\t\tappearance Appearance {material Material {diffuseColor 0 1 0}}\r\n" );
    f.append("\t\t\t\t\t\tgeometry Cone {\r\n" );
    f.append("\t\t\t\t\t\t\tbottomRadius 0.05\r\n" );
    f.append("\t\t\t\t\t\t\theight 0.05\r\n" );
    f.append("\t\t\t\t\t\t\tside TRUE\r\n" );
    f.append("\t\t\t\t\t\t\tbottom TRUE\r\n" );
    f.append("\t\t\t\t\t\t}\r\n" );
    f.append("\t\t\t\t\t}\r\n" );
    f.append("\t\t\t\t},\r\n" );

  /// **********  Cone *Oz_
   
    f.append("\t\t\t\tTransform {\r\n" );
    f.append("\t\t\t\t\ttranslation 0 0 0.975\r\n" );
    // Turning +1.571 about x sends the cone's +y onto +z.
    f.append("\t\t\t\t\trotation 1 0 0 1.571\r\n" );
    f.append("\t\t\t\t\tchildren Shape {\r\n" );
    f.append("\t\t\t\t\t\tappearance Appearance {material Material {diffuseColor 0 0 1}}\r\n" );
    f.append("\t\t\t\t\t\tgeometry Cone {\r\n" );
    f.append("\t\t\t\t\t\t\tbottomRadius 0.05\r\n" );
    f.append("\t\t\t\t\t\t\theight 0.05\r\n" );
    f.append("\t\t\t\t\t\t\tside TRUE\r\n" );
    f.append("\t\t\t\t\t\t\tbottom TRUE\r\n" );
    f.append("\t\t\t\t\t\t}\r\n" );
    f.append("\t\t\t\t\t}\r\n" );
    // The last child has no trailing comma; the next two lines close the children list and then
    // the DEF ref Transform.
    f.append("\t\t\t\t}\r\n" );
    f.append("\t\t\t]\r\n" );
    f.append("\t\t}\r\n" );
  
   
    f.append("# Fin de l'ecriture de la Tranformation 3D\r\n");
       
    }
   
        
    return f.toString();
  }

  /**
   * The frame's rotation as "x y z angle": the transpose of its rotation matrix, whose columns are
   * the frame's axes in the main frame. An identity gives "0.0 1.0 0.0 0.0".
   */
  static String getRotation(Transformation3D tr) {
    double[][] r = tr.getMatriceRotation().getMatrix();
    Quat4d quat = new Quat4d();
    quat.set(new Matrix3d(r[0][0], r[1][0], r[2][0], r[0][1], r[1][1], r[2][1], r[0][2], r[1][2], r[2][2]));
    AxisAngle4d axis = new AxisAngle4d();
    axis.set(quat);
    // Java's default double formatting is used, so 1 is written as "1.0".
    return axis.x + " " + axis.y + " " + axis.z + " " + axis.angle;
  }
}
