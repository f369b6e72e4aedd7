/*
 * Writes the same axes frame as ReferentielToVRML, but as X3D XML elements. It fills a single
 * Transform named ref with the frame's origin, the shared getRotation result and a uniform lambda
 * scale, and nests the axis lines, origin spheres and coloured cones inside it. A null source
 * gives an empty string.
 */
package net.dortaria.graphic.translation;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.graphic.representation.Referentiel;

public class ReferentielToX3D extends ToX3D {
  
  /**
   * Returns the same text as getString.
   */
  public Object translate() { return getString(); }

  public String getString() { 
  
    StringBuffer f = new StringBuffer();
    if (getSource() != null) {

    // The source must be a Referentiel, or the cast throws ClassCastException.
    Transformation3D tr = ((Referentiel) getSource()).getTransformation();
  
    IPoint3D  ori = tr.getLocalOriginInMainRef();
    double scale = tr.getLambda();

// Ecriture de la Tranformation 3D

  f.append( "<!--  Ecriture de la Tranformation 3D DEBUT-->\r\n" );
  // This Transform stays open until line 245, so every shape below inherits its translation,
  // rotation and scale.
  f.append( "      <Transform DEF=\"ref\"  \r\n"  );
  // Attribute values are wrapped in escaped quotes, and the three coordinates are separated by two
  // spaces.
  f.append( "        translation=\""+ori.x()+"  "+ori.y()+"  "+ori.z()+"\"\r\n" );
  // Uses the VRML class's rotation so both exports agree on the frame's orientation.
  f.append( "        rotation=\""+ReferentielToVRML.getRotation(tr)+"\"\r\n" );
  f.append( "        scale=\""+scale+" "+scale+" "+scale+"\">\r\n" );
  //  Representation axes
  f.append( "      <Shape> \r\n"  );
  f.append( "	<IndexedLineSet	\r\n" );
  f.append( "           colorIndex=\"1 2 3 \"\r\n" );
  f.append( "           colorPerVertex=\"FALSE\"\r\n" );
  // Three index pairs, each closed by -1, give the x, y and z segments over the six points below.
  f.append( "           coordIndex=\"0 1 -1 2 3 -1 4 5 -1\">\r\n" );
  // Flattened to twelve numbers, four RGB triples: white, red, green, blue; containerField puts
  // the node in the line set's color field.
  f.append( "	  <Color color=\"1 1 1 1 0 0 0 1 0 0 0 1\" containerField=\"color\" />  \r\n" );
  // Eighteen numbers, six points, each pair running from -0.1 to 1 on one axis.
  f.append( "          <Coordinate point=\"-0.1 0 0 1 0 0 0 -0.1 0 0 1 0 0 0 -0.1 0 0 1\"/>\r\n" );
  f.append( "	</IndexedLineSet>\r\n" );
  f.append( "      </Shape> \r\n" );
    
// Materiaux origine de reference    
  f.append( "      <Shape DEF=\"depRef\"> \r\n" );
  f.append( "        <Appearance>\r\n" );
  f.append( "          <Material \r\n" );
  f.append( "            diffuseColor=\"1 1 1\"/>\r\n" );
  f.append( "        </Appearance>\r\n" );
  f.append( "        <Sphere radius=\"0.025\"/> \r\n" );
  f.append( "      </Shape>\r\n" );

/// **********  Sphere *x_  
   
  f.append( "      <Transform \r\n" );
  f.append( "         translation=\"-0.1 0 0\">\r\n" );
  f.append( "         <Shape USE=\"depRef\"/>\r\n" );
  f.append( "      </Transform>\r\n" );

/// **********  Sphere *y_
    
  f.append( "      <Transform \r\n" );
  f.append( "         translation=\"0 -0.1 0\">\r\n" );
  f.append( "         <Shape USE=\"depRef\"/>\r\n" );
  f.append( "      </Transform>\r\n" );
  
/// **********  Sphere *z_  
      
  f.append( "      <Transform \r\n" );
  f.append( "         translation=\"0 0 -0.1\">\r\n" );
  f.append( "         <Shape USE=\"depRef\"/>\r\n" );
  f.append( "      </Transform>\r\n" );
   
/// **********  Cone *Ox_

  f.append( "      <Transform \r\n" );
  f.append( "         translation=\"0.975 0 0\"\r\n" );
  // Turning -1.571 about z points the cone's default +y axis along +x; centred at 0.975 with
  // height 0.05, its tip reaches 1.
  f.append( "         rotation=\"0 0 1 -1.571\">\r\n" );
  f.append( "         <Shape>\r\n" );
  f.append( "           <Appearance>\r\n" );
  f.append( "            <Material \r\n" );
  f.append( "              diffuseColor=\"1 0 0\"/>\r\n" );
  f.append( "          </Appearance>\r\n" );
  f.append( "          <Cone bottomRadius=\"0.05\"\r\n" );
  f.append( "                height=\"0.05\"\r\n" );
  f.append( "                side=\"TRUE\"\r\n" );
  f.append( "                bottom=\"TRUE\"/>\r\n" );
  f.append( "         </Shape>\r\n" );
  f.append( "      </Transform>\r\n" );

/// **********  Cone *Oy_
  
  f.append( "      <Transform \r\n" );
  f.append( "         translation=\"0 0.975 0\"\r\n" );
  // An angle of 0 keeps the cone along +y.
  f.append( "         rotation=\"0 0 1 0\">\r\n" );
  f.append( "         <Shape>\r\n" );
  f.append( "           <Appearance>\r\n" );
  f.append( "            <Material \r\n" );
  f.append( "              diffuseColor=\"0 1 0\"/>\r\n" );
  f.append( "          </Appearance>\r\n" );
  f.append( "          <Cone bottomRadius=\"0.05\"\r\n" );
  f.append( "                height=\"0.05\"\r\n" );
  f.append( "                side=\"TRUE\"\r\n" );
  f.append( "                bottom=\"TRUE\"/>\r\n" );
  f.append( "         </Shape>\r\n" );
  f.append( "      </Transform>\r\n" );

/// **********  Cone *Oz_
      
  f.append( "      <Transform \r\n" );
  f.append( "         translation=\"0 0 0.975\"\r\n" );
  // Turning +1.571 about x points the cone along +z.
  f.append( "         rotation=\"1 0 0 1.571\">\r\n" );
  f.append( "         <Shape>\r\n" );
  f.append( "           <Appearance>\r\n" );
  f.append( "            <Material \r\n" );
  f.append( "              diffuseColor=\"0 0 1\"/>\r\n" );
  f.append( "          </Appearance>\r\n" );
  f.append( "          <Cone bottomRadius=\"0.05\"\r\n" );
  f.append( "                height=\"0.05\"\r\n" );
  f.append( "                side=\"TRUE\"\r\n" );
  f.append( "                bottom=\"TRUE\"/>\r\n" );
  f.append( "         </Shape>\r\n" );
  f.append( "      </Transform>\r\n" );
  
  // Closes the outer DEF ref Transform opened at the top; without it the XML is unbalanced.
  f.append( "      </Transform>\r\n" );

  
  f.append( "<!--  Ecriture de la Tranformation 3D FIN -->\r\n");
       
    }
        
    return f.toString();
  }
}
