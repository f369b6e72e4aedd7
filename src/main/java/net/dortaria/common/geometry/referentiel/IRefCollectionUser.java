package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.relation.IConnectableObject;

/**
 * Interface minimum pour les objets qui utilisent une collection de référentiels.
 */
public interface IRefCollectionUser extends IConnectableObject {
    /**
     * Nécessaire à la publication du référentiel
     * @param newCollection collection de SimpleRef.
     */
    void setRefCollection(RefCollection newCollection);

    /**
     * Message émis lors de changement de valeur de cet objet sur le réferentiel.
     *
     * @param refName nom du réferentiel
     * @param aValue  nouvelle valeur.
     */
    void refCollectionUpdate(String refName, Object aValue);

}
