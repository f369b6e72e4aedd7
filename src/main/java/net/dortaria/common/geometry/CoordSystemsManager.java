package net.dortaria.common.geometry;

/**
 * Interface pour la gestion des collections et des références des Blocs géométriques
 * orientés.
 */
public interface CoordSystemsManager {
  void setPrimaryKey(String systName);
  void setActiveRef(String orientedBlocId, int orientedBlocRef);

  /**
   * Associates one oriented-bloc type code with the factory class for that type.
   */
  void blocFactoryRegister(int orientedBlocType, Class factory);

  boolean addOrientedBloc(OrientedBloc ob);
  boolean removeOrientedBloc(OrientedBloc ob);
}
