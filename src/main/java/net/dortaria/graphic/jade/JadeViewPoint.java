package net.dortaria.graphic.jade;

import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * The view point is itself a Transform3D. Each do* call post-multiplies a new transform, so the
 * operations compose in call order, each in the frame left by the ones before.
 */
public class JadeViewPoint
    extends Transform3D
    implements IIdentifiedObject, IJadeTransformable {

  // identifiant numerique de l'objet
  private int idn = -1;

  // identifiant chaîne de caractères de l'objet
  private String name = null;

  /**
   * Returns the logical identifier of object
   *
   * @return int IdN
   */
  public int getIdn() {
    return idn;
  }

  /**
   * All attempts to change IdN value are failed
   *
   * @param newIdn no effect
   */
  public void setIdn(int newIdn) {
    System.err.println("You are not authorized to change object IdN");
  }

  /**
   * Returns the name of object
   *
   * @return String name
   */
  public String getName() {
    return name;
  }

  public String getIdentifier() {
    return getName() + "_" + getIdn();
  }

  /**
   * Sets the name of object
   *
   * @param newName String name
   */
  public void setName(String newName) {
    name = newName;
  }

  public void doTranslation(Vector3d v) {
    Transform3D nt = new Transform3D();
    nt.setIdentity();
    nt.setTranslation(v);

    // mul(this, nt) sets this = this * nt. A translation made after a rotation therefore moves
    // along the rotated axes.
    mul(this, nt);
  }

  public void doTranslation(double x, double y, double z) {
    doTranslation(new Vector3d(x, y, z));
  }

  public void doRotation(AxisAngle4d a) {
    Transform3D nt = new Transform3D();
    nt.setIdentity();
    nt.setRotation(a);
    mul(this, nt);
  }

  public void doRotation(double x, double y, double z, double angle) {
    doRotation(new AxisAngle4d(x, y, z, angle));
  }

  public void doScale(double ratio) {

  }

  public void doTransform(Transform3D t) {
    mul(this, t);
  }

  public Group getGroup() {
    return null;
  }

  public String toString() {
    String str = new String();
    str += name;
    // IdN is shown only when greater than 1. IdN 0 or 1 prints just the name.
    if (idn > 1) {
      str = str + " " + idn;
    }
    return str;
  }

  public JadeViewPoint(String ids, int idn) {

    super();
    name = ids;
    this.idn = idn;
    // A new view point starts as the identity transform, at the origin with no rotation.
    setIdentity();
  }

  public JadeViewPoint(String ids, int idn, Transform3D t) {

    super(t);
    name = ids;
    this.idn = idn;

  }

}
