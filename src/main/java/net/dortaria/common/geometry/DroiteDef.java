package net.dortaria.common.geometry;

class DroiteDef {
  IPoint3D point; // un point de la droite
  IPoint3D axe; // le vecteur directeur

  public DroiteDef(IPoint3D origine, IPoint3D directeur, boolean isUnVecteur) {
    point = origine;
    // When isUnVecteur is true, normer() is applied to the caller's own object. Otherwise the axis
    // comes from origine toward the point directeur.
    if ( isUnVecteur ) {
      axe = directeur;
    } else {
      axe = origine.vecteur(directeur);
    }
    axe.normer();
  }
}
