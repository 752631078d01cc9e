/*
 * File operations for the item list. verifyFiles passes each path to MediaSaver.saveFile on an IO
 * thread and emits one combined flag. deleteFile removes a single file if it exists.
 */
package app.media;

import app.mvp.BaseController;
import app.gallery.contract.ItemListView;
import app.device.util.ActivityTracker;
import app.util.DebugLog;
import app.util.MediaSaver;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class MediaFileManager extends BaseController implements ItemListView {
    public Observable<Boolean> verifyFiles(final List<String> pathList) {
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // Starts true and can only turn false. One failed path makes the result false, but the
            // loop still tries all the remaining paths.
            boolean saveResult = true;
            for (int i = 0; i < pathList.size(); i++) {
                File file = new File(pathList.get(i));
                if (!MediaSaver.saveFile(ActivityTracker.getInstance(), file)) {
                    saveResult = false;
                }
            }
            e.onNext(saveResult);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    public void deleteFile(String url) {
        File file = new File(url);
        // Missing files are skipped without logging. The logged value is the boolean that
        // File.delete returns.
        if (file.exists()) {
            boolean ret = file.delete();
            DebugLog.info("delete ret: " + ret);
        }
    }
}
