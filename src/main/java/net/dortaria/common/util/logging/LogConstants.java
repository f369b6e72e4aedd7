package net.dortaria.common.util.logging;

/**
 * Log level constants and their string values.
 */
public interface LogConstants
{

    /** The level of logging. */
    public static final int LEVEL_NONE = 0;

    /** The level of logging. */
    public static final int LEVEL_CRITICAL = 1;

    /** The level of logging. NORMAL is the default. */
    public static final int LEVEL_NORMAL = 2;

    /** The level of logging. */
    public static final int LEVEL_DEBUG = 3;

    /** The value of logging. */
    public static final String VAL_LEVEL_NONE = "NONE";

    /** The value of logging. */
    public static final String VAL_LEVEL_CRITICAL = "CRITICAL";

    /** The value of logging. */
    public static final String VAL_LEVEL_NORMAL = "NORMAL";

    /** The value of logging. */
    public static final String VAL_LEVEL_DEBUG = "DEBUG";
}
