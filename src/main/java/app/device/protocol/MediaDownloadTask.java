/*
 * Downloads one or more media files from a device to a local path through the native file-download
 * functions, and reports one final integer result plus optional progress. download looks the
 * device up by IP through DeviceManager, copies its port and data encode key into the task, and
 * subscribes on the main thread to createObservable. The observable's body runs on the io
 * scheduler. It builds a local target URI, finds a port if none is known, creates and starts a
 * native handle, then polls progress until it finishes, fails or stalls.
 */
package app.device.protocol;

import android.text.TextUtils;

import app.device.control.DeviceManager;
import app.common.callback.DeviceCallback;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MediaDownloadTask {
    private QvSearchMedia searchMedia;
    private String encodeKey;
    private String filePath;
    /**
     * Handle from fileDownloadCreate, where -1 means creation failed; stopDownload passes it back
     * to the native layer.
     */
    private long downloadHandle;
    /**
     * A value of 0 or less makes createObservable look the port up from deviceIp; the constructor
     * sets -1.
     */
    private int port;
    private String deviceIp;
    private boolean merge;
    private SimpleLoadListener progressListener;
    /**
     * Set once the native download has started. stopDownload acts only while it is true, and
     * clearing it ends the polling loop after its next sleep.
     */
    private boolean running = false;

    /**
     * Holds the subscription made in download, so that stopDownload can dispose it when localTask
     * is true.
     */
    private Disposable disposable = null;

    /**
     * Wraps the single file in a one-element list with no encode key and port -1, so both must
     * come from download or from the port lookup.
     */
    public MediaDownloadTask(String deviceIp, QvMediaFile mediaFile, String filePath) {
        QvSearchMedia searchMedia = new QvSearchMedia();
        List<QvMediaFile> fileList = new ArrayList<>();
        fileList.add(mediaFile);
        searchMedia.setFileList(fileList);
        setTaskParams(deviceIp, searchMedia, null, -1, filePath);
    }

    private void setTaskParams(String deviceIp, QvSearchMedia searchMedia, String encodeKey, int port, String filePath) {
        this.searchMedia = searchMedia;
        this.encodeKey = encodeKey;
        this.port = port;
        this.filePath = filePath;
        this.deviceIp = deviceIp;
    }

    /**
     * listener gets the emitted code on the main thread, or -1 if the stream errors; it is also
     * passed to runOnDeviceFlag.
     */
    public void download(final SimpleLoadListener listener) {
        DeviceManager.getInstance().runOnDeviceFlag(deviceIp, true, listener, new DeviceCallback() {
            @Override
            public void onDeviceCount(QvDevice device, CountCallback countCallback) {
                // These replace the constructor's port -1 and null key before subscribing, because
                // the subscribe body reads the fields only when it runs.
                MediaDownloadTask.this.port = device.getPort();
                MediaDownloadTask.this.encodeKey = device.getDataEncodeKey();
                createObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(Integer integer) {
                                listener.onResult(integer);
                            }

                            @Override
                            public void onError(Throwable e) {
                                listener.onResult(-1);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    public Observable<Integer> createObservable() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // -10004 is emitted for an empty file list and when native create or start fails.
                int ret = -10004;

                if (searchMedia == null || searchMedia.getFileList() == null || searchMedia.getFileList().size() == 0) {
                    emitter.onNext(ret);
                    emitter.onComplete();
                    return;
                }

                // The first file's media type sets the format for the whole batch: type 1 gives an
                // mp4 recording target, any other type a jpg picture target.
                boolean isVideo = searchMedia.getFileList().get(0).getMediaType() == 1;
                String downloadPath;
                if (isVideo) {
                    // The merge option goes into the URI only when there is more than one video
                    // file and merge is set.
                    if (searchMedia.getFileList().size() > 1 && merge) {
                        downloadPath = "filew://local/type=rec&format=mp4&merge=true&pathname=" + filePath;
                    } else {
                        downloadPath = "filew://local/type=rec&format=mp4&pathname=" + filePath;
                    }
                } else {
                    downloadPath = "filew://local/type=pic&format=jpg&pathname=" + filePath;
                }

                // With no known port, the lookup repeats every 300 ms until it returns a value or
                // the subscriber disposes. Disposal or an interrupted sleep ends subscribe without
                // emitting anything.
                if (port <= 0 && !TextUtils.isEmpty(deviceIp)) {
                    Integer port = null;
                    while (port == null && !emitter.isDisposed()) {
                        port = NetworkPortUtil.getDevicePort(deviceIp, true);
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                            return;
                        }
                    }
                    if (emitter.isDisposed() || port == null) {
                        LogUtil.i("end");
                        return;
                    }
                    MediaDownloadTask.this.port = port;
                }

                // Every file carries the resolved port before the whole list goes to the native
                // layer with the encode key.
                for (QvMediaFile qvMediaFile : searchMedia.getFileList()) {
                    qvMediaFile.setPort(port);
                }

                LogUtil.i("start download: path = " + filePath);

                downloadHandle = QvJniFunc.fileDownloadCreate(encodeKey, downloadPath, searchMedia);
                if (downloadHandle == -1) {
                    emitter.onNext(ret);
                    emitter.onComplete();
                    return;
                }

                // A failed start stops the created handle before reporting -10004. Here running is
                // still false, so stopDownload would skip the stop.
                if (QvJniFunc.fileDownloadStart(downloadHandle) != 0) {
                    QvJniFunc.fileDownloadStop(downloadHandle);
                    emitter.onNext(ret);
                    emitter.onComplete();
                    return;
                }

                running = true;

                // count tracks consecutive polls with an unchanged value. Only a changed value
                // resets it and is posted to progressListener on the main thread.
                int progress = 0;
                int count = 0;
                while (true) {
                    ret = QvJniFunc.fileDownloadGetProgress(downloadHandle);
                    if (ret == progress) {
                        count++;
                    } else {
                        count = 0;
                        if (progressListener != null) {
                            // Copied into a final local because the main-thread callback runs
                            // later, after ret may have changed.
                            final int current = ret;
                            RxJavaUtils.RunOnMainThread(new RxJavaUtils.WaitCallBack() {
                                @Override
                                public void onWait() {
                                    progressListener.onResult(current);
                                }
                            });
                        }
                    }
                    progress = ret;
                    // give up after about 30 s without any progress change
                    if (count > 90) {
                        LogUtil.e("time out");
                        ret = -2;
                        break;
                    }
                    try {
                        Thread.sleep(333);
                    } catch (Exception e) {
                        stopDownload(false);
                        return;
                    }

                    // Polling ends when running is cleared, when the native layer reports a
                    // negative value, or when progress reaches 100 or more.
                    if (!running || ret < 0 || ret >= 100) {
                        break;
                    }
                }
                LogUtil.i("ret = " + ret);

                // The handle is stopped on every path out of the loop, including the -2 timeout.
                stopDownload(false);
                if (!emitter.isDisposed()) {
                    // A finished download (100 or more) is reported as 0, while negative codes and
                    // partial progress pass through as they are. For example, a last poll of 100
                    // emits 0 and a last poll of -3 emits -3.
                    emitter.onNext(ret < 100 ? ret : 0);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Does nothing unless running is true, so repeated calls stop the handle at most once. With
     * localTask true it also disposes the download subscription.
     */
    private void stopDownload(boolean localTask) {
        if (running) {
            running = false;
            QvJniFunc.fileDownloadStop(downloadHandle);
            if (localTask && disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
