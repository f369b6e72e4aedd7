package net.dortaria.common.geometry.referentiel;

import java.util.EventListener;

/**
 * Listener for ref changes. Implementers also see the ReferentielConstants constants unqualified.
 */
public interface IReferentielUser extends EventListener, ReferentielConstants {
    /**
     * Message émis lors de changement de valeur d'un référentiel.
     * @param refName nom du réferentiel
     * @param aValue  nouvelle valeur.
     */
    void referentielUpdate(String refName, Object aValue);
}
