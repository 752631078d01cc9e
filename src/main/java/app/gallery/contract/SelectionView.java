/*
 * View contract with two RxJava Observable results, one checking a list of paths and one loading
 * GalleryItem entries, plus a direct call that removes items by path.
 */
package app.gallery.contract;

import io.reactivex.Observable;

import java.util.List;

import app.gallery.model.GalleryItem;
import app.mvp.BaseView;

public interface SelectionView extends BaseView {
    Observable<Boolean> checkPaths(List<String> paths);

    void removeItems(List<String> paths);

    Observable<List<GalleryItem>> loadItems();
}
