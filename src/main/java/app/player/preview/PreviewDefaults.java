/*
 * Holds one public, mutable static integer shared by all callers, starting at 1.
 */
package app.player.preview;

public class PreviewDefaults {
    public static int defaultValue = 1;
}
