/*
 * Serves gallery data from disk. loadItems scans the video and album folders on an IO thread,
 * sorts the results by group name and gives every item in a group the same sequence number.
 * removeItems deletes files by path, and checkPaths passes each path to MediaSaver.saveFile and
 * emits one flag that is true only if every save succeeded. The methods share no state, so they
 * can be called in any order.
 */
package app.media;

import app.mvp.BaseController;
import app.gallery.contract.SelectionView;
import app.gallery.model.GalleryItem;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.publico.util.ImageUtil;

import app.device.util.ActivityTracker;
import app.util.MediaSaver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AlbumFileManager extends BaseController implements SelectionView {
    @Override
    public void removeItems(List<String> list) {
        // A null or empty list does nothing. A path that does not exist only makes File.delete
        // return false, and that result is not used.
        if (list != null && !list.isEmpty()) {
            for (String path : list) {
                File file = new File(path);
                file.delete();
            }
        }
    }

    @Override
    public Observable<List<GalleryItem>> loadItems() {
        // Nothing is scanned until a caller subscribes. subscribeOn then moves the scan, sort and
        // numbering onto the IO pool.
        return Observable.create(new ObservableOnSubscribe<List<GalleryItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GalleryItem>> e) throws Exception {
                List<GalleryItem> items = new ArrayList<GalleryItem>();
                ImageUtil.collectMediaFiles(SDKVariates.VIDEO_PATH, items);
                ImageUtil.collectMediaFiles(SDKVariates.ALBUM_PATH, items);
                // Sorts in descending order by comparing rhs to lhs, so the highest group name
                // comes first and items with equal names end up next to each other.
                Collections.sort(items, new Comparator<GalleryItem>() {
                    @Override
                    public int compare(GalleryItem lhs, GalleryItem rhs) {
                        return rhs.getGroupName().compareTo(lhs.getGroupName());
                    }
                });
                //把每个分组的timestamp改为相同值
                int nTimeStamp = 1;//从1开始
                // Maps each group name to the number it got when first seen, so numbers follow
                // sorted order. For example, sorted names B, B, A get 1, 1, 2.
                Map<String, Integer> groupsMap = new HashMap<String, Integer>();
                ListIterator<GalleryItem> it = items.listIterator();
                while (it.hasNext()) {
                    GalleryItem item = it.next();
                    String key = item.getGroupName();
                    if (!groupsMap.containsKey(key)) {
                        item.setTimestamp(nTimeStamp);
                        groupsMap.put(key, nTimeStamp);
                        nTimeStamp++;
                    } else {
                        int value = groupsMap.get(key);
                        item.setTimestamp(value);
                    }
                }
                // Emits the whole list once and then completes. An exception thrown during the
                // scan reaches subscribers through onError instead.
                e.onNext(items);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> checkPaths(List<String> paths) {
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            boolean saveResult = true;
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                if (!MediaSaver.saveFile(ActivityTracker.getInstance(), file)) {
                    saveResult = false;
                }
            }
            e.onNext(saveResult);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }
}
