/*
 * Loads gallery items from the model, filters them by device, media type and date, and pushes the
 * result to the view together with the current view mode. allFiles is the unfiltered cache and
 * displayedFiles the list handed to setItems; both list objects are cleared and refilled rather
 * than replaced. refreshList reloads allFiles and then re-runs applyFilter, so filters set by
 * saveDeviceInfo survive a reload. Deleting paths goes through the model followed by a full
 * reload. Depending on KeyguardUtil.isAvailable, selectPaths either checks the chosen paths
 * through the model or queues them for export.
 */
package app.presenter;

import android.text.TextUtils;

import app.mvp.BasePresenter;
import app.file.export.ExportController;
import app.gallery.contract.GalleryView;
import app.gallery.contract.ModeView;
import app.gallery.contract.SelectionView;
import app.gallery.model.GalleryItem;
import app.gallery.model.ViewMode;
import app.util.DebugLog;
import app.util.HashUtil;
import app.util.KeyguardUtil;

import com.taltalia.qvfun.publico.util.CallbackObserver;
import com.thomson.athomesecurity.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FileListPresenter extends BasePresenter<SelectionView, ModeView> implements GalleryView {
    /**
     * setMode only stores the value. The view sees it on the next setItems call from applyFilter.
     */
    public ViewMode mode = ViewMode.Normal;
    private List<GalleryItem> allFiles = new ArrayList<>();
    private List<GalleryItem> displayedFiles = new ArrayList<>();

    /**
     * An empty or null value means no device filter. deviceCidFilter holds the md5Compact hash of
     * the same name and is accepted as an alternative subtitle.
     */
    private String deviceFilter;
    private String deviceCidFilter;
    // -1: any media type, 0: picture, 1: video
    private int typeFilter = -1;
    /**
     * An empty or null value means every date; otherwise it must equal an item's group name.
     */
    private String dateFilter;

    public FileListPresenter(SelectionView model, ModeView view) {
        super(model, view);
    }

    @Override
    public ViewMode getMode() {
        return mode;
    }

    @Override
    public void setMode(ViewMode mode) {
        this.mode = mode;
    }

    @Override
    public void refreshList() {
        DebugLog.info("getFileList");
        getModel().loadItems()
                .map(list -> {
                    DebugLog.info("fileBeen", "fileBeen.size()=====" + list.size());
                    allFiles.clear();
                    allFiles.addAll(list);
                    return 0;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<Integer>(disposables, this) {
                    @Override
                    public void onSuccess(Integer integer) {
                        applyFilter();
                    }
                });
    }

    @Override
    public void deletePaths(List<String> paths) {
        // Deleted entries are not removed locally; the whole list is reloaded so displayedFiles
        // reflects the model.
        getModel().removeItems(paths);
        refreshList();
    }

    @Override
    public void selectPaths(List<String> list) {
        // An empty selection does nothing.
        if (list.size() < 1) return;

        if (KeyguardUtil.isAvailable()) {
            getView().showLoading();
            getModel().checkPaths(list)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( new CallbackObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean isFinished) {
                                super.onSuccess(isFinished);
                                // Loading is hidden and the Boolean result passed to
                                // setSelectAllState only while the view is still attached.
                                if (isViewAttached()) {
                                    getView().hideLoading();
                                    getView().setSelectAllState(isFinished);
                                }
                            }
                        }
                    );
        } else {
            new ExportController(getView().getActivity(), list).queueFiles();
        }
    }

    @Override
    public void saveDeviceInfo(String deviceName, String deviceType, String deviceDate) {
        // No name or the all-devices label clears the device filter. For a named device, the
        // stored hash also lets items whose subtitle holds the hashed form match.
        if (!TextUtils.isEmpty(deviceName) && !deviceName.equals(getString(R.string.key_all_device))) {
            deviceFilter = deviceName;
            deviceCidFilter = HashUtil.md5Compact(deviceName);
        }
        else {
            deviceFilter = "";
        }

        // The picture label maps to 0 and the video label to 1; an empty or unrecognised label
        // means any type (-1).
        if (TextUtils.isEmpty(deviceType)) {
            typeFilter = -1;
        }
        else if (deviceType.equals(getString(R.string.key_picture))) {
            typeFilter = 0;
        }
        else if (deviceType.equals(getString(R.string.key_video))) {
            typeFilter = 1;
        }
        else {
            typeFilter = -1;
        }

        // deviceDate is expected to be non-null here. The all-dates label clears the date filter.
        if (deviceDate.equals(getString(R.string.key_all_date))) {
            dateFilter = "";
        }
        else {
            dateFilter = deviceDate;
        }

        applyFilter();
    }

    private void applyFilter() {
        // With no filter active, the full list is copied straight across on the calling thread and
        // the background pass is skipped.
        if (TextUtils.isEmpty(deviceFilter) && typeFilter == -1 && TextUtils.isEmpty(dateFilter)) {
            displayedFiles.clear();
            displayedFiles.addAll(allFiles);
            getView().setItems(displayedFiles, mode);

            return;
        }

        // Filtering reads allFiles on the io scheduler and delivers the result on the main thread.
        // For example, device "cam1", the video label and all dates keeps only items of media type
        // 1 whose subtitle is "cam1" or its hash.
        Observable.create((ObservableEmitter<List<GalleryItem>> emitter) -> {
            List<GalleryItem> files = new ArrayList<>();
            for (int i = 0; i < allFiles.size(); i++) {
                GalleryItem item = allFiles.get(i);

                // An item is kept only if all three tests pass. Each test counts as passed when
                // its filter is empty or -1.
                boolean cidMatch = TextUtils.isEmpty(deviceFilter) || deviceFilter.equals(item.getSubtitle()) || deviceCidFilter.equals(item.getSubtitle());
                if (!cidMatch)
                    continue;

                boolean typeMatch = typeFilter == -1 || typeFilter == item.getMediaType();
                if (!typeMatch)
                    continue;

                boolean dateMatch = TextUtils.isEmpty(dateFilter) || dateFilter.equals(item.getGroupName());
                if (!dateMatch)
                    continue;

                files.add(item);
            }

            emitter.onNext(files);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<List<GalleryItem>>(disposables, this, false, true) {
                    @Override
                    public void onSuccess(List<GalleryItem> gridDisplayBeens) {
                        super.onSuccess(gridDisplayBeens);
                        displayedFiles.clear();
                        displayedFiles.addAll(gridDisplayBeens);

                        getView().setItems(displayedFiles, mode);
                    }
                });
    }

}
