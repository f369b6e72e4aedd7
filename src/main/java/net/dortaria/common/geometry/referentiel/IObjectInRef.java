package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

/**
 * A point that knows the ref its coordinates are defined in. BlocRef3D.adjustPoint3D transforms it
 * from that ref and sets the active ref to the bloc's name.
 */
public interface IObjectInRef extends IPoint3D {
    /**
     * Nom du referentiel d'origine de l'objet, dans lequel
     * ses coordonnees sont definies.
     *
     * @return nom du referentiel d'origine de l'objet.
     */
    public String getRefOrigine();

    /**
     * Nom du referentiel d'utilisation de l'objet.
     * Peut etre different du referentiel d'origine.
     *
     * @return nom du referentiel d'exploitation de l'objet.
     */
    public String getRefActif();

    /**
     * Definition du referentiel dans lequel on utilise l'objet.
     * @param refName nom du referentiel.
     */
    public void setRefActif(String refName);
}
