package app.device.settings.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.device.settings.contract.BitmapView;
import app.device.settings.contract.IntentView;
import app.device.settings.contract.ObservableView;
import app.file.export.ExportController;
import app.util.KeyguardUtil;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.util.CallbackObserver;
import com.taltalia.qvfun.publico.util.QrCodeUtils;
import com.taltalia.qvfun.publico.util.TitleBarHelper;
import com.thomson.athomesecurity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageSharePresenter extends DevicePresenter<ObservableView, IntentView> implements BitmapView {
    public ImageSharePresenter(ObservableView observableView, IntentView intentView) {
        super(observableView, intentView);
    }

    @Override
    public void saveBitmap(Bitmap qrCodeBitmap) {
        String fileName = saveBitmapToFile(qrCodeBitmap);
        final String filePath = SDKVariates.ALBUM_PATH + fileName;
        final List<String> filePathList = new ArrayList<>();
        filePathList.add(filePath);
        TitleBarHelper titleBarHelper = new TitleBarHelper(context);
        if (!filePathList.isEmpty()) {
            titleBarHelper.setRightAction(new TitleBarHelper.Callback() {
                @Override
                public void onClick() {
                    if (KeyguardUtil.canSaveDirectly()) {
                        getView().showLoading();

                        // observeOn(mainThread) delivers the Boolean result on the UI thread,
                        // where it is passed to setIntentFlag.
                        getModel().observeItems(filePathList).observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new CallbackObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                super.onSuccess(result);
                                // The click can outlive the screen, so view calls are skipped once
                                // it is detached.
                                if (!isViewAttached()) {
                                    return;
                                }
                                getView().hideLoading();
                                getView().setIntentFlag(result);
                            }
                        });
                    } else {
                        // context is cast to Activity here, so this path requires the presenter's
                        // context to be an Activity.
                        ExportController exportController = new ExportController((Activity) context, filePathList);
                        exportController.queueFiles();
                    }
                }
            });
            titleBarHelper.setRightText(this.context.getString(R.string.key_album_save_to_phone));
        }
    }

    @Override
    public void showBitmap(Bitmap qrCodeBitmap) {
        String fileName = saveBitmapToFile(qrCodeBitmap);
        if (fileName != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= 24) {
                File privateFile = new File(SDKVariates.ALBUM_PATH, fileName);
                // A missing file fails with the toast before any URI is built.
                if (!privateFile.exists()) {
                    getView().showToastRes(R.string.key_fail);
                    return;
                }
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FLAG_GRANT_READ_URI_PERMISSION, set just above, lets the receiving app read this
                // content URI.
                Uri contentUri = FileProvider.getUriForFile(context,
                        "com.thomson.athomesecurity.file_provider", privateFile);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                Uri imageUri = Uri.parse("file://" + SDKVariates.ALBUM_PATH + "/" + fileName);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
            getView().startIntent(intent);
        } else {
            getView().showToastRes(R.string.key_fail);
        }
    }

    /**
     * The name uses the pattern "yyyy-MM-dd HH:mm:ss" plus ".jpg", and Locale.ENGLISH keeps the
     * digits ASCII on any device locale. Two calls in the same second produce the same name. The
     * method returns null when QrCodeUtils.saveBitmap reports failure.
     */
    private String saveBitmapToFile(Bitmap qrCodeBitmap) {
        long currentTime = System.currentTimeMillis();
        String fileName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).
                format(new Date(currentTime)) + ".jpg";
        boolean isSuccess = QrCodeUtils.saveBitmap(qrCodeBitmap, SDKVariates.ALBUM_PATH, fileName);
        if (isSuccess) {
            return fileName;
        }
        return null;
    }
}
