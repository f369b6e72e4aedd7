package net.dortaria.graphic.j3D.utils;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.objectfile.ObjectFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Leaf;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.NodeComponent;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleArray;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Quat4d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import net.dortaria.graphic.jade.JadeVisualisator;

/**
 * Cette classe sert a ecrire le graphe de scene d'un Objet 3D
 * sous forme de VRML
 *
 */

public class VRMLWriter
{

  // -----------------------------------------------------

  // Les differents noeuds possibles pour le VRML
  final public static int WRL_APPEARANCE = 1;
  final public static int WRL_AUDIOCLIP = 2;
  final public static int WRL_BOX = 3;
  final public static int WRL_COLOR = 4;
  final public static int WRL_CONE = 5;
  final public static int WRL_COORDINATE = 6;
  final public static int WRL_CYLINDER = 7;
  final public static int WRL_ELEVATIONGRID = 8;
  final public static int WRL_EXTRUSION = 9;
  final public static int WRL_IMAGETEXTURE = 10;
  final public static int WRL_INDEXEDFACESET = 11;
  final public static int WRL_INDEXEDLINESET = 12;
  final public static int WRL_MATERIAL = 13;
  final public static int WRL_MOVIETEXTURE = 14;
  final public static int WRL_NORMAL = 15;
  final public static int WRL_POINTSET = 16;
  final public static int WRL_SPHERE = 17;
  final public static int WRL_TEXT = 18;
  final public static int WRL_TEXTURECOORDINATE = 19;
  final public static int WRL_TEXTURETRANSFORM = 20;

  final public static int WRL_ANCHOR = 21;
  final public static int WRL_BACKGROUND = 22;
  final public static int WRL_BILLBOARD = 23;
  final public static int WRL_COLLISION = 24;
  final public static int WRL_COLORINTERPOLATOR = 25;
  final public static int WRL_CYLINDERSENSOR = 26;
  final public static int WRL_DIRECTIONALLIGHT = 27;
  final public static int WRL_FOG = 28;
  final public static int WRL_GROUP = 29;
  final public static int WRL_INLINE = 30;
  final public static int WRL_LOD = 31;
  final public static int WRL_NAVIGATIONINFO = 32;
  final public static int WRL_NORMALINTERPOLATOR = 33;
  final public static int WRL_PLANESENSOR = 34;
  final public static int WRL_POINTLIGHT = 35;
  final public static int WRL_POSITIONINTERPOLATOR = 36;
  final public static int WRL_PROXIMITYSENSOR = 37;
  final public static int WRL_SCALARINTERPOLATOR = 38;
  final public static int WRL_SCRIPT = 39;
  final public static int WRL_SHAPE = 40;
  final public static int WRL_SOUND = 41;
  final public static int WRL_SPOTLIGHT = 42;
  final public static int WRL_SPHERESENSOR = 43;
  final public static int WRL_SWITCH = 44;
  final public static int WRL_TIMESENSOR = 45;
  final public static int WRL_TOUCHSENSOR = 46;
  final public static int WRL_TRANSFORM = 47;
  final public static int WRL_VIEWPOINT = 48;
  final public static int WRL_VISIBILITYSENSOR = 49;
  final public static int WRL_WORLDINFO = 50;

  //les noeuds Groupes
  final public static int WRL_ANCHOR_GRP = 51;
  final public static int WRL_BILLBOARD_GRP = 52;
  final public static int WRL_COLLISION_GRP = 53;
  final public static int WRL_GROUP_GRP = 54;
  final public static int WRL_INLINE_GRP = 55;
  final public static int WRL_LOD_GRP = 56;
  final public static int WRL_SWITCH_GRP = 57;
  final public static int WRL_TRANSFORM_GRP = 58;


  /**
   * This is shared by every call. The three-argument write replaces it for all later writes,
   * including the two-argument one. Every string is encoded with it, so an unknown charset name
   * shows up as an UnsupportedEncodingException at the first write.
   */
  static String charset = "UTF-8";  //Fixer default charset

  /**
   * Construit un VRML a partir d'un BranchGrop
   *
   * @param bg le Branchgroup a transformer
   * @param os le flux de sortie
   */
  public static void write(Group bg, OutputStream os)
    throws IOException
  {
    // A null stream writes nothing and raises nothing. The group is not checked, so a null group
    // fails once traversal starts.
    if (os != null)
    {
      putHeader(os);
      nodeTraversal(bg, os);
    }
  }

