package net.dortaria.common.geometry;

/*
 * Définition d'un système de coordonnées
 */
public interface CoordinateSystem 
{
    /**
     * The system is described entirely by its orientation, which can be read or replaced.
     */
    Orientation getOrientation();
    void setOrientation(Orientation p_Orientation);
}
