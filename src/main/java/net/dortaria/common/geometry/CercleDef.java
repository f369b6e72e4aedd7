/*
 * Circle description: PlanDef plane data plus a centre point and a radius, stored exactly as
 * given.
 */
package net.dortaria.common.geometry;

class CercleDef extends PlanDef {
  IPoint3D centre;
  double rayon;

  public CercleDef(IPoint3D centre_Cercle, IPoint3D normale_Plan, double d_Plan, double rayon_Cercle) {
    super(normale_Plan, d_Plan);
    this.centre = centre_Cercle;
    this.rayon = rayon_Cercle;
  }
}