  /**
   * Construit un VRML a partir d'un BranchGrop fixe le charset
   *
   * @param bg      Lle Branchgroup a transformer
   * @param os      le flux de sortie
   * @param ncharset le charset a utiliser
   */
  public static void write(Group bg, OutputStream os, String ncharset)
    throws IOException
  {
    if (os != null)
    {
      // It is set before the header so the header and every node use the same encoding.
      charset = ncharset;
      putHeader(os);
      nodeTraversal(bg, os);
    }
  }


  /**
   * Methode qui parcourt les noeuds
   * @param tGroup le noeud de depart
   * @param os le flux de sortie
   */
  static void nodeTraversal(final Group tGroup, OutputStream os)
    throws IOException
  {
    // Children are written in index order. A Leaf that is not a Shape3D writes nothing. A
    // TransformGroup becomes a nested Transform, while any other Group is flattened into the
    // current children list with no wrapper of its own.
    for (int i = 0; i < tGroup.numChildren(); i++)
    {
      if (tGroup.getChild(i) instanceof Leaf)
          // S'il est le noeud est tune feuille, on regarde si c'est 
          // tune forme
          checkNode(tGroup.getChild(i),os);

      if (tGroup.getChild(i) instanceof Group)
      {
        // s'il est tune Transform Group on stocke la transformation 
        // et on fait une recurssion 
        if (tGroup.getChild(i) instanceof TransformGroup)
          getTransformNode((TransformGroup)tGroup.getChild(i),os);

          // si c'est un group ordinaire on fait une recurssion
        else
          nodeTraversal((Group)tGroup.getChild(i),os);
      }
    }
  }

  /**
   * Recupere la translation le scale ainsi que la rotation d'un transform Node
   *
   * @param tGroup le noeud recherché
   * @param os le flux de sortie
   */
  static void getTransformNode(final Group tGroup, OutputStream os)
    throws IOException
  {
    // The bounds must be a BoundingSphere, or the cast below throws ClassCastException. On a live
    // or compiled graph, reading bounds and transform also needs the matching capabilities.
    Transform3D t3d = new Transform3D();
    Quat4d quat = new Quat4d();
    Vector3d translation = new Vector3d();
    Vector3d scale = new Vector3d();
    AxisAngle4d axis = new AxisAngle4d();
    Point3d center = new Point3d();

    ((BoundingSphere)tGroup.getBounds()).getCenter(center);
    ((TransformGroup)tGroup).getTransform(t3d);
    // Scale is read on its own because get(quat, translation) yields only the normalized rotation
    // and the translation.
    t3d.getScale(scale);
    t3d.get(quat, translation);
    axis.set(quat);

    os.write("Transform {\n".getBytes(charset));

    System.err.println("Transform {");
    os.write(new String("translation " + translation.x + " " + 
                        translation.y + " " + translation.z + "\n").getBytes(charset));
    os.write(new String("scale " + scale.x + " " + scale.y + " " + 
                        scale.z + "\n").getBytes(charset));

    // The angle is rounded to three decimals, e.g. 1.5707963 gives 1.571.
    os.write(new String("rotation " + axis.x + " " + axis.y + " " + axis.z + " " +
                        Math.rint(axis.angle * 1000) / 1000 + "\n").getBytes(charset));
    os.write(new String("children[\n").getBytes(charset));
    // The children of this group go between "children[" and "]}", so nested TransformGroups nest
    // in the output in the same order.
    nodeTraversal(tGroup, os);
    os.write(new String("]}\n").getBytes(charset));
  }

  /**
   * Ecrit l'entete de fichier
   * 
   */
  static void putHeader(OutputStream os) 
    throws IOException
  {
     // #VRML V2.0 utf8
     os.write(new String("#VRML V2.0 utf8\n").getBytes(charset)); 
  }

