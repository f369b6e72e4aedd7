/*
 * Base class for plan, axis and origin definitions of a change of reference frame, which keeps
 * only the integer selection code saying how a definition was built. The code families and the
 * label table below share that code space, and toString turns a code into its label.
 */
package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.ACalculGeometrique;

/**
 * Definitions de normalisation d'un changement de repere.
 */
abstract class Definition_ extends ACalculGeometrique {
    /**
     * Plan construction codes 0 to 5, in the same order as the first six labels.
     */
    public static final int PLAN_PARALLELE_3PT = 0;
    public static final int PLAN_ORTHO_2PT = 1;
    public static final int PLAN_ORTHO_VECTEUR = 2;
    public static final int PLAN_HORIZONTAL = 3;
    public static final int PLAN_ROTATION_OX = 4;
    public static final int PLAN_ROTATION_OY = 5;

    /**
     * Axis codes restart at 0, so a code only makes sense together with the kind of definition
     * holding it.
     */
    public static final int OX_PARALLELE_2PT = 0;
    public static final int OY_PARALLELE_2PT = 1;
    public static final int OX_PARALLELE_VECTEUR = 2;
    public static final int OY_PARALLELE_VECTEUR = 3;
    public static final int ROTATION_AUTOUR_OZ = 4;

    public static final int ORIGINE_NEWBASE = 0;
    public static final int ORIGINE_OLDBASE = 1;

    /**
     * Thirteen labels: six plan, then five axis, then two origin.
     */
    static public final String[] definitionsReferentiel = {
        "plan defini par 3 points"
        , "plan perpendiculaire e 2 points"
        , "plan perpendiculaire e un vecteur"
        , "plan horizontal"
        , "plan defini par rotation autour de OX"
        , "plan defini par rotation autour de OY"

        , "OX parallele e un vecteur defini par deux points"
        , "OY parallele e un vecteur defini par deux points"
        , "OX parallele e un vecteur"
        , "OY parallele e un vecteur"
        , "axes OX, OY definis par rotation autour de OZ"

        , "origine definie dans la nouvelle base"
        , "origine definie par ses coordonnees dans l'ancienne base"
    };

    /**
     * DefinitionReferentiel stores -1 here.
     */
    protected int selection;

    protected Definition_(int aSelection) {
        selection = aSelection;
    }

    /**
     * Always throws; s is appended to the common message.
     */
    protected void fail(String s) {
        throw new RefDefinitionException(
          " Erreur de definition de changement de referentiel !!" + s);
    }

    /**
     * DefinitionReferentiel.getTransformation compares this with ROTATION_AUTOUR_OZ and
     * PLAN_HORIZONTAL.
     */
    int getSelection() {
        return selection;
    }


    @Override
    public String toString() {
        // Out-of-range codes such as -1 or 13 give an empty string instead of an array exception;
        // 3 gives "plan horizontal".
        return (selection >= 0 && selection < definitionsReferentiel.length)
                ? definitionsReferentiel[selection]
                : "";
    }

}
