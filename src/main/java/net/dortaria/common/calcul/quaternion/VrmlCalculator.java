package net.dortaria.common.calcul.quaternion;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.DefinitionReferentiel;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.ihm.EditDouble;
import net.dortaria.common.util.io.EcritureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

/**
 * Classe permettant de calculer les vrml orientation ,
 * elle utilise la classe quaternion du même package
 */
public class VrmlCalculator extends JFrame {

  XYLayout xYLayout1 = new XYLayout();
  EditDouble fromX = new EditDouble();
  EditDouble fromY = new EditDouble();
  EditDouble fromZ = new EditDouble();
  EditDouble atX = new EditDouble();
  EditDouble atY = new EditDouble();
  EditDouble atZ = new EditDouble();
  EditDouble upX = new EditDouble();
  EditDouble upY = new EditDouble();
  EditDouble upZ = new EditDouble();
  EditDouble orX = new EditDouble();
  EditDouble orY = new EditDouble();
  EditDouble orZ = new EditDouble();
  EditDouble orTheta = new EditDouble();
  JButton jButton = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();

  // flag de sortie vrml (true) ou x3d
  private static boolean vrmlOutput = true;

  public VrmlCalculator() {
    // An exception during widget setup is printed and construction continues, so the default
    // values below are still set.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // The defaults put the eye on +Z looking at the origin with +Y up, that is looking down -Z.
    fromX.setValue(0.0);
    fromY.setValue(0.0);
    fromZ.setValue(1.0);
    atX.setValue(0.0);
    atY.setValue(0.0);
    atZ.setValue(0.0);
    upX.setValue(0.0);
    upY.setValue(1.0);
    upZ.setValue(0.0);
  }