  /**
   * Constistudier le noeud si c'est une forme y recuperer la geometrie 
   * et l'apearence
   */
  static void checkNode(Node node, OutputStream os)
    throws IOException
  {
    if (node instanceof Shape3D)
    {
      System.out.println("name: " + ((Shape3D)node).getUserData());
      // Null user data gives an anonymous Shape. Otherwise the user data must be a String of at
      // least two characters, and its first two characters are replaced by "ID", so "ab12" becomes
      // DEF ID12. Other types throw ClassCastException, and shorter strings throw
      // StringIndexOutOfBoundsException.
      if (((Shape3D)node).getUserData() == null)
        os.write("Shape {".getBytes(charset));
      else
        os.write(new String("DEF ID" + 
                            ((String)((Shape3D)node).getUserData()).substring(
                              2) + " Shape {").getBytes(charset));

      // Geometry is written before appearance. getGeometry returns only the geometry at index 0,
      // so further geometries of the shape are not exported.
      checkNodeComponent(((Shape3D)node).getGeometry(), os);
      checkNodeComponent(((Shape3D)node).getAppearance(),os);
      
      os.write("}".getBytes(charset));
    }



  }
  /**
   * Programme qui regarde le type de geometrie et qui delegue à un
   * programme specialise
   *
   */
  static void checkNodeComponent(NodeComponent nodec, OutputStream os)
    throws IOException
  {
    // A null component matches neither test and writes nothing, so a shape without an appearance
    // gets no appearance field. Geometries other than TriangleArray and QuadArray are skipped.
    if (nodec instanceof Geometry)
    {
      Geometry geom = (Geometry)nodec;

      if (geom instanceof TriangleArray || geom instanceof QuadArray ){          
          writeArray(geom,os);   
      }

      geom = null;
    }
    if (nodec instanceof Appearance)
    {
      Appearance app = (Appearance)nodec;
      if (app != null)
      writeAppearance(app,os);
       
    }
  }
  /**
   * Methode pour ecrire la geometrie d'un objet
   * sous forme d'IndexedFaceSet.
   * Seuls les TriangleArray voient leurs coordonnees ecrites.
   * @throws IOException 
   */
  static void writeArray(Geometry geom, OutputStream os)
  throws IOException
  {
    
    os.write("geometry IndexedFaceSet {\n".getBytes(charset));
    int nCoords;
    
    // Niveau 1
    // Il n'existe pas d'arrete, on ne prend donc pas en compte le cas du type indexedLineArray
    if (geom instanceof TriangleArray )
    {
      TriangleArray ta = (TriangleArray)geom;
      Vector3f normal = new Vector3f();
      
      os.write("  coord Coordinate { \n    point [\n".getBytes(charset));
      
      // There are three values per vertex: 12 vertices (four triangles) give 36 doubles.
      nCoords = 3 * ta.getVertexCount();
      
      double [] coords = null;
      
      float [] coordsf = null;
      float [] texCoords = null;
      int texStep = 0;
      int colorStep = 0;
      int normalStep = 0;
      int posStep = 0;
      // Chaque point possede ou non des coordonnees de texture. Ces coordonnees 
      // sont soit de taille 2, 3 ou 4. Ce nombre depend du type de texture appliquee
      // sur la sur-face.L'association de coordonnees de textures avec la geometrie 
      // se fait dans le champs vertexformat de l'objet Geometry.
      // Cette classe fixe aussi la façon dont les coordonnees sont stockees au sein de l'objet.
      // Ceci permet d'interpoler les coordonnees de façon differentes selon les types.
      // Si l'objet est reference par copie, les objets de type float et double sont mis a jour ;
      //si c'est une reference, un seul des types doit etre mis a jour et l'autre doit etre 
      // implicitement fixe par le type (type float ou double)
      if ( (ta.getVertexFormat() & GeometryArray.BY_REFERENCE) != 0 )	{ // Geometrie par reference
	System.out.print("Geometry by reference");
	if ( (ta.getVertexFormat() & GeometryArray.INTERLEAVED) != 0 ) { // Geometrie interlacee
	  System.out.println(" interleaved");
	  coordsf = ta.getInterleavedVertices();
	  // Determination des dimensions et du type de la texture :
	  if ( (ta.getVertexFormat() & GeometryArray.TEXTURE_COORDINATE_2 )!= 0 ) { 
	    texStep = 2;
	    System.out.println("  Texture coordinate type 2");
	  } // fin si ( typeTexture == 2 )
	  else if ( (ta.getVertexFormat() & GeometryArray.TEXTURE_COORDINATE_3 ) != 0 ) {
	    texStep = 3;
	    System.out.println("  Texture coordinate type 3");
	  } // fin si ( typeTexture == 3 )
	  else if ( (ta.getVertexFormat() & GeometryArray.TEXTURE_COORDINATE_4) != 0 ) {
	    texStep = 4;
	    System.out.println("  Texture coordinate type 4");
	  } // fin si ( typeTexture == 4 )
	  else 
	  {
	    texStep = 0;
	    System.out.println("  No texture coordinate");
	  }
	  texStep *= ta.getTexCoordSetCount();
	  // Determination de la presence et du type de couleur :
	  if ( (ta.getVertexFormat() & GeometryArray.COLOR_4) == GeometryArray.COLOR_3 ) { // On trouve une couleur
	    // avec seulement 3 composantes (Rouge Vert et Bleu)
	    colorStep = 3;
	    System.out.println("  Color type 3");
	  } // fin si ( (typeCouleur & GeometryArray.COLOR_3) != 0 )
	  else if ( (ta.getVertexFormat() & GeometryArray.COLOR_4)!= 0 ) {
	    // On trouve une couleur avec 4 composantes (RVB et Alpha)
	    colorStep = 4;
	    System.out.println("  Color type 4");
	  } // fin si ( (typeCouleur & GeometryArray.COLOR_4) != 0 )
	  else 
	  {
	    colorStep = 0;
	    System.out.println("  No color");
	  }
	  // Determination de la presence ou non d'une normale :
	  if ( (ta.getVertexFormat() & GeometryArray.NORMALS) != 0 ) { // On trouve une normale
	    // (coordonnee de taille 3)
	    normalStep = 3;
	    System.out.println("  Normals");
	  } // fin si hasNormal
	  else 
	  {
	    normalStep = 0;
	    System.out.println("  No normals");
	  }
	  posStep = 0;
	  // Determination des coordonees de points
	  // Ces informations sont presentes par defaut
	  if ( (ta.getVertexFormat() & GeometryArray.COORDINATES)!=0 ) { // On trouve les coordonees du point
	    posStep = 3;
	    System.out.println("  Coordinates");
	  } 
	  else 
	  {
	    posStep = 0;
	    System.out.println("  No coordinates type 2");
	  }
	  
	  // Rangement des informations dans les tableaux
	  coords = new double[3*ta.getVertexCount()];
	  for ( int i=0, l = ta.getVertexCount(); i < l; i++ )
	  {
	    coords[i*3+0] = coordsf[i*(texStep+colorStep+normalStep+posStep)+texStep+colorStep+normalStep];
	    coords[i*3+1] = coordsf[i*(texStep+colorStep+normalStep+posStep)+texStep+colorStep+normalStep+1];
	    coords[i*3+2] = coordsf[i*(texStep+colorStep+normalStep+posStep)+texStep+colorStep+normalStep+2];
	  }
	} // fin si ( (typegeometrie & GeometryArray.INTERLEAVED) != 0 )
	else { // Geometrie par reference non interlacee
	  System.out.println(" not Interleaved");
	  // This branch expects coordinates set by reference as a double or float array. The result is read up
	  // to 3 * vertexCount below.
	  coords = ta.getCoordRefDouble();
	  if (coords == null) {
	    coordsf = ta.getCoordRefFloat();
	    coords = new double[coordsf.length];
	    for (int i = 0; i < coordsf.length; i++)
	      coords[i] = coordsf[i];
	  }
	} // fin sinon
      }
      
      // Geometrie par copie
      // Dans ce cas l'utilisateur doit fournir un tableau a une taille correcte
      // Ici nous le definissons avec les bons arguments
      // par securite.
      
      else {
	System.out.println("Geometry by copy");
	coords = new double[nCoords];
	
	// In copy mode the array must hold at least 3 * vertexCount doubles, which nCoords ensures.
	// Filling starts at vertex 0.
	ta.getCoordinates( 0, coords);
      }
      
      for (int i = 0; i<ta.getVertexCount(); i++)
      {
	// One "x y z," line is written per vertex, in vertex order, so position i in the list is
	// vertex i.
	os.write(new String("    " + coords[(i) * 3] + " " +
			    coords[(i) * 3 + 1] + " " +
			    coords[(i) * 3 + 2] + ", \n").getBytes(charset));
      }
      
      // Lecture des indices
      os.write("]\n}\n coordIndex [".getBytes(charset));
      // teller stays 0, so each index is the vertex number itself and vertices are never shared
      // between faces. For example, 6 vertices give "0 1 2 -1" then "3 4 5 -1".
      String s = "";
      int teller = 0;
      
      for (int i = 0; i<ta.getVertexCount(); i++)
      {
	s += (i-teller) + " ";
	// A TriangleArray's vertex count is a multiple of three, so s is always flushed after the last
	// face.
	if ((i + 1)%3== 0)
	{ // chaque 3 points on forme tune face le 
	  // -1 permet de separer les deux faces
	  s += "-1 \n";
	  os.write(new String(""+s).getBytes(charset));
	  s="";
	}
      }
      os.write("]".getBytes(charset)); // indices

   
      
    }
    os.write("}".getBytes(charset));
     System.err.println("Geometry Writed");

    
    
    
  }
  
