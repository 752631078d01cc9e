package lib.base.core.util;

/**
 * Global sizes that App sets at start.
 */
public class SizeConfig {
    /**
     * These are 0 until App sets them.
     */
    public static int largeSize;
    public static int mediumSize;
    public static int smallSize;
}
