package net.dortaria.common.visu3D;

import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;

import net.dortaria.common.Item;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint2DManager;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.calculTransform.CalculAffineTransform;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.primitive.Cylindre;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.Point2DManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.common.xml.GenericXmlConstant;
import net.dortaria.mesurable.manager.ItemMesurableManager;

public class PhotoStation extends Item
    implements IPhotoStation  {
  private String urlImage;
  private String urlCamera;
  private Transformation3D transfo; // centre optique ainsi que l'orientation de la caméra.
  private String systemReferenceName;
  private IPoint2DManager points2D;

  private double focalLength; // en mm.
  private Dimension frameInPixel;
  private double frameHeightInmm, frameLengthInmm ; // longueur et largeur de la frame en mm.

  //Correction de Brown, paramètres internes de la caméra.
  private double ppx, ppy; // point principal ppx, ppy
  private double K1, K2, K3; // Correction de distorsion radialle (Généralement appliquée)
  private double P1, P2; // Correction de distorsion tangentielle (Souvent enlevée).

  // ajout pour les traces correspondant à des plans ou surface développable (0 ou pas de points => rectiligne)
  private TSortedCollection traces = new TSortedCollection();

  // pour effectuer une adaptation affine du système de reference de la mesure (0,0,X,Y) aux coordonnées des points en mm
  private CalculAffineTransform adaptation = null;

  // numérisation
  private int nbDigitizedItem = 0;
  /**
   * When non-null, this manager's size replaces nbDigitizedItem in getNbItemDgitized.
   */
  private ItemMesurableManager itemManager = null;

  public String toString() {
    String texte = "";
    texte += getIdn() + ": " + getName();
    texte += ", " + getImageFileName();
    texte += ", " + focalLength;
    // frameInPixel may still be null here, as may transfo and the image name checked below.
    if (frameInPixel != null)
      texte += ", [" + frameInPixel.getWidth() + "x" + frameInPixel.getHeight() + "]";
    else
      texte += ", no pixel frame available";
    texte += ", [" + frameLengthInmm + "x" + frameHeightInmm + "]";
    texte += ", K1: " + K1;
    texte += ", K2: " + K2;
    texte += ", K3: " + K3;
    texte += ", P1: " + P1;
    texte += ", P2: " + P2;
    texte += ", ppx: " + ppx;
    texte += ", ppy: " + ppy;
    if (transfo != null) {
      texte += ", Orig: (" + transfo.getTranslation().getX() + ", " + transfo.getTranslation().getY() + ", " + transfo.getTranslation().getZ() + ")";
      texte += ", Omega: " + transfo.getAnglesRotation(transfo.getConvAngulaire())[0];
      texte += ", Phi: " + transfo.getAnglesRotation(transfo.getConvAngulaire())[1];
      texte += ", Kappa: " + transfo.getAnglesRotation(transfo.getConvAngulaire())[2];
    }
    else
      texte += ", no transformation available";

    if (getImageFileName() != null) {
      texte += ", image: " + getImageFileName();
    }
    else
      texte += ", No image  available";

    return texte;
  }

  // Les constructeurs
  public PhotoStation() {
    // Starting with a transformation lets getOrigine, getAngleRotation and the VRML output run on
    // a default station.
    transfo = new Transformation3D();
  }

  private PhotoStation(String imageUrl, String referenceSystemId, IPoint3D origin, double omega,
                       double phi, double kappa,
                       double focalLength, double frameLengthInmm, double frameHeightInmm,
                       Dimension frameInPixel) {
    setImageUrl(imageUrl);
    setReferenceSystemId(referenceSystemId);
    transfo = new Transformation3D(origin, omega, phi, kappa);
    setFocalLength(focalLength);
    setFrameHeightInmm(frameHeightInmm);
    setFrameLengthInmm(frameLengthInmm);
    setFrameInPixel(frameInPixel);
  }
  private PhotoStation(URL imageUrl, String referenceSystemId, IPoint3D origin, double omega,
                       double phi, double kappa,
                       double focalLength, double frameLengthInmm, double frameHeightInmm,
                       Dimension frameInPixel) {
    setImageUrl(imageUrl);
    setReferenceSystemId(referenceSystemId);
    transfo = new Transformation3D(origin, omega, phi, kappa);
    setFocalLength(focalLength);
    setFrameHeightInmm(frameHeightInmm);
    setFrameLengthInmm(frameLengthInmm);
    setFrameInPixel(frameInPixel);
  }

  private PhotoStation(String imageUrl, String referenceSystemId, Transformation3D transformation,
                       double focalLength, double frameLengthInmm, double frameHeightInmm,
                       Dimension frameInPixel) {
    setImageUrl(imageUrl);
    setReferenceSystemId(referenceSystemId);
    transfo = new Transformation3D(transformation);
    setFocalLength(focalLength);
    setFrameHeightInmm(frameHeightInmm);
    setFrameLengthInmm(frameLengthInmm);
    setFrameInPixel(frameInPixel);
  }
  public PhotoStation(URL imageUrl, String referenceSystemId, Transformation3D transformation,
                       double focalLength, double frameLengthInmm, double frameHeightInmm,
                       Dimension frameInPixel) {
    setImageUrl(imageUrl);
    setReferenceSystemId(referenceSystemId);
    transfo = new Transformation3D(transformation);
    setFocalLength(focalLength);
    setFrameHeightInmm(frameHeightInmm);
    setFrameLengthInmm(frameLengthInmm);
    setFrameInPixel(frameInPixel);
  }

  /**
   * Name and identifier are taken from the given object before the geometric fields are set.
   */
  private PhotoStation(IIdentifiedObject photo, URL imageUrl, String referenceSystemId, Transformation3D transformation,
                       double focalLength, double frameLengthInmm, double frameHeightInmm,
                       Dimension frameInPixel) {
    setName(photo.getName());
    setIdn(photo.getIdn());
    setImageUrl(imageUrl);
    setReferenceSystemId(referenceSystemId);
    transfo = new Transformation3D(transformation);
    setFocalLength(focalLength);
    setFrameHeightInmm(frameHeightInmm);
    setFrameLengthInmm(frameLengthInmm);
    setFrameInPixel(frameInPixel);
  }

   public int getNbItemDgitized() {
     // While a manager is attached, setNbItemDgitized has no visible effect.
     return itemManager==null?this.nbDigitizedItem:itemManager.size();
   }

   public void setNbItemDgitized(int nbItem) { this.nbDigitizedItem = nbItem; }

   public ItemMesurableManager getItemMesurableManager() { return this.itemManager; }
   public void setItemMesurableManager(ItemMesurableManager itemMesurableManager) { this.itemManager = itemMesurableManager; }


  // angle de vue, grand axe
  public double getHzViewAngle() {
    // Example: a 36 mm frame length with a 50 mm focal length gives 2*atan(0.36), about 0.69 rad.
    return 2.0 * Math.atan(getFrameLengthInmm() / (2.0 * getFocalLength()));
  }

  // angle de vue petit axe
  public double getVtViewAngle() {
    return 2.0 * Math.atan(getFrameHeightInmm() / (2.0 * getFocalLength()));
  }

  // La longueur focale intrinsèque de la photo
  public double getFocalLength() {
    return focalLength;
  }

  public void setFocalLength(double focalLength) {
    this.focalLength = focalLength;
  }

  // Les coordonnées du point principal ppx, ppy
  public double getppx() { return ppx; }

  public void setppx(double ppx) { this.ppx = ppx; }

  public double getppy() { return ppy; }

  public void setppy(double ppy) { this.ppy = ppy; }

  // La hauteur et le largeur de la frame en mm
  public double getFrameHeightInmm() {
    return frameHeightInmm;
  }

  public void setFrameHeightInmm(double frameHeightInmm) {
    this.frameHeightInmm = frameHeightInmm;
  }

  public double getFrameLengthInmm() {
    return frameLengthInmm;
  }

  public void setFrameLengthInmm(double frameLengthInmm) {
    this.frameLengthInmm = frameLengthInmm;
  }

  // la dimension de l'image en pixel
  public Dimension getFrameInPixel() {
    return frameInPixel;
  }

  // La dimension en pixel du film
  public void setFrameInPixel(Dimension frameInPixel) {
    this.frameInPixel = frameInPixel;
  }

  /**
   * Throws NullPointerException until setFrameInPixel has been given a non-null Dimension.
   */
  public int getFrameLenthInPixel() {
    return frameInPixel.width;
  }

  public int getFrameHeightInPixel() {
    return frameInPixel.height;
  }

  // Les distorsions de la caméra
  public double getK1() { return K1; }

  public void setK1(double k1) { this.K1 = k1; }

  public double getK2() { return K2; }

  public void setK2(double k2) { this.K2 = k2; }

  public double getK3() { return K3; }

  public void setK3(double k3) { this.K3 = k3; }

  public void setP1(double p1) { this.P1 = p1; }

  public double getP1() { return P1; };

  public double getP2() { return P2; }

  public void setP2(double p2) { this.P2 = p2; }


  // Les traces du cylindre
  public Polygon2D getCylinderTrace(Cylindre cylinder) {
    return null;
  }

  // La liste des traces
  public TSortedCollection getTrace() {
    return traces;
  }

  public void addTrace(Polygon2D trace) {
    if (traces == null)
      traces = new TSortedCollection();

    // Null traces are skipped, so the collection never holds null.
    if (trace != null)
      traces.addElement(trace);
  }

  // Initialise le manager de Points2D associé à la photostation
  public void init() {
	super.init();
    // Replaces any existing manager with an empty one. addPoints2D throws NullPointerException
    // until this or setPoints2D has run.
    points2D = new Point2DManager();
  }

  // Les url photo et cameras
  public URL getImageUrl() {
    try {
        return new URL(urlImage);
    } catch (MalformedURLException e) {
        try {
            // Cas tentative de chargement depuis un système de fichier local
          System.out.println("PhotoStation public URL getImageUrl()  MalformedURLException1 ");
            // A string with no known protocol, such as "C:/img/p1.jpg", fails the first parse and
            // is retried as "file:/C:/img/p1.jpg". Null is returned only if that also fails.
            return new URL("file:/"+urlImage);
        } catch (MalformedURLException e1) {
          System.out.println("PhotoStation public URL getImageUrl()  MalformedURLException2 ");
          return null;
        }
    }
  }

  public String getImageFileName() {
        return urlImage;
  }

  public void setImageUrl(String url) {
    setImageFileName(url);
  }

  public void setImageFileName(String fileName) {
    this.urlImage = fileName;
  }

  public void setImageUrl(URL url) {
    // A null URL throws NullPointerException here, whereas the String overload accepts null.
    this.urlImage = url.toString();
  }

  public URL getCameraUrl() {
    // Unlike the image URL, no file: fallback is tried here, and a malformed camera location gives
    // null.
    try {
        return new URL(urlCamera);
    }
    catch (MalformedURLException e) {
        return null;
    }
  }

  public void setCameraFileName(String fileName) { this.urlCamera = fileName; }
  public String getCameraFileName() { return urlCamera;  }

  public void setCameraUrl(String url) {
    setCameraFileName(url);
  }

  public void setCameraUrl(URL url) {
    this.urlCamera = url.toString();
  }

  // Le système de référence
  public void setReferenceSystemId(String referenceSystemId) {
    systemReferenceName = referenceSystemId;
  }

  public String getReferenceSystemId() {
    return systemReferenceName;
  }

  // Matrice de transformation correspondant à la photostation
  public Transformation3D getTansformation3D() {
    return transfo;
  }

  public void setTansformation3D(Transformation3D transformation3D) {
    this.transfo = transformation3D;
  }

  // Origine de la photostation
  public IPoint3D getOrigine() {
    // Throws NullPointerException if setTansformation3D was given null.
    return transfo.getTranslation();
  }

  // angle de rotation
  public double[] getAngleRotation() {
    // Always asks for angle convention 1, while toString prints angles in the transformation's own
    // convention, so the two outputs can differ.
    return transfo.getAnglesRotation(1);
  }

  // angles d'azimut et de tilt du vecteur n3 (3ème colonne, axe principal de la matrice de rotation)
  public double[] getAxeEtTilt() {
    return transfo.getAxeEtTilt();
  }

  // Liste des points 2D associés à la photostation, les points appartenant à la photostation
  public IPoint2DManager getPoints2D() {
    return points2D;
  }

  public void setPoints2D(IPoint2DManager points2D) {
    this.points2D = points2D;
  }

  public void addPoints2D( IPoint2D point2D) {
    this.points2D.addPoint2D(point2D);
  }

  public String getXMLText() {
    StringBuffer sbXML = new StringBuffer();
    sbXML.append(GenericXmlConstant.getStartComments()).append(GenericXmlConstant.getEOL());
    sbXML.append(GenericXmlConstant.getEOL());
    sbXML.append(GenericXmlConstant.getStartElement(getRadical())).append(GenericXmlConstant.getEOL());
    sbXML.append(GenericXmlConstant.getEOL());

    sbXML.append(GenericXmlConstant.getEOL());

    sbXML.append(GenericXmlConstant.getEndElement(getRadical())).append(GenericXmlConstant.getEOL());
    return sbXML.toString();
  }




  public String getVRMLViewPoint() {
    StringBuffer sb = new StringBuffer();
    double[] tab = getTansformation3D().getObjectVRMLOrientation();
    IPoint3D origine = getOrigine();

    // on retire le chemin à l'url

    String photoName = getImageFileName();
    // Keeps only the text after the last '/'. With no '/', lastIndexOf gives -1 and the whole name
    // is kept. A null image name throws NullPointerException.
    photoName = photoName.substring(photoName.lastIndexOf("/") + 1);

    // Without a name, the Viewpoint gets no DEF and no description.
    if (getName() != null) {
      sb.append("   DEF Vue"+getName()+" Viewpoint { \r\n");
      sb.append("      description \"" + photoName + "\"  \r\n");
    }
    else
      sb.append("   Viewpoint { \r\n");
    // Fixed at 0.785398 rad (pi/4) whatever the focal length.
    sb.append( "      fieldOfView 0.785398   \r\n");
    sb.append( "      position "+origine.getX()+" "+origine.getY()+" "+origine.getZ()+"\r\n");
    // A VRML orientation is an axis x y z followed by a rotation angle, hence the four values.
    sb.append( "      orientation "+tab[0]+"  "+tab[1]+"  "+tab[2]+"  "+tab[3]+" \r\n");
    sb.append( "   } #fin Viewpoint "+getName()+" \r\n");
    return sb.toString();
  }

  // Projection d'un point 3D sur la photo, ramenée en coordonnées image par l'adaptation affine
  public IPoint2D get3DPointProjected(IPoint3D point3D) {
    IPoint2D point2D = null;
    double px, py;

	// This local shadows the field and holds the same object.
	Transformation3D transfo = getTansformation3D();
    px=0.0; py=0.0;
    if (transfo != null && point3D != null) {
	  double[][] R = transfo.getMatriceRotation().getMatrix();
	  IPoint3D T = transfo.getTranslation();
      double quotientx,quotienty;
      // Collinearity equations: d = point3D - T, each numerator is a column of R (0 for x, 1 for
      // y) dotted with d, and the shared denominator uses column 2 as the depth along the
      // principal axis.
      quotientx=(R[0][0]*(point3D.x()-T.x())+R[1][0]*(point3D.y()-T.y())+R[2][0]*(point3D.z()-T.z()))/
          (R[0][2]*(point3D.x()-T.x())+R[1][2]*(point3D.y()-T.y())+R[2][2]*(point3D.z()-T.z()));
      // px and py share the units of ppx and focalLength. A point on the plane through the station
      // parallel to the image gives a zero denominator, so the result is infinite or NaN and the
      // method returns null.
      px = getppx() - getFocalLength()*quotientx;

      quotienty=(R[0][1]*(point3D.x()-T.x())+R[1][1]*(point3D.y()-T.y())+R[2][1]*(point3D.z()-T.z()))/
          (R[0][2]*(point3D.x()-T.x())+R[1][2]*(point3D.y()-T.y())+R[2][2]*(point3D.z()-T.z()));
      py = getppy() - getFocalLength()*quotienty;

      // les projections infinies ou indéfinies ne donnent pas de point
      if (!Double.isInfinite(px) && !Double.isInfinite(py)&&!Double.isNaN(px) && !Double.isNaN(py))
        point2D = Geometry.newPoint2D(point3D.getName(), point3D.getIdn(),px, py);
	  else
		return null;

      // The adaptation is built once, on the first projection, and later changes to the frame
      // sizes do not rebuild it. Set the frame sizes before projecting.
      if (adaptation == null)
        calculAdaptation();

      // The projected point, which keeps the name and idn of point3D, is replaced by the inverse
      // transform of the fitted adaptation.
      point2D = adaptation.transformeInverse(point2D);
	  
    }

    return point2D;
  }

  // Teste si le point pixel est sur l'image
  public boolean isPointPixelSurImage(double x, double y) {
    boolean result = false;

    int inbPixelLength = getFrameInPixel().width;
    int inbPixelHeight = getFrameInPixel().height;


    // Half-open on each axis: for a 4000x3000 frame, x may run from 0 up to just under 4000, but
    // not 4000 itself.
    result = (x >= 0.0 && x < inbPixelLength &&  y >= 0.0 && y < inbPixelHeight);

    return result;
  }

  // calcul de l'adaptation
  private boolean calculAdaptation() {
    IPoint2D[] points, sources;
    // image coord
    int inbPixelLength = getFrameInPixel().width;
    int inbPixelHeight = getFrameInPixel().height;

    // Four corner pairs appear in the same order in both arrays, so image (0,0) matches frame
    // (0,0) with no axis flip. Example: 4000x3000 pixels over 36x24 mm gives about 111.1 pixels
    // per mm on both axes.
    points = new IPoint2D[4];
    sources = new IPoint2D[4];

    points[0] = Geometry.newPoint2D("Mesure", 1, 0.0, 0.0);
    points[1] = Geometry.newPoint2D("Mesure", 2, inbPixelLength, 0.0);
    points[2] = Geometry.newPoint2D("Mesure", 3, inbPixelLength, inbPixelHeight);
    points[3] = Geometry.newPoint2D("Mesure", 4, 0.0, inbPixelHeight);

    // frame coord
    sources[0] = Geometry.newPoint2D("Ref", 1, 0.0, 0.0);
    sources[1] = Geometry.newPoint2D("Ref", 2, getFrameLengthInmm(), 0.0);
    sources[2] = Geometry.newPoint2D("Ref", 3, getFrameLengthInmm(), getFrameHeightInmm());
    sources[3] = Geometry.newPoint2D("Ref", 4, 0.0, getFrameHeightInmm());

    adaptation = new CalculAffineTransform(sources, points);
    return adaptation.calculer(false, false);
  }

}
//=========================
// Fin de la classe
//=========================
