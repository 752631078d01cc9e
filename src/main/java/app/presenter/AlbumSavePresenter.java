/*
 * Presenter for saving and deleting album items. saveAlbumToPhone prompts through TitleBarHelper
 * first. If KeyguardUtil reports support, it runs MediaFileManager.verifyFiles and shows the
 * result; otherwise it hands the paths to ExportController. setItems must be called before
 * removeItem, which deletes the file, removes the item from that list and shows or hides controls
 * based on what remains.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;

import app.mvp.BasePresenter;
import app.gallery.contract.PlayerControlView;
import app.gallery.contract.SimpleView;
import app.gallery.model.GalleryItem;
import app.file.export.ExportController;
import app.media.MediaFileManager;
import app.util.KeyguardUtil;

import com.taltalia.qvfun.publico.util.CallbackObserver;
import com.taltalia.qvfun.publico.util.TitleBarHelper;
import com.thomson.athomesecurity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class AlbumSavePresenter extends BasePresenter<MediaFileManager, PlayerControlView> implements SimpleView {
    /**
     * Prompt helper whose callback is replaced on every save request.
     */
    private TitleBarHelper saver;
    private List<GalleryItem> items;
    public Context context;

    public AlbumSavePresenter(Context context, PlayerControlView v) {
        super(new MediaFileManager(), v);
        this.context = context;
        saver = new TitleBarHelper(context);
    }

    public void saveAlbumToPhone(final List<String> paths) {
        // Null or empty input returns before any prompt is shown.
        if (paths == null || paths.isEmpty()) return;
        saver.setCallback(new TitleBarHelper.Callback() {
            @Override
            public void onProceed() {
                if (KeyguardUtil.isSupported()) {
                    getView().showLoading();
                    getModel().verifyFiles(paths).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CallbackObserver<Boolean>() {
                                @Override
                                public void onSuccess(Boolean request) {
                                    super.onSuccess(request);
                                    // The view may have detached while the save was running.
                                    // hideLoading and the result are delivered only if it is still
                                    // attached.
                                    if (isViewAttached()) {
                                        getView().hideLoading();
                                        getView().showSaveResult(request);
                                    }
                                }
                            });
                } else {
                    // On this branch the cast requires the context given to the constructor to be
                    // an Activity.
                    ExportController exportController = new ExportController((Activity)context, paths);
                    exportController.queueFiles();
                }
            }
        });
        // The save work above runs only from the onProceed callback, not directly from this call.
        saver.request(context.getString(R.string.key_album_save_to_phone));
    }

    public void setItems(List<GalleryItem> playlist) {
        items = playlist;
    }

    public void removeItem(GalleryItem item) {
        getModel().deleteFile(item.getUrl());
        // The list given to setItems is changed in place, so the caller's playlist loses the item
        // too.
        items.remove(item);
        // Controls stay visible while at least one item remains. Removing the last item hides
        // them.
        if (items.size() > 0) {
            getView().showControls();
        } else {
            getView().hideControls();
        }
    }
}
