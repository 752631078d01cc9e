/*
 * A process-wide mutable switch; KeyConfig reads it before logging key access.
 */
package app.config;

public class DebugFlags {
    public static boolean debugEnabled;
}
