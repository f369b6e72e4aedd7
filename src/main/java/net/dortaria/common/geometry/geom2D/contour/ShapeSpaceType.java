package net.dortaria.common.geometry.geom2D.contour;

import net.dortaria.common.util.EnumeratedType;

/**
 * A ShapeSpaceType is an enumeration class used to specify the shape space of a model.
 * These EnumeratedType are built (singleton) from NULL_SPACE_STRING, ..., CONTROLPOINT_STRING
 * static attributes and the enumerated values can be retrieved.
 *
 * @see EnumeratedType
 */
public final class ShapeSpaceType extends EnumeratedType {
    /**
     * The int values are both the indexes into c_ValueSet and the case labels in
     * ModelSpace.Default. Renumbering requires updating all of them.
     */
    public static final int NULL_SPACE_INT = 0;
    public static final String NULL_SPACE_STRING = "NULL_SPACE";
    /**
     * Static fields initialize in textual order. c_ValueSet must stay declared after every
     * constant, or it would hold nulls.
     */
    public static final ShapeSpaceType NULL_SPACE =
            new ShapeSpaceType(NULL_SPACE_INT, NULL_SPACE_STRING,
                    getResourceString(NULL_SPACE_STRING));
    public static final int TRANSLATION_INT = 1;
    public static final String TRANSLATION_STRING = "TRANSLATION";

    public static final ShapeSpaceType TRANSLATION =
            new ShapeSpaceType(TRANSLATION_INT, TRANSLATION_STRING,
                    getResourceString(TRANSLATION_STRING));
    public static final int EUCLIDEANSYM_INT = 2;
    public static final String EUCLIDEANSYM_STRING = "EUCLIDEANSYM";
    public static final ShapeSpaceType EUCLIDEANSYM =
            new ShapeSpaceType(EUCLIDEANSYM_INT, EUCLIDEANSYM_STRING,
                    getResourceString(EUCLIDEANSYM_STRING));
    public static final int AFFINEXY_INT = 3;
    public static final String AFFINEXY_STRING = "AFFINEXY";

    public static final ShapeSpaceType AFFINEXY =
            new ShapeSpaceType(AFFINEXY_INT, AFFINEXY_STRING,
                    getResourceString(AFFINEXY_STRING));
    public static final int AFFINEXYZ_INT = 4;
    public static final String AFFINEXYZ_STRING = "AFFINEXYZ";
    public static final ShapeSpaceType AFFINEXYZ =
            new ShapeSpaceType(AFFINEXYZ_INT, AFFINEXYZ_STRING,
                    getResourceString(AFFINEXYZ_STRING));
    public static final int CONTROLPOINT_INT = 5;
    public static final String CONTROLPOINT_STRING = "CONTROLPOINT";
    public static final ShapeSpaceType CONTROLPOINT =
            new ShapeSpaceType(CONTROLPOINT_INT, CONTROLPOINT_STRING,
                    getResourceString(CONTROLPOINT_STRING));
    // value set of enumerated values, indexed by int value
    private final static ShapeSpaceType[] c_ValueSet =
            {NULL_SPACE, TRANSLATION, EUCLIDEANSYM, AFFINEXY, AFFINEXYZ, CONTROLPOINT};

    /**
     * Constructor.
     *
     * @param p_IntValue    an int
     * @param p_StringValue a String
     * @param p_DisplayName a String
     * @see EnumeratedType
     */
    private ShapeSpaceType(int p_IntValue, String p_StringValue, String p_DisplayName) {
        super(p_IntValue, p_StringValue, p_DisplayName);
    }

    /**
     * Retrieves the value set of the enumerated type.
     *
     * @return a EnumeratedType[]
     */
    public final static EnumeratedType[] getValueSet() {
        // Returns the internal array itself, so writing into it changes the lookups for every
        // caller.
        return c_ValueSet;
    }

    /**
     * Retrieves the value set of the enumerated ShapeSpaceType.
     *
     * @return a ShapeSpaceType[]
     */
    public final static ShapeSpaceType[] getShapeSpaceTypes() {
        return c_ValueSet;
    }

    /**
     * Converts an int to ShapeSpaceType according to the values
     * NULL_SPACE_INT, TRANSLATION_INT, ..., CONTROLPOINT_INT
     *
     * @param p_Value an int
     * @return a ShapeSpaceType
     */
    public final static ShapeSpaceType toShapeSpaceType(int p_Value) {
        // There is no range check: a value outside 0..5 throws ArrayIndexOutOfBoundsException.
        return c_ValueSet[p_Value];
    }

    /**
     * Converts a String to ShapeSpaceType according to the names
     * NULL_SPACE_STRING, TRANSLATION_STRING, ..., CONTROLPOINT_STRING
     *
     * @param value a String
     * @return a ShapeSpaceType, or null if no type has this name
     */
    public final static ShapeSpaceType toShapeSpaceType(String value) {
        // The match is exact and case-sensitive. A null or unknown name returns null.
        ShapeSpaceType result = null;
        int c = c_ValueSet.length;
        for (int i = 0; i < c; i++) {
            if (c_ValueSet[i].getStringValue().equals(value)) {
                result = c_ValueSet[i];
                break;
            }
        }
        return result;
    }

    /**
     * Returns the display name for the given key (the key itself).
     *
     * @param p_Key a String
     * @return a String
     */
    public static String getResourceString(String p_Key) {
        // The display name is the key itself, so the display names equal the *_STRING constants.
        return p_Key;
    }
}
