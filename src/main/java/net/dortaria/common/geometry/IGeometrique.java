package net.dortaria.common.geometry;

import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * Interface de definition commune des objets geometriques :
 * Primitive (Pt) et Bloc(BlocPoint3Dr)
 */
public interface IGeometrique 
    extends IIdentifiedObject, Cloneable {
  
  /**
   * Indices of x, y and z in coordinate arrays.
   */
  int COORD_X = 0;
  int COORD_Y = 1;
  int COORD_Z = 2;
  
  /**
   * 1 metre --> 1 dixieme de micron
   */
  double epsilon7 = 1e-7;
  /**
   * 1 metre -> 1 milimicron
   */
  double epsilon9 = 1e-9;

  double epsilon15 = 1e-15;

  /**
   * Coordinates closer than 1e-7 are treated as equal.
   */
  double SEUILEGALITE = epsilon7;

  boolean actif();

  /**
   * Indique si l'objet est valide
   * @return boolean : vrai si valide
   */
  boolean valid();

  void actif(boolean activeP);

  void valid(boolean validP);

  boolean select();

  void select(boolean selectP);

  /**
   * Redeclared here because Object.clone is protected. This lets any geometric object be copied
   * through this interface.
   */
  Object clone(); // pouvoir cloner n'importe  quel objet geometrique

  /**
   *
   * @return Object l'objet qui possede l'objet geometrique
   */
  Object getOwner();

  /**
   * determine quel est l'objet qui possede celui-ci : un CoordSystem, un BlocPfixeur
   * @param parent Object l'objet proprietaire
   */
  void setOwner(Object parent);

}
