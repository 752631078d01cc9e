/*
 * Saves each file path in a list through MediaSaver on an io scheduler, then emits one Boolean
 * that is true only when every save succeeded.
 */
package app.device.config;

import app.device.settings.contract.ObservableView;
import app.device.util.ActivityTracker;

import com.taltalia.qvfun.device.manage.common.ManagePresenter;

import app.util.MediaSaver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 文件处理 Presenter 实现
 * <p>
 * 对列表中的每个文件调用 MediaSaver.saveFile，全部成功时发出 true。
 */
public class FileExistPresenter
        extends ManagePresenter
        implements ObservableView {

    @Override
    public Observable<Boolean> observeItems(List<String> ids) {
        // Nothing runs until subscription, and subscribeOn moves the loop onto Schedulers.io.
        return Observable.create((ObservableEmitter<Boolean> e) -> {
            boolean success = true;
            for (int i = 0; i < ids.size(); i++) {
                File file = new File(ids.get(i));
                if (!MediaSaver.saveFile(ActivityTracker.getInstance(), file)) {
                    // A failure does not stop the loop, so later files are still saved. An empty
                    // list emits true.
                    success = false;
                }
            }

            e.onNext(success);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io());
    }
}