  static void writeAppearance(Appearance app, OutputStream os)
  throws IOException
  {
    os.write("appearance Appearance {".getBytes(charset));
    // Colors and transparency are written only when a Material is present. Without
    // TransparencyAttributes, transparency stays 0.
    if (app.getMaterial() instanceof Material)
    {

      Color3f diffCol = new Color3f();
      Color3f emmCol = new Color3f();
      Color3f specCol = new Color3f();
      Color3f ambCol = new Color3f();
      float transp = 0;

      Material mat = app.getMaterial();
      if (app.getTransparencyAttributes() instanceof TransparencyAttributes)
      {
	transp = app.getTransparencyAttributes().getTransparency();
      }
      mat.getDiffuseColor(diffCol);
      mat.getEmissiveColor(emmCol);
      mat.getSpecularColor(specCol);



      // Java 3D shininess runs from 1 to 128, VRML shininess from 0 to 1.
      float shin = mat.getShininess() / 128f;
      os.write("material Material {".getBytes(charset));
      os.write(new String(" diffuseColor " + diffCol.x + " " + diffCol.y + " " + diffCol.z).getBytes(charset));
      os.write(new String(" emissiveColor " + emmCol.x + " " + emmCol.y + " " + emmCol.z).getBytes(charset));
      os.write(new String(" specularColor " + specCol.x + " " + specCol.y + " " + specCol.z).getBytes(charset));

      os.write(new String(" shininess " + shin).getBytes(charset));
      os.write(new String(" transparency " + transp).getBytes(charset));
      os.write("}".getBytes(charset));
    }

    os.write("}".getBytes(charset));

  }

