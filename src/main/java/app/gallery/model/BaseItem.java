/*
 * Abstract root type for list entries; it declares no members, and GalleryItem extends it.
 */
package app.gallery.model;

public abstract class BaseItem {
}
