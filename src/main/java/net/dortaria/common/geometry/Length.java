/*
 * Enumerates length units as fixed Unit instances whose int values match their positions in
 * c_ValueSet, with lookup by int or by string value. The ISO unit is always METER.
 */
package net.dortaria.common.geometry;

public class Length extends Unit
{
    private Length(int p_IntValue, String p_StringValue)
    {
        super(p_IntValue, p_StringValue, "length");
    }
    public Unit getIso()
    {
        return METER;
    }
    public static int METER_VALUE = 0;

    public static String METER_DESCRIPTION = "metre";

    public static Length METER = new Length(
        METER_VALUE, METER_DESCRIPTION);

    public static int MILLIMETER_VALUE = 1;

    public static String MILLIMETER_DESCRIPTION = "mm";

    public static Length MILLIMETER = new Length(
        MILLIMETER_VALUE, MILLIMETER_DESCRIPTION);

    public static int INCH_VALUE = 2;

    public static String INCH_DESCRIPTION = "inch";

    public static Length INCH = new Length(
        INCH_VALUE, INCH_DESCRIPTION);

    public static int PIXEL_VALUE = 3;

    public static String PIXEL_DESCRIPTION = "pixel";

    /**
     * Anonymous subclass, so that pixels report no ISO conversion.
     */
    public static Length PIXEL = new Length(
        PIXEL_VALUE, PIXEL_DESCRIPTION)
    {
        public boolean hasIsoConversion() 
        {
            return false;
        }
    };

    /**
     * Declared after the four constants so that static initialisation has already built them;
     * declared earlier, the array would hold nulls.
     */
    private final static Unit[] c_ValueSet = new Unit[] { 
        METER, 
		MILLIMETER,
        INCH,
        PIXEL 
    };

    public final static Unit[] getValueSet() { return c_ValueSet; }

    /**
     * Indexes the array directly, so 2 gives INCH and any value outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static Unit toLength(int param1)
    {
        return c_ValueSet[param1];
    }
	
    /**
     * Uses an exact, case-sensitive match, so "mm" gives MILLIMETER; returns null when nothing
     * matches.
     */
    public final static Unit toLength(String param1)
    {
        Unit result = null;
		for (int i = 0, c = c_ValueSet.length; i < c; i++)
		{
			if (c_ValueSet[i].getStringValue().equals(param1))
			{
				result = c_ValueSet[i];
				break;
			}
		}
        return result;
    }
}