  /**
   * Returns the lowest index below index whose coordinate equals p exactly, or -1. Index 0 always
   * gives -1. With equal vertices 0, 3 and 5 and index 5, the search finds 3, then recurses from 3
   * and returns 0.
   */
  static int checkForEqual(Point3d p, GeometryArray g, int index)
  {
    Point3d test = new Point3d();
    if (index != 0)
    for (int i = index-1;i >= 0; i--)
    {
      // getCoordinate needs coordinates stored by copy, not by reference, and on a live graph the
      // read capability.
      g.getCoordinate(i, test);
      if (test.equals(p))
      {
	if (checkForEqual(test, g, i) == -1)
	return i;
	else
	  return checkForEqual(test, g, i);
      }
    }
    return -1;
  }

  public static void main(String[] args)
    throws IOException
  {

    // Loads an OBJ file, shows it in the viewer, then writes the same group as VRML.
    ObjectFile of = new ObjectFile();
    BranchGroup bg = null;
    String loadPath = "/home/share/share/louvre/Louvre_test1.obj";
    String writePass = "/home/share/share/louvre/Louvre_test1.wrl";
    File f = new File(writePass);
    FileOutputStream fos = null;
    
    
    try {
    
    System.out.println("Loading " + loadPath);
    Scene scene = of.load(loadPath);
     bg = scene.getSceneGroup();
     
     System.out.println("File loaded");
     
     System.out.println("Launching JADE");
     JadeVisualisator vis = 	new JadeVisualisator ( 800, 600, 10,  10, "fr" );
     bg.setCapability(BranchGroup.ALLOW_DETACH);
     vis.setScene(bg); 
     System.out.println("OK");
 
     System.out.println("Writing " + writePass);
 

    if (!f.exists())
       f.createNewFile();
     fos = new FileOutputStream(f);
     
    BranchGroup group = bg;
    bg.detach();
    write(bg, fos);    
    fos.close();
    System.out.println("File writed");
  }
  catch(ParsingErrorException ex){
  	System.err.println(ex.getMessage());
	ex.printStackTrace(System.err);
  } 
  catch(IncorrectFormatException ex){
  	System.err.println(ex.getMessage());
	ex.printStackTrace(System.err);
  }
  catch(java.io.FileNotFoundException ex){
  	System.err.println(ex.getMessage());
	ex.printStackTrace(System.err);
  }
  finally {
    if (fos != null)
      fos.close();
  }
}

}
