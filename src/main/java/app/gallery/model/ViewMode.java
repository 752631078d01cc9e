/*
 * The two display modes; FileGridAdapter shows selection icons and toggles selection on click only
 * in Edit.
 */
package app.gallery.model;

public enum ViewMode {
    Edit,
    Normal
}
