/*
 * Writes the source Shape's polygon as VRML text. getString collects the texture URL, the polygon,
 * the image trace points and the texture size. With all four present it writes a textured shape;
 * otherwise getUnTexturedShape sends the same writer a null texture. The output is a Transform
 * holding two faces. The outer face defines the coordinates and can carry the texture. The inner
 * face reuses those coordinates with the vertex order reversed. When WRITE_ANCHOR is set, an
 * Anchor wraps the whole output.
 */
package net.dortaria.graphic.translation;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.polyedre.Polygone;
import net.dortaria.graphic.representation.Shape;

public class ShapeToVRML extends ToVRML {
  
	public Object translate() { 
		return getString(); 
	}
  
	public String getString() { 
	 
		StringBuffer f = new StringBuffer();
     
		// instanceof is false for null, so a missing or non-Shape source takes the else branch.
		if ((getSource() != null) && (getSource() instanceof Shape)) {
      
			String urlT = ((Shape) getSource()).getUrlTexture();
			Polygone poly = ((Shape) getSource()).getPolygone();
			IPoint2D[] ptsTexture = ((Shape) getSource()).getTraceSurImage();
			IPoint2D dim = ((Shape) getSource()).getDimTexture();
      
			// All four texture inputs are needed. If any is null, the polygon is written without
			// texture by getUnTexturedShape.
			if ((urlT != null)  && (poly != null) && (ptsTexture != null) 
          && (dim != null)) {
        return getTexturedShape(poly, urlT, ptsTexture, dim);
			} else {
        return getUnTexturedShape(poly);
      }
      
		} else {
			// Instead of geometry, the output is a VRML comment line, so the surrounding file
			// still parses.
			return "  #ecritureWrl probleme ! \r\n";
    }
	}
  
