package net.dortaria.common.geometry.primitive;

/**
 * Codes returned by getPrimitiveType; each primitive type needs its own distinct value.
 */
public interface PrimitiveConstants {

    /**
     * Constante servant à identifier une droite.
     */
    public final static int DROITE = 0;

    /**
     * Constante servant à identifier un plan.
     */
    public final static int PLAN = 1;

    /**
     * Constante servant à identifier un cercle.
     */
    public final static int CERCLE = 2;

    /**
     * Constante servant e identifier un cylindre.
     */
    public final static int CYLINDRE = 3;

    /**
     * Constante servant e identifier une sphere.
     */
    public final static int SPHERE = 4;

}
