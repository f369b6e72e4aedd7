package net.dortaria.common.geometry.polyedre;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import net.dortaria.common.calcul.quaternion.VrmlCalculator;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.geom2D.Pt2D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.common.util.logging.Logging;

public class PolyedreGraphiqueTmp 
       extends Polyedre 
{

  private boolean InvokedStandalone = false;

  private TSortedCollection textures;

      public PolyedreGraphiqueTmp(Object obj)
      {
        super(obj);
      } // fin PolyedreGraphiqueTmp( Object obj)


    public PolyedreGraphiqueTmp() {

      try {
        jbInit();
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Constructeur polyedrique graphique simple
     *
     * @param p
     * polyedre a decrir
     */
    public PolyedreGraphiqueTmp(Object obj, PolyedreM p)
    {
       super( p);
       this.setOwner(obj);
    } // fin PolyedreGraphiqueTmp


     /**
     * Constructeur de polyedre graphique qui cree le polyedre et initialise ses
     * coordonnees
     *
     * @param pz
     * liste des coordonnees des points du polyedre
     * @param iF
     * liste des indices des sommets des aretes composant les faces du polyedre
     */
    public PolyedreGraphiqueTmp(Object obj, IPoint3D[] pz, int[] iF) {

       super( obj, pz, iF);
     } // fin PolyedreGraphiqueTmp


     /**
      * Constructeur de polyedre graphique qui cree le polyedre et initialise ses
      * coordonnees
      *
      * @param pz
      * liste des coordonnees des points du polyedre
      * @param iF
      * liste des indices des sommets des aretes composant les faces du polyedre
      */
     public PolyedreGraphiqueTmp(Object obj, String ida, IPoint3D[] pz, int[] iF)
     {

        super( obj,ida, pz, iF);

      } // fin PolyedreGraphiqueTmp


    /**
      * Constructeur de polyedre graphique qui cree le polyedre et initialise ses
      * coordonnees
      *
      * @param lPts
      * liste des coordonnees des points du polyedre
      * @param lFaces
      * liste des faces du polyedre
      */
    public PolyedreGraphiqueTmp(Object obj, TSortedCollection lPts, TSortedCollection lFaces)
    {

        super(obj, lPts, lFaces);

    } // fin PolyedreGraphiqueTmp


    public PolyedreGraphiqueTmp(String id, Object obj, PointManager pm,int[] liF)
    {

         super(id, obj, pm, liF);

    } // fin PolyedreGraphiqueTmp


    @Override
    public void init()
    {

       super.init();

       // This replaces the collection, so calling init again drops every texture already set.
       textures = new TSortedCollection();

    } // fin init



/**
 * getFaceId
 *
 * @param id : id de la face selectionnée
 * @return FaceTexture : la FaceTexture ayant l'id recherché
 *         null si la facetexture recherchée n'existe pas
 */

  private FaceTexture getFaceId( int id)
  {

    // A face number of -1 is looked up as face 0, the face that carries the surface texture.
    if (id == -1)
      id = 0;

    FaceTexture result = null;
    FaceTexture tmp = null;
    if (textures !=null)
    {

      // This is a linear scan that returns the first entry with a matching number; setFaceTexture
      // updates an existing entry instead of adding a second one.
      for (int i=0; i< textures.size(); i++)
      {
          tmp = (FaceTexture) textures.elementAt(i);
          if (tmp.getNum() == id)
            return tmp;
       } // fin for

    } // fin if (textures !=null)
    else
    {

     return result;

    } // fin else

    return result;
  } // fin getFaceId

/**
 * getTextureUrl()
 *
 * @param int numero Face : la face cliquee
 * @return URL :  l'url de la texture de fond s'il y en a une, null sinon
 */
  public URL getTextureUrl( int n)
  {

    URL url = null;

    FaceTexture f = getFaceId( n );
    if (f != null)
        return f.getURL();

    // si la facetexture recherchee n'existe pas, nul est renvoyee
    return url;
  } // fin getTextureUrl



/**
 * getTextureName()
 *
 * @param int numero Face : la face cliquee
 * @return String :  l'url sous forme de chaine de caractere
 * de la texture de fond s'il y en a une, null sinon
 */
  public String getTextureName( int n)
  {

   String ch= null;

    FaceTexture f = getFaceId( n );
    if (f != null)
        return f.getURL().toExternalForm();

    // si la facetexture recherchee n'existe pas, nul est renvoyee
    return ch;
  } // fin getTextureName


/**
 * getTextureTrace()
 *
 * @param int numero Face : la face cliquee
 * @return Polygon2D :  la trace surle polyèdre de la surface en 2D s'il y en a une
 *         null sinon
 */
  public Polygon2D getTextureTrace( int n)
  {

    Polygon2D p = null;

    FaceTexture f = getFaceId( n );
    if (f != null)
        return f.getTraceSurImage();

    // si la facetexture recherchee n'existe pas, nul est renvoyee
    return p;

  } // fin getTextureTrace


/**
 * getTexturePts()
 *
 * @param int numero Face : la face cliquee
 * @return IPoint2D[] :  les points de la trace surle polyèdre de la surface en 2D s'il y en a une
 *         null sinon
 */
  public IPoint2D[] getTexturePts( int n)
  {

    IPoint2D [] p = null;

    FaceTexture f = getFaceId( n );
    if (f != null)
        return f.getTraceSurImage().getPoints();

    // si la facetexture recherchee n'existe pas, nul est renvoyee
    return p;

  } // fin getTexturePts


/**
 * getDimImage
 *
 * @param int n : numero de la face de la texture selectionnee
 * @return Pt2D : la fabrique de points, de la dimension en X et en Y de l'image correspondant à la face selectionnee
 */
  public IPoint2D getDimImage( int n)
  {

    // When face n has no texture, the freshly created Pt2D is returned untouched.
    IPoint2D p = new Pt2D();

    FaceTexture f = getFaceId( n );
    if(f != null)
    {
      p.x(f.getDimx());
      p.y(f.getDimy());
    } // fin if

    return p;
  } // fin getDimImage


/**
 * setDimImage
 *
 * @param int n : num de la face
 * @param x double : la largeur de l'image
 * @param y double : la hauteur de l'image
 */
  public void setDimImage( int n, double x, double y)
  {

    FaceTexture f = getFaceId( n );
    if (f != null)
    {
      f.setDimx( x);
      f.setDimy( y);
    } // fin if

   } // fin setDimImage


/**
 * setFaceTexture
 *
 * @param p Polygon2D: la trace de la surface texturée en 2D sur le Polyedre
 * @param url URL: l'URL de la texture de la surface
 * @param n int:  le numero associé de la face
 *
 * @return void
 * Si il existe deja un url de texture pour la meme face, la nouvelle texture
 * remplace la precedente
 */
  public void setFaceTexture( Polygon2D p, URL url, double dimx, double dimy, int n)
  {

      FaceTexture f = getFaceId( n );
      // An existing entry for the same face is updated in place; otherwise a new one is appended.
      if (f != null)
      {
        f.setTraceSurImage(p);
        f.setURL(url);
        f.setNum(n);
        f.setDimx(dimx);
        f.setDimy(dimy);
       } // fin if
      else
      {
          f = new FaceTexture();
          f.setTraceSurImage(p);
          f.setURL(url);
          f.setNum(n);
          f.setDimx(dimx);
          f.setDimy(dimy);
          textures.addElement(f);
      } // fin else

      return;

   } // fin setFaceTexture




/**
 * setFaceTexture
 *
 * @param p Polygon2D: la trace de la surface texturee 2D sur le Polyedre
 * @param url String: l'URL de la texture de la surface  sous forme de chaine de caractere
 * @param n int:  le numero associe de la face
 *
 * @return void
 *
 * Si il existe deja un url de texture pour la meme face, la nouvelle texture
 * remplace la precedente
 */
  public void setFaceTexture( Polygon2D p, String url, double dimx, double dimy, int n)
  {

    // on associe toujours la face 0 à la texture sur la surface
    if (n==-1)
      n=0;

    FaceTexture f = getFaceId( n );
    if (f != null)
      {

        f.setNum(n);
        f.setTraceSurImage(p);
        f.setDimx(dimx);
        f.setDimy(dimy);

        // The string is first parsed as a full URL; if that fails it is retried as a relative file
        // URL, so "img/a.jpg" becomes "file:img/a.jpg".
        try
        {
           f.setURL(new URL(url));
        }
        catch (MalformedURLException ex1)
        {
           // on essaie d'ajouter le protocole
            try
            {
              // If both attempts fail, the existing entry keeps its previous URL.
              f.setURL(new URL("file:" + url));

            } // fin try
           catch (MalformedURLException ex)
           { } // fin catch
        } // fin catch (MalformedURLException ex1)

       } // fin if
    else
    {
      f = new FaceTexture();
      f.setNum(n);
      f.setTraceSurImage(p);
      f.setDimx(dimx);
      f.setDimy(dimy);
      try
      {
         f.setURL(new URL(url));
      }
      catch (MalformedURLException ex1)
      {
        System.err.println(ex1.getMessage());
        ex1.printStackTrace(System.err);

        // If this attempt also fails, the new entry is still added but setURL was never called on
        // it.
        try
        {
          // on essaie d'ajouter le protocole
          f.setURL(new URL("file:" + url));
        } // fin try

        catch (MalformedURLException ex)
        {
          System.err.println(ex1.getMessage());
          ex1.printStackTrace(System.err);
        } // fin catch (MalformedURLException ex)

      } // fin catch

      textures.addElement(f);

   } // fin else


    return;
   } // fin setFaceTexture



 /**
  * ecritureX3D
  *
  * @param f StringBuffer
  */
  @Override
  public void ecritureX3D( StringBuffer f)
  {
    // No DEF suffix is passed here.
    ecritureX3D(f, null);
  }

 /**
  * ecritureX3D
  *
  * @param f StringBuffer
  */
  @Override
public void ecritureX3D( StringBuffer f, String idDef)
  {

     Face fac = null;
     IPoint3D sm = null;

     // A null suffix becomes empty, so the DEF name then ends in "_Polyedre_".
     if (idDef == null)
     {
        idDef = "";
     }

     // on peut l'appeler sans texture
     // s'il y a au moins une texture de définie on l'ecrit
    if ((textures !=null) && (textures.size()!=0) && (getFaceId(0) != null))
     {
              IPoint2D[] ptsTexture = this.getTexturePts(0);
              String nameTexture = this.getTextureName( 0);
              IPoint2D dim = this.getDimImage(0);

  // ecriture d'un x3d avec la face dessinee sur a texture

f.append("       <!-- Ecriture (ecritureX3D) gere par PolyedreGraphiqueTmp texture DEBUT -->\r\n");

f.append("        <Transform DEF=\"" + this.getIdentifier() +
                  "_Polyedre_" + idDef + "\" >    \r\n");
f.append("            <!--  Shape sans la face texturee   -->\r\n");
f.append("            <Shape>           \r\n");

     try
      {
         // A null owner writes no Appearance; an owner that is not an IIdentifiedObject throws
         // ClassCastException, which is caught so the Shape is written without one.
         if (((IIdentifiedObject)this.getOwner())!=null)
         {
            f.append("              <Appearance USE=\"" +
                             ((IIdentifiedObject)this.getOwner()).getIdentifier()
                             + "_Appearance\" />\r\n");

         } // fin if
      } // fin try
      catch (Exception ex)
      {
         // le proprietaire n'est pas un IIdentifiedObject
      } // fin cath

f.append("               <IndexedFaceSet colorPerVertex=\"false\" solid=\"false\" convex=\"false\" ");

f.append(" coordIndex=\"");

    // Face 0 is left out here because it is written in its own textured Shape below; faces 1 to
    // nbFace()-1 share the owner's appearance.
    for(int i=1; i < nbFace(); i++)
     {
       fac = this.face( i);

      // face simple
      for (int j = 0; j < fac.nbSommet(); j++)
      {
        f.append( fac.sommetNo(j) + " ");
      } // fin for
     f.append(" -1 ");

      // face à l'envers
      for(int j= fac.nbSommet()-1; j>=0; j--)
      {
        f.append(" " + fac.sommetNo(j) + " ");
      } // fin for
      f.append(" -1 ");

     } // fin for

    f.append("\">\r\n");

// This Coordinate is given a DEF name that the textured Shape reuses with USE, so this Shape must
// be written first.
f.append("                <Coordinate DEF=\"labelCoordinate" +
      this.getIdentifier() +
      "\" \r\n");

f.append("                   point=\"  \r\n");
    for(int i=0; i < nbSommet(); i++)
     {
         sm= this.sommet(i);
f.append("                         " + sm.x() + " " + sm.y() + " " + sm.z() + "  \r\n");
     } // fin for

f.append("                  \"/>   <!-- fin Coordinate       -->    \r\n");
f.append(" \r\n");


f.append("            </IndexedFaceSet>           \r\n");
f.append("            </Shape>           \r\n");
f.append("            <!-- Shape sans la face texturee  FIN -->\r\n");

f.append("            <!-- Shape de la face texturee  -->\r\n");
f.append("            <Shape>           \r\n");
f.append("              <Appearance> \r\n");
f.append("                  <ImageTexture url=\"" + nameTexture + "\"/>\r\n");

f.append("                  <TextureTransform rotation=\"0.0\" center=\"0 0\" scale=\"1 1\" translation=\"0 0\" />\r\n");

f.append("                  <Material/> \r\n");
f.append("               </Appearance> \r\n");
f.append("               <IndexedFaceSet  coordIndex=\" ");

       fac = this.face( 0);
       for (int j = 0; j < fac.nbSommet(); j++)
       {
         f.append( " " + fac.sommetNo(j) + " ");
       } // fin for

     f.append(" -1 ");
     for(int j= fac.nbSommet()-1; j>=0; j--)
     {
         f.append(" " + fac.sommetNo(j) + " ");
     } // fin for
f.append(" -1" + "\"\r\n");
// la face est ajoutee 2 fois, une fois dans un sens (cw) et une fois dans l'autre (cc)
// ainsi si on regarde x3d dans un fureteur il y a triche puique la surface dans un sens sera affichee
// et dans l'autre elle sera invisible avec le culling

f.append("                                texCoordIndex=\"");

  // The texture indices 0 to length-1 count the trace points, so the trace must have as many
  // points as face 0 has vertices.
  for (int idpt = ptsTexture.length-1; idpt>=0; idpt--)
         f.append( idpt + " ");
         f.append( "-1 \r\n");


    for (int idpt = 0; idpt < ptsTexture.length; idpt++)
    {
         f.append( idpt + " ");
    } // fin for
         f.append( "-1\">    <!-- la face est doublee cw et ccw -->\r\n");


f.append("               <Coordinate USE=\"labelCoordinate" + this.getIdentifier() + "\"/> \r\n");
f.append("               <!--  coordonnees des points du polygone sur l'image  -->  \r\n");
f.append("               <TextureCoordinate point=\"");

    for (int ipt = 0; ipt < ptsTexture.length; ipt++)
    {
       if (ipt == ptsTexture.length -1)
       {
          // Image y grows downward and texture v grows upward, so v is flipped: a trace point
          // (150, 50) on a 300 x 200 image gives u = 0.5 and v = (200 - 50) / 200 = 0.75.
          f.append( ptsTexture[ipt].getX()/dim.x() + " " +
                 ( dim.y()-ptsTexture[ipt].getY())/dim.y()
                 + "\"/> \r\n");
       } // fin if (ipt == ptsTexture.length -1)
       else
       {
            f.append("                                     " + ptsTexture[ipt].getX()/dim.x() +
               " " + (dim.y()-ptsTexture[ipt].getY())/dim.y()  +
		         			    	"  \r\n");
       } // fin else
    } // fin  for

f.append("               </IndexedFaceSet>\r\n");
f.append("            </Shape> \r\n");

f.append("            </Transform>    \r\n");

f.append("            <!-- Shape de la face texturee  FIN -->\r\n");

f.append("<!--        #Ecriture (ecritureWrl) gere par Polyedre texture FIN  --> \r\n");

       } // fin if ((textures !=null) && (textures.size()!=0))
     else
     {
         // Without any texture, the inherited writer produces the plain polyhedron.
         super.ecritureX3D( f, idDef);
     } // fin else

     return;

} // fin  ecritureX3D

  public String getOnePointOfViewInWrlOrX3D(boolean VRML)
  {
     StringBuffer vp = new StringBuffer(" ");

     IPoint3D p1= null;
     IPoint3D p2= null;
     // This needs at least two faces; face 0 gives the target area and face 1 gives the end of the
     // view direction.
     Face f = this.face( 0);

     // points de la face texturee
     PointManager pmft = new PointManager();
       int ind = f.sommetNo(0);
       for (int j = 0; j < f.nbSommet(); j++)
       {
          // These are the vertices of face 0, whose barycentre is the point the viewpoint looks
          // at.
          pmft.addPoint3D( this.sommet(f.sommetNo(j)));
       } // fin for

     // direction de vue calculee avec le premier sommet de la face 0
     // et le dernier sommet de la face 1
     p1= this.sommet(ind);
     f = this.face( 1);
     ind = f.sommetNo(f.nbSommet()-1);
     p2= this.sommet(ind);

     // This is a unit vector, so the camera offset below is exactly dist.
     IPoint3D vect = p2.vecteur(p1).normer();

     IPoint3D centreFT = pmft.getBarycentre(true);
     IPoint3D[] ptsL = pmft.getLargestSegment(true);

     double dist=1;
     // With fewer than two points there is no viewpoint, and the result is the single space the
     // buffer started with.
     if(  (ptsL!=null) && (ptsL.length>1))
     {
       // The camera is placed at 1.5 times the longest segment of face 0 from its centre; a
       // longest segment of 4 gives a distance of 6.
       dist = ptsL[0].dist(ptsL[1])*1.5;
       IPoint3D  from = centreFT.offsetSur(vect, dist);

       // +Z is used as the up direction for the viewpoint.
       IPoint3D up = Geometry.newPoint3D(0,0,1);

       // This sets a static output mode on VrmlCalculator, which decides whether VRML or X3D is
       // written.
       VrmlCalculator.setVrmlOutput(VRML);
       VrmlCalculator.addVrmlViewpoint(vp, "VP_" + this.getIdentifier(), from, centreFT, up);
     } // fin if

     // The buffer starts with one space, so even an empty result is " ".
     return vp.toString();
  } // fin getOnePointOfViewInWrlOrX3D

/**
 * ecritureWrl
 *
 * @param f StringBuffer
 */
  @Override
  public void ecritureWrl( StringBuffer f)
  {

     Face fac = null;
     IPoint3D sm = null;


     if ((textures !=null) && (textures.size()!=0) && (getFaceId(0) != null))
     {
              IPoint2D[] ptsTexture = this.getTexturePts(0);
              String nameTexture = this.getTextureName( 0);
              IPoint2D dim = this.getDimImage(0);

         // ecriture d'un wrl avec la face dessinee sur a texture

f.append( "        #Ecriture (ecritureWrl) gere par Polyedre texture DEBUT\r\n");

// Unlike the X3D writer, the DEF name here has no suffix.
f.append( "        DEF " +this.getIdentifier() + "_Polyedre Transform{    \r\n");
f.append( "          children [          \r\n");

f.append( "            #Shape sans la face texturee   \r\n");
f.append( "            Shape{           \r\n");
     try
      {
         if (((IIdentifiedObject)this.getOwner())!=null)
         {
          f.append( "              appearance USE " +
                            ((IIdentifiedObject)this.getOwner()).getIdentifier()
                          + "_Appearance   \r\n");
         } // fin if
      } // fin try
      catch (Exception ex)
      {
         // le proprietaire n'est pas un IIdentifiedObject
       } // fin catch



f.append( "              geometry IndexedFaceSet {     \r\n");
f.append( "              convex FALSE     \r\n");
f.append( "              colorPerVertex FALSE     \r\n");


f.append( "                coord DEF labelCoordinate" +
            this.getIdentifier() + "   Coordinate {            \r\n") ;
f.append( "                  point [                      \r\n");
f.append( "                  # points du polyedre   \r\n");
    for(int i=0; i < nbSommet(); i++)
     {
         sm= this.sommet(i);
         f.append( "                 " + sm.x() + " " + sm.y() + " " + sm.z() + " , \r\n");
     } // fin for

f.append( "                  ]   \r\n");
f.append( "                } #fin coord Coordinate  \r\n");


 f.append( "                coordIndex [          \r\n");
f.append( "                # faces // xoz     \r\n");
f.append("                ");
    for(int i=1; i < nbFace(); i++)
    {
        fac = this.face( i);
        for (int j = 0; j < fac.nbSommet(); j++)
        {
           f.append( fac.sommetNo(j) + ", ");
        }
    f.append(" -1,");
    for(int j= fac.nbSommet()-1; j>=0; j--)
    {
        f.append(" " + fac.sommetNo(j) + ", ");
    } // fin for

      // VRML list items are comma separated; the last face closes with -1 and no trailing comma.
      if (i == nbFace()-1)
          f.append(" -1");
     else
         f.append(" -1,");


   } // fin for

f.append( " \r\n");

f.append( "                ]                        \r\n");
f.append( "              } # fin IndexedFaceSet       \r\n");
f.append( "            } # fin Shape              \r\n");
f.append( "            #Shape sans la face texturee  FIN \r\n");

f.append( "            #Shape de la face texturee   \r\n");
f.append( "            Shape{           \r\n");
f.append( "              appearance Appearance { \r\n");
f.append( "                texture ImageTexture { \r\n");
f.append( "                  url [\"" + nameTexture + "\"]\r\n");
f.append( "                } \r\n");
f.append( "                textureTransform TextureTransform { \r\n");
f.append( "                  center 0 0 \r\n");
f.append( "                  translation 0 0 \r\n");
f.append( "                  rotation 0.0 \r\n");
f.append( "                  scale 1 1 \r\n");
f.append( "                } \r\n");
f.append( "              } \r\n");
f.append( "              geometry IndexedFaceSet {     \r\n");
f.append( "                convex FALSE \r\n");
f.append( "                colorPerVertex FALSE \r\n");

f.append( "                coord USE labelCoordinate" +
            this.getIdentifier() + "\r\n");
f.append( "                coordIndex [          \r\n");
f.append( "                # faces // xoz     \r\n");
f.append( "                "); // 16 espaces

 // The textured face is written twice, once per winding, so that a viewer which culls back faces
 // still shows it from one side.
 fac = this.face( 0);
 // la face est ajoutee 2 fois, une fois dans un sens (cw) et une fois dans l'autre (cc)
 // ainsi si on regarde vrml dans un fureteur il y a triche puique la surface dans un sens sera affichee
 // et dans l'autre elle sera invisible avec le culling
 for (int j = 0; j < fac.nbSommet(); j++)
 {
    f.append( " " + fac.sommetNo(j) + ", ");
 } // fin for
     f.append( " -1, ");

 for (int j = fac.nbSommet()-1; j >=0 ; j--)
 {
    f.append( " " + fac.sommetNo(j) + ", ");
 } // fin for
     f.append( " -1 ");
     // Each point is divided by the image size from setDimImage, so a zero width or height makes
     // these coordinates infinite or NaN.
     f.append(" \r\n");

f.append( "                ]                        \r\n");

f.append( "                texCoord TextureCoordinate {    \r\n");
f.append( "                  point [  \r\n");
f.append( "                  # coordonnees des points du polygone sur l'image    \r\n");

    for (int ipt = 0; ipt < ptsTexture.length; ipt++)
    {
      // The last texture point takes no trailing comma, as VRML lists require.
      if (ipt == ptsTexture.length -1)
      {
            f.append("                    " + ptsTexture[ipt].getX()/dim.x() +
               " " + ( dim.y() -ptsTexture[ipt].getY())/dim.y()  +
		         			    	"  \r\n");
       } // fin if (ipt == ptsTexture.length -1)
       else
       {
         f.append("                    " + ptsTexture[ipt].getX()/dim.x() +
               " " + (dim.y()-ptsTexture[ipt].getY())/dim.y()  +
		         			    	",  \r\n");
       } // fin else
    } // fin  for

f.append( "                  ] #fin point TextureCoordinate\r\n");
f.append( "                } #fin TextureCoordinate \r\n");
f.append( "                texCoordIndex [ \r\n");


f.append( "                    ");
    // The texture indices run forward then in reverse, matching both copies of the face.
    for (int idpt = 0; idpt < ptsTexture.length; idpt++)
    {
       f.append( idpt + ", ");
    } // fin for
f.append( "-1, ");
    for (int idpt = ptsTexture.length-1; idpt>=0; idpt--)
    {
       f.append( idpt + ", ");
    } // fin for

f.append( "-1 \r\n");
f.append( "                ] #plaquage\r\n");
f.append( "              } # fin IndexedFaceSet       \r\n");
f.append( "            } # fin Shape              \r\n");

f.append( "            #Shape de la face texturee  FIN \r\n");

f.append( "          ] # fin children " + this.getIdentifier() + "_Polyedre_Transform   \r\n");
f.append( "        } # fin " + this.getIdentifier() + "_Polyedre Transform   \r\n");
f.append( "        #Ecriture (ecritureWrl) gere par Polyedre texture FIN\r\n");
       } // fin if ((textures !=null) && (textures.size()!=0))
       else
       {
           // Without any texture, the inherited writer produces the plain polyhedron.
           super.ecritureWrl( f);
       } // fin else

     return;

  } // fin ecritureWrl



public static void main(String[] args) throws IOException
   {
        Logging.init();
        TSortedCollection     res0 = new   TSortedCollection ();
        TSortedCollection     res1 = new   TSortedCollection ();
        TSortedCollection     res2 = new   TSortedCollection ();
        TSortedCollection     res3 = new   TSortedCollection ();
        TSortedCollection     res4 = new   TSortedCollection ();
        TSortedCollection     res5 = new   TSortedCollection ();
        TSortedCollection     res6 = new   TSortedCollection ();
        TSortedCollection     res7 = new   TSortedCollection ();
        TSortedCollection     res8 = new   TSortedCollection ();
        TSortedCollection     res9 = new   TSortedCollection ();
        Sommet  s0;
        Sommet s1;
        Sommet s2;
        Sommet s3;
        Sommet s4;
        Sommet s5;
        Sommet s6;
        Sommet s7;
        Sommet s8;
        Sommet s9;
        Sommet s10;
        Sommet s11;

       s0  = new Sommet(0., 0., -1.);
       s1  = new Sommet(0., 4., -1.);
       s2  = new Sommet(0., 4., 3.);
       s3  = new Sommet(0., 0., 3.);

       s4  = new Sommet(2., 0., -1.);
       s5  = new Sommet(2., 4., -1.);
       s6  = new Sommet(2., 4., 3.);
       s7  = new Sommet(2., 0., 3.);

       s8  = new Sommet(1., 6., -1.);
       s9  = new Sommet(1., 6., 3.);

       s10  = new Sommet(1., -1., 1);
       s11  = new Sommet(1., -1., 2);


       // s0 appears twice, so indices 0 and 1 name the same point; the face lists below use
       // indices 1 to 10.
       Sommet[] liP =
       {
            s0, s0, s1, s2, s3,
            s4, s5, s6, s7,  s8, s9
         };

       // Each -1 ends a face, giving the faces {1,2,3,4}, {5,6,7} and {8,9,10}.
       int[] liF =
        {1, 2, 3,4,-1, 5, 6, 7 ,-1, 8, 9, 10,-1};


       PolyedreGraphiqueTmp b = new PolyedreGraphiqueTmp(null,liP,liF);

       Polygon2D pg2D = new Polygon2D(10, true);

       // This stores the texture under face 0, which both writers read.
       b.setFaceTexture(pg2D, "file:toto.jpg", 300., 200., 0);

       Logging.log.println("getTextureName juste apres: " + b.getTextureUrl(0));

       Logging.log.println("setDimImage() juste apres: " + b.getDimImage( 0).x() + "  " + b.getDimImage( 0).y());


        StringBuffer fil = new StringBuffer();
        // With a texture on face 0, this takes the textured branch instead of the inherited
        // writer.
        b.ecritureWrl( fil);
        Logging.log.println("ecritureWrl= " + fil);




        Logging.log.println("b1= " + b.sommet( 0 ,0));
        Logging.log.println("b1= " + b.sommet( 0, 1));
        Logging.log.println("b1= " + b.sommet( 0, 2));
        Logging.log.println("nbs= " + b.nbSommet( 0));
        Logging.log.println("nbs= " + b.nbSommet( 1));
        Logging.log.println("nbs= " + b.nbSommet( 2));
        Logging.log.println("nbf= " + b.nbFace());
        Logging.log.println("qsc= " + b.sommet(b.sommet( 2, 0)));

        return ;
   }

   private void jbInit() throws Exception{
  }

}