	/**
	 * Writes the polygon as a textured outer face followed by an untextured
	 * inner face using the same coordinates in reversed order. Without a texture
	 * (nameTexture null) the outer face takes the default material.
	 */
	private String getTexturedShape(Polygone poly, String nameTexture, 
                                  IPoint2D[] ptsTexture, IPoint2D dim) {
                                  
		StringBuffer f = new StringBuffer();
    f.append("   #Ecriture (ecritureWrl) gere par ShapeToVRML getTexturedShape DEBUT\r\n");
   
		// WRITE_ANCHOR comes from the superclass; the closing brackets at the end are written
		// under the same flag, so both stay balanced.
		if (WRITE_ANCHOR) {
			f.append("   Anchor { \r\n");
			f.append("     description \""+ poly.getName() +" "+ poly.getIdn() +"\"\r\n"); 
      f.append("     children [  \r\n");
    }
                            
		f.append("        Transform{    \r\n");
		f.append("          children [          \r\n");
    
		f.append("            Shape{           \r\n");
		f.append("              appearance Appearance { \r\n");
		// nameTexture is null only on the untextured path, which uses the shared default material
		// instead.
		if (nameTexture == null) {
			f.append("                material USE DefaultDortariaMaterial\r\n");
		} else {
		f.append("                texture ImageTexture { \r\n");
		f.append("                  url [\""+nameTexture+"\"]\r\n");
		f.append("                } \r\n");
		
    // These values are the identity texture transform: no offset, no rotation, scale 1.
    f.append("                textureTransform TextureTransform { \r\n");
		f.append("                  center 0 0 \r\n");
		f.append("                  translation 0 0 \r\n");
		f.append("                  rotation 0.0 \r\n");
		f.append("                  scale 1 1 \r\n");
		f.append("                } \r\n");
		}
                            
		f.append("              } \r\n");

		f.append("              geometry IndexedFaceSet {     \r\n");
		// The DEF name is built from the polygon's name, and the inner face's coord USE further
		// down repeats that exact name.
		f.append("                coord DEF labelCoordinate"+poly.getName()+"   Coordinate {            \r\n");
		f.append("                  point [                      \r\n");

			f.append("                  # points du polygone   \r\n");
      // VRML treats commas as whitespace, so the comma after the last point does no harm.
      for(int i=0; i<poly.nbSommet(); i++){
				f.append("                 "+poly.sommet(i).x()+" "+poly.sommet(i).y()+" "
                  +poly.sommet(i).z()+" , \r\n");
      }
			f.append("                  ]   \r\n");
	
		f.append("                } #fin coord Coordinate  \r\n");
		f.append("                convex FALSE \r\n");
		f.append("                colorPerVertex FALSE \r\n");
		f.append("                coordIndex [          \r\n");
		f.append(                  "                ");
    
    // For four vertices this writes "0, 1, 2, 3, -1"; the -1 closes the face.
    for(int j=0; j<poly.nbSommet(); j++){
				f.append(" "+j+", ");
		}
    f.append(" -1 ");
    
    f.append(" \r\n");
		f.append("                ]                        \r\n");
		
		// Texture coordinates are written only with a texture; ptsTexture and dim are not read
		// otherwise.
		if (nameTexture != null) {
    f.append("                texCoord TextureCoordinate {    \r\n");
		f.append("                  point [  \r\n");
            
			f.append("                  # coordonnees des points du polygone sur l'image    \r\n");
        for ( int ipt=0; ipt<ptsTexture.length;ipt++) {
          if(ipt == ptsTexture.length-1) {
           
            // u = x / width and v = (height - y) / height turn image y, which grows downward, into
            // texture t, which grows upward; with a 200x100 image, (50, 25) gives 0.25 0.75.
            f.append("                    "+ ((ptsTexture[ipt].getX() / dim.x())) +" "+((dim.y() - ptsTexture[ipt].getY() ) / dim.y()) +"  \r\n"); 
          } else {
            
            f.append("                    "+ ((ptsTexture[ipt].getX() / dim.x())) +" "+((dim.y() - ptsTexture[ipt].getY()) / dim.y()) +",  \r\n"); 
          }  
        }
	
		f.append("                  ] #fin point TextureCoordinate\r\n");
		f.append("                } #fin TextureCoordinate \r\n");
		f.append("                texCoordIndex [ \r\n");
    
		f.append("                    " );
    // Indexes 0 to n-1 pair the i-th texture point with the i-th vertex listed in coordIndex.
    for( int idpt=0; idpt<ptsTexture.length; idpt++){
        f.append(idpt+", ");
    }
    f.append("-1 \r\n");
    

		f.append("                ] #plaquage\r\n");
		}
		
    f.append("              } # fin IndexedFaceSet       \r\n");
		f.append("            } # fin Shape              \r\n");

	// FaceExterieure
		f.append("            #Shape de la face texturee  FIN \r\n");
	// FaceInterieure
		f.append("            #Shape de la face interieure non texturee  DEBUT       \r\n");

		// USE DefaultDortariaMaterial needs a DEF of that name earlier in the same VRML file.
		f.append("            Shape{           \r\n");
		f.append("                appearance Appearance {\r\n");
		f.append("                material\r\n");  
		f.append("                USE DefaultDortariaMaterial\r\n");
		f.append("               } \r\n");
    
		f.append("               geometry IndexedFaceSet {     \r\n");
		f.append("                 coord USE labelCoordinate" +poly.getName() +" \r\n");
		f.append("                 convex FALSE \r\n");
		f.append("                 colorPerVertex FALSE \r\n");
		f.append("                 coordIndex [ ");
    // Reversing the order flips the winding; four vertices give "3, 2, 1, 0, -1", so this face
    // points the opposite way from the textured one.
    for(int j=poly.nbSommet()-1; j>=0; j--){
				f.append(" "+j+", ");
		}
    f.append(" -1 ");
    
		f.append(                  "                 ]                        \r\n");

		f.append("               } # fin IndexedFaceSet       \r\n");
		f.append("             } # fin Shape              \r\n");
                             
    f.append("             #Shape de la face interieure non texturee  FIN       \r\n");
		f.append("          ] # fin children "+poly.getName()+"_Polygone_Transform   \r\n");
		f.append("        } # fin "+poly.getName()+"_Polygone Transform   \r\n");

		if (WRITE_ANCHOR) {
			// Closes the Anchor's children list and the Anchor opened at the top.
			f.append("   ]} # fin "+poly.getName()+"children/Anchor   \r\n");
    }
    
    f.append("        #Ecriture gere par ShapeToVRML getTexturedShape FIN\r\n");
		return f.toString();
	}
  
	private String getUnTexturedShape(Polygone poly) {
		
		// Without a polygon there is nothing to write.
		if (poly == null)
			return "  #ecritureWrl probleme ! \r\n";
		// With a null texture only the material branch runs, so the null trace points and size are
		// never read.
		return getTexturedShape(poly, null, null, null);
	}  
}