  //Main method
  public static void main(String[] args) {
    SystemConfig.init();
    Logging.init();
    VrmlCalculator vrmlC = new VrmlCalculator();
    vrmlC.setVisible(true);
    // After the window is shown, main also runs test(), which writes a file.
    test();
  }
  //Component initialization
  private void jbInit() throws Exception  {
    this.getContentPane().setLayout(xYLayout1);
    xYLayout1.setHeight(310);
    xYLayout1.setWidth(500);
    this.setSize(new Dimension(500, 310));
    fromX.setDecimales(3, 6);
    fromY.setDecimales(3, 6);
    fromZ.setDecimales(3, 6);
    atX.setDecimales(3, 6);
    atY.setDecimales(3, 6);
    atZ.setDecimales(3, 6);
    upX.setDecimales(3, 6);
    upY.setDecimales(3, 6);
    upZ.setDecimales(3, 6);
    orX.setDecimales(3, 10);
    orY.setDecimales(3, 10);
    orZ.setDecimales(3, 10);
    orTheta.setDecimales(3, 10);
    xYLayout1.setHeight(305);
    xYLayout1.setWidth(491);
    jButton.setText("Calcul");
    jButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_actionPerformed(e);
      }
    });
    jLabel1.setText("X");
    jLabel2.setText("Y");
    jLabel3.setText("Z");
    jLabel4.setText("Theta");
    jLabel5.setText("At");
    jLabel6.setText("From");
    jLabel7.setText("Up");
    jLabel8.setText("Orientation");
    jLabel9.setText("VRML orientation calculator");
    fromX.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        fromX_keyTyped(e);
      }
    });
    fromY.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        fromY_keyTyped(e);
      }
    });
    fromZ.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        fromZ_keyTyped(e);
      }
    });
    atZ.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        atZ_keyTyped(e);
      }
    });
    atY.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        atY_keyTyped(e);
      }
    });
    atX.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        atX_keyTyped(e);
      }
    });
    upX.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        upX_keyTyped(e);
      }
    });
    this.getContentPane().add(fromY, new XYConstraints(173, 45, 87, 21));
    this.getContentPane().add(fromX, new XYConstraints(70, 45, 87, 21));
    this.getContentPane().add(atX, new XYConstraints(70, 88, 87, 21));
    this.getContentPane().add(atY, new XYConstraints(173, 88, 87, -1));
    this.getContentPane().add(upX, new XYConstraints(70, 129, 87, 21));
    this.getContentPane().add(upY, new XYConstraints(173, 129, 87, -1));
    this.getContentPane().add(upZ, new XYConstraints(280, 129, 87, -1));
    this.getContentPane().add(orX, new XYConstraints(70, 191, 87, -1));
    this.getContentPane().add(orY, new XYConstraints(173, 191, 87, -1));
    this.getContentPane().add(atZ, new XYConstraints(280, 88, 87, -1));
    this.getContentPane().add(orZ, new XYConstraints(280, 191, 87, -1));
    this.getContentPane().add(orTheta, new XYConstraints(384, 191, 87, -1));
    this.getContentPane().add(jButton, new XYConstraints(384, 46, 87, 105));
    this.getContentPane().add(fromZ, new XYConstraints(280, 45, 87, -1));
    this.getContentPane().add(jLabel2, new XYConstraints(205, 19, -1, -1));
    this.getContentPane().add(jLabel3, new XYConstraints(315, 21, -1, -1));
    this.getContentPane().add(jLabel1, new XYConstraints(102, 19, -1, -1));
    this.getContentPane().add(jLabel4, new XYConstraints(400, 166, -1, -1));
    this.getContentPane().add(jLabel6, new XYConstraints(14, 47, -1, -1));
    this.getContentPane().add(jLabel5, new XYConstraints(14, 90, -1, -1));
    this.getContentPane().add(jLabel7, new XYConstraints(14, 131, -1, -1));
    this.getContentPane().add(jLabel9, new XYConstraints(70, 247, -1, -1));
    this.getContentPane().add(jLabel8, new XYConstraints(6, 193, -1, -1));
  }

  void jButton_actionPerformed(ActionEvent e) {
    calcul();
  }

  /**
   * Calcul des orientation vrml selon ses utilisation ...
   */
  private void calcul() {
    // The field values are used as typed, with no check that from and at differ or that up is
    // non-zero.
    Pt from = new Pt(fromX.getValue(),fromY.getValue(),fromZ.getValue());
    Pt at = new Pt(atX.getValue(),atY.getValue(),atZ.getValue());
    Pt up = new Pt(upX.getValue(),upY.getValue(),upZ.getValue());
    Quaternion q =new Quaternion(from,at,up);
    // The result array holds the axis in elements 0 to 2 and the angle theta in element 3.
    double[] or = q.getAxisAndAngle();
    orTheta.setValue(or[3]);
    orX.setValue(or[0]);
    orY.setValue(or[1]);
    orZ.setValue(or[2]);
  }

  void fromX_keyTyped(KeyEvent e) {

  }

  void fromY_keyTyped(KeyEvent e) {

  }

  void fromZ_keyTyped(KeyEvent e) {

  }

  void atZ_keyTyped(KeyEvent e) {

  }

  void atY_keyTyped(KeyEvent e) {

  }

  void atX_keyTyped(KeyEvent e) {

  }

  void upX_keyTyped(KeyEvent e) {

  }


  /**
   * retourne l'orientation vrml ( axe et angle theta )
   * qui permet de transformer le référentiel naturel en un autre
   * référentiel défini par
   * la vue selon from,at et up
   * @param from Un IPoint3D
   * @param at   Un IPoint3D
   * @param up   Un IPoint3D
   * @return     double[], un tableau de 4 valeurs representant l'axe et le theta de la rotation
   */
  public double[] getVrmlOrientation(IPoint3D from, IPoint3D at, IPoint3D up) {
    // This is the same computation as the Calcul button, without the window fields.
    Quaternion res = new Quaternion(from,at,up);
    double[]result = res.getAxisAndAngle();
    return result;
  }

  /**
   * retourne l'orientation vrml ( axe et angle theta )
   * qui permet de transformer le référentiel naturel en un autre
   * référentiel défini par une rotation
   * @param mat  Une MatriceRotation
   * @return     double[], un tableau de 4 valeurs representant l'axe et le theta de la rotation
   */
  public double[] getVrmlOrientation(MatriceRotation mat){
    // Elements 0, 1 and 2 are used as rotation angles about X, Y and Z respectively.
    double[]angles = mat.getAnglesRotation(1);
    Quaternion tmp = new Quaternion();
    Quaternion ox = new Quaternion();
    Quaternion oy = new Quaternion();
    Quaternion oz = new Quaternion();
    ox.setFromAxisAndAngle(Geometry.newPoint3D(1,0,0),angles[0]);
    oy.setFromAxisAndAngle(Geometry.newPoint3D(0,1,0),angles[1]);
    oz.setFromAxisAndAngle(Geometry.newPoint3D(0,0,1),angles[2]);
    // Quaternion products do not commute, so the X, then Y, then Z order of composition is part of
    // the result; reordering the factors changes the orientation.
    tmp.mul(ox,oy);
    tmp.mul(oz);
    return tmp.getAxisAndAngle();
  }




  /**
   * retourne l'orientation vrml ( axe et angle theta )
   * qui permet de transformer le référentiel naturel en un autre
   * référentiel défini par
   * la vue selon from,at et up
   * @param from Un IPoint3D
   * @param at   Un IPoint3D
   * @param up   Un IPoint3D
   * @return     double[], un tableau de 4 valeurs representant l'axe et le theta de la rotation
   */
  public static double[] getVrmlCameraOrientation(IPoint3D from, IPoint3D at, IPoint3D up){
    // Each call builds a new invisible frame with all its widgets; constructing a JFrame throws
    // HeadlessException where no display is available.
    VrmlCalculator vc = new VrmlCalculator();
    return vc.getVrmlOrientation(from,at,up);
  }

  /**
   * calcule l'orientation vrml ( axe et angle theta )
   * qui permet de transformer le référentiel naturel en un autre
   * référentiel défini par
   * la vue selon from,at et up, et la range dans le quaternion q
   * @param from Un IPoint3D
   * @param at   Un IPoint3D
   * @param up   Un IPoint3D
   * @param q    Un Quaternion
   */
  public static void getVrmlCameraOrientation(IPoint3D from, IPoint3D at, IPoint3D up, Quaternion q){
    double[]result = new double[4];
    VrmlCalculator vc = new VrmlCalculator();
    result = vc.getVrmlOrientation(from,at,up);
    Pt v = new Pt();
    v.x(result[0]);
    v.y(result[1]);
    v.z(result[2]);
    // q receives the raw axis in x, y, z and the angle in w, not the components of a rotation
    // quaternion, so q's rotation methods will not see this orientation.
    q.x = result[0];
    q.y = result[1];
    q.z = result[2];
    q.w = result[3];
  }

  /**
   * retourne l'orientation vrml ( axe et angle theta )
   * qui permet de transformer le référentiel naturel en un autre
   * (référentiel de l'objet )
   * @param tr     Une transformatio3D
   * @return       double[], un tableau de 4 valeurs representant l'axe et le theta de la rotation
   */
  public static double[] getVrmlObjectOrientation(Transformation3D tr){
    // from and at are the images of the local origin and of a point on local Z; tmp1 is the image
    // of a point on local X.
    IPoint3D from = tr.transformeInverse(Geometry.newPoint3D(0,0,0));
    IPoint3D at = tr.transformeInverse(Geometry.newPoint3D(0,0,1));
    IPoint3D tmp1 = tr.transformeInverse(Geometry.newPoint3D(1,0,0));
    IPoint3D up = from.vecteur(tmp1).normer();
    return getVrmlCameraOrientation(from,at,up);
  }

  /**
   * retourne l'orientation vrml ( axe et angle theta )
   * qui permet de transformer le référentiel naturel en un autre
   * (référentiel de l'objet )
   * @param mat  Une MatriceRotation
   * @return     double[], un tableau de 4 valeurs representant l'axe et le theta de la rotation
   */
  public static double[] getVrmlObjectOrientation(MatriceRotation mat){
    VrmlCalculator vc = new VrmlCalculator();
    return vc.getVrmlOrientation(mat);
  }

  /**
   * retourne l'orientation vrml ( axe et angle theta )
   * qui permet de transformer le référentiel naturel en un autre
   * @param tr     une Transformation3D
   * @param axeVis l'axe visé (0, 1 ou 2 pour X, Y, Z)
   * @param axeUp   l'axe "up" (same)
   * @return     un tableau de 4 valeurs representant l'axe et le theta de la rotation
   */
  public static double[] getVrmlOrientation(Transformation3D tr, int axeVis, int axeUp){
    IPoint3D from = tr.transformeInverse(Geometry.newPoint3D(0,0,0));
    IPoint3D at = Geometry.newPoint3D(0, 0, 0);
    IPoint3D up = Geometry.newPoint3D(0, 0, 0);
    IPoint3D tmp1 = Geometry.newPoint3D(0, 0, 0);
    // Any axeVis other than 0, 1 or 2 leaves at at the world origin.
    switch (axeVis) {
      case 0:
        // The 100-unit distance along the chosen axis only fixes a point on that axis once it is
        // mapped back through the inverse transform.
        at = tr.transformeInverse(Geometry.newPoint3D(100, 0, 0));
        break;
      case 1:
        at = tr.transformeInverse(Geometry.newPoint3D(0, 100, 0));
        break;
      case 2:
        at = tr.transformeInverse(Geometry.newPoint3D(0, 0, 100));
        break;
    }
    // Any axeUp other than 0, 1 or 2 leaves tmp1 at the world origin, so up then comes from the
    // world origin rather than from a mapped axis.
    switch (axeUp) {
      case 0:
        tmp1 = tr.transformeInverse(Geometry.newPoint3D(1, 0, 0));
        break;
      case 1:
        tmp1 = tr.transformeInverse(Geometry.newPoint3D(0, 1, 0));
        break;
      case 2:
        tmp1 = tr.transformeInverse(Geometry.newPoint3D(0, 0, 1));
        break;
    }
    // up is a normalized direction built from from and the mapped axis point, while at stays a
    // point in world coordinates.
    up = from.vecteur(tmp1).normer();
    return getVrmlCameraOrientation(from,at,up);
  }

  /**
   * Ajoute une vue vrml
   * @param vrml   Le StringBuffer pour l'écriture (cumulée)
   * @param name   Le nom de la vue
   * @param from   la position du point de vue
   * @param at     la position du point visé
   * @param up     le vecteur "up" (direction du "haut")
   */
  public static void addVrmlViewpoint(StringBuffer vrml,
                                      String name ,
                                      IPoint3D from ,
                                      IPoint3D at ,
                                      IPoint3D up){
    double[]ori = getVrmlCameraOrientation(from,at,up);
    // The flag is static, so setVrmlOutput changes the format of every later viewpoint written
    // from any caller.
    if(vrmlOutput){
      if (name != null) {
        // The VRML DEF name is "Vue" followed by the name, while the X3D branch uses "Vue_"
        // followed by the name, so the two formats do not produce the same identifiers.
        vrml.append(
            "   DEF Vue" + name + " Viewpoint { \r\n");
        vrml.append("      description \"" + name + "\"  \r\n");
      } else {
        // Without a name the viewpoint is anonymous; the closing comment below then prints "null",
        // which stays inside a VRML comment.
        vrml.append("   Viewpoint { \r\n");
      }
      // 0.785398 is pi/4 radians (45 degrees), the VRML default field of view.
      vrml.append("      fieldOfView 0.785398   \r\n");
      vrml.append("      position " + from.getX() + " " + from.getY() +
                  " " + from.getZ()
                  +
                  "\r\n");
      // The field order is axis x, y, z and then the angle, as the VRML orientation field expects.
      vrml.append("      orientation " + ori[0] + "  " + ori[1] + "  " +
                  ori[2] +
                  "  " + ori[3] + " \r\n");
      vrml.append("   } #fin Viewpoint " + name + " \r\n");
    }
    else{
      vrml.append("    <Viewpoint ");
      // Without a name the X3D element gets neither DEF nor description.
      if (name != null) {
        vrml.append("        DEF=\"Vue_" + name + "\"  description=\"" + name +
            "\"  \r\n");
      }
      vrml.append("        fieldOfView=\"0.785398\" \r\n");
      vrml.append("        position=\"" + from.getX() + " " + from.getY() +
                  " " + from.getZ()
                  +
                  "\"\r\n");
      vrml.append("        orientation=\"" + ori[0] + "  " + ori[1] + "  " +
                  ori[2] +
                  "  " + ori[3] + "\"\r\n");
      vrml.append("    /> \r\n");

    }
  }

  /**
   * Ajoute une vue vrml
   * @param vrml   Le StringBuffer pour l'écriture (cumulée)
   * @param name   Le nom de la vue
   * @param tr la transformation du système
   */
  public static void addVrmlViewpoint(StringBuffer vrml,
                                      String name ,
                                      Transformation3D tr){
    // The eye is the image of the local origin, and the target is 10 units along local Z, mapped
    // back into world coordinates.
    IPoint3D from = tr.transformeInverse(Geometry.newPoint3D(0,0,0));
    IPoint3D at = tr.transformeInverse(Geometry.newPoint3D(0,0,10));
    // up is derived from the eye and the image of a point 10 units along local X, then normalized.
    IPoint3D tmp1 = tr.transformeInverse(Geometry.newPoint3D(10,0,0));
    IPoint3D up = from.vecteur(tmp1).normer();
    addVrmlViewpoint(vrml,name,from,at,up);
  }

  /**
   * Pour test :-)
   */
  public static void test(){
    StringBuffer vrml = new StringBuffer();
    PointManager pm = new PointManager();
    pm.addPoint3D(new Pt(1,1,1));
    pm.addPoint3D(new Pt(0,0,0));
    pm.addPoint3D(new Pt(1,0,0));
    pm.addPoint3D(new Pt(0,1,0));
    pm.addPoint3D(new Pt(0,0,1));
    pm.addPoint3D(new Pt(1,1,0));
    pm.addPoint3D(new Pt(0,1,1));
    pm.addPoint3D(new Pt(-1,0,0));

    IPoint3D axe = Geometry.newPoint3D(0,0, 1);
    Transformation3D vue =
        new Transformation3D(
        new DefinitionReferentiel(
        DefinitionReferentiel.definitionPlan(1,axe),
        DefinitionReferentiel.definitionAxe(2,Geometry.newPoint3D(1,0,0)),
        DefinitionReferentiel.definitionOrigine(Geometry.newPoint3D(0,0,0))));
    double[]ori = getVrmlObjectOrientation(
      vue.getMatriceRotation());
    // A VRML 2.0 file must begin with this header line; test always writes VRML, whatever the
    // value of vrmlOutput.
    vrml.append("#VRML V2.0 utf8\r\n");
    vrml.append("  Group {\r\n");
    vrml.append("    children [\r\n");
    vrml.append("    Background {\r\n");
    vrml.append("      groundColor 1.000000 1.000000 1.000000\r\n");
    vrml.append("      skyColor 1.000000 1.000000 1.000000\r\n");
    vrml.append("    }\r\n");
    vrml.append("    DEF SOLARLIGHT DirectionalLight {\r\n");
    vrml.append("      on TRUE\r\n");
    vrml.append("      intensity 1.000000\r\n");
    vrml.append("      color 1.000000 1.000000 1.000000\r\n");
    vrml.append("      direction -0.663033 -0.740647 -0.108762\r\n");
    vrml.append("    }\r\n");
    vrml.append("    NavigationInfo { headlight TRUE }\r\n\r\n");
    pm.getVRMLRepresentation(vrml,true,PointManager.showAxisRefVrml,PointManager.showPointVrml);
    vrml.append(" Transform { \r\n");
    double[]angles = vue.getMatriceRotation().getAnglesRotation(1);
    Quaternion q1 = new Quaternion(vue.getMatriceRotation());
    // The two commented rotations written below let the matrix-based and angle-based quaternions
    // be compared with the orientation that is actually used.
    Quaternion q2 = new Quaternion(angles[0],angles[1],angles[2]);
    vrml.append("  #angles : "+angles[0]+" "+angles[1]+" "+angles[2]+"\r\n");
    vrml.append("  #rotation  "+q1.writeAxisAndAngle()+"\r\n");
    vrml.append("  #rotation  "+q2.writeAxisAndAngle()+"\r\n");
    vrml.append("  rotation  "+ori[0]+
                " "+ori[1]+
                " "+ori[2]+
                " "+ori[3]+"\r\n");
    // VRML treats commas as whitespace, so this line still reads as three numbers.
    vrml.append("  translation 0.0,  0.0 ,0.0\r\n");

    vrml.append("  children [ \r\n");
    vrml.append("   Shape {\r\n");
    vrml.append("appearance Appearance { material Material {\r\n");
    vrml.append("  diffuseColor .851 .58 .49\r\n");
    vrml.append("  ambientIntensity .359\r\n");
    vrml.append("  specularColor .157 .165 .137\r\n");
    vrml.append("  emissiveColor .239 .122 0\r\n");
    vrml.append("}}      \r\n");
    vrml.append("      geometry\r\n");
    vrml.append("      IndexedFaceSet {\r\n");
    vrml.append("        coord Coordinate {\r\n");
    vrml.append("        point [\r\n");
    vrml.append("          2.0 0.0 0.0,\r\n");
    vrml.append("          0.0 1.0 0.0,\r\n");
    vrml.append("         -1.0 0.0 0.0\r\n");
    vrml.append("        ]\r\n");
    vrml.append("      }\r\n");
    vrml.append("      ccw TRUE\r\n");
    vrml.append("      solid FALSE\r\n");
    vrml.append("      convex TRUE\r\n");
    vrml.append("      coordIndex [\r\n");
    vrml.append("          0,1,2,-1\r\n");
    vrml.append("      ]\r\n");
    vrml.append("    } #IndexedFaceSet\r\n");
    vrml.append("   } # shape      \r\n");
    vrml.append("   ]}  \r\n");
    vrml.append("   ] # Fin Children\r\n");
    vrml.append(" } # Fin Group\r\n");
    // The property value (a URI) is turned into a path and concatenated directly with the file
    // name, so it must end with a path separator.
    new EcritureFichier(vrml.toString(),SystemConfig.getPathFromProperty("dortaria.result")+"Test.wrl");
   
  }

   /**
   * Indique un sortie du format VRML(defaut) ou X3D
   * @param vo Un boolean
   */
  public static void setVrmlOutput(boolean vo) {
     // Only addVrmlViewpoint reads this flag.
     vrmlOutput = vo;
   }

   /**
     * Retourne l'état du format vrml/x3d
     * @return Un boolean
     */
    public static boolean isVrmlOutput() {
       return vrmlOutput;
     }




}
