/*
 * Builds a feedback email and hands it to the view as a send intent. clearForm shows the shared
 * device list. addDevice builds the subject and body from the title, the message, an optional
 * device name, the app name and phone info. It then either sends at once or, when logs are
 * requested, first exports them through LogReporter and attaches the exported file. sendEmail
 * fills the intent and attaches the file as a content URI on Android N and later, or as a file URI
 * on earlier versions.
 */
package app.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.gallery.contract.ManagedView;
import app.gallery.contract.DeviceConfigView;
import app.gallery.contract.DeviceSelectView;
import app.device.util.ActivityTracker;
import app.report.LogReporter;
import app.util.DebugLog;

import com.thomson.athomesecurity.R;
import com.taltalia.qvfun.publico.base.LoadingPresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Description: 反馈
 */
public class FeedbackPresenter extends LoadingPresenter<ManagedView, DeviceSelectView> implements DeviceConfigView {
    public FeedbackPresenter(ManagedView m, DeviceSelectView v) {
        super(m, v);
    }


    @Override
    public void clearForm() {
        getView().showDevices(DeviceList.mList);
    }

    @Override
    public void addDevice(final String title, final String main, Device device, boolean send) {

        // Logs the inputs before building the mail. A null device is printed as the text null.
        DebugLog.info("sendLog: " + "\n" +
                "title: " + title + "\n" +
                "main: " + main + "\n" +
                "device: " + (device != null ? device.toString() : "null"));

        final String subject = "Feedback:" + title;
        StringBuilder builder = new StringBuilder();
        builder.append(main).append("\n\n");
        // The device line is left out when no device was chosen.
        if (device != null)
            builder.append("Device: ").append(device.getDeviceName()).append("\n");
        // The version line joins the app name resource and a fixed version string with an
        // underscore.
        builder.append("App version: ").append(ActivityTracker.getInstance().getString(R.string.app_name)).append("_")
                .append("3.1.60.8").append("\n");
        // Model, brand and OS release are joined with underscores, giving for example
        // ModelX_BrandY_13.
        builder.append("Phone info ").append(Build.MODEL).append("_").append(Build.BRAND)
                .append("_").append(Build.VERSION.RELEASE).append("\n");
        final String body = builder.toString();
        // Without logs, the mail goes out at once with no attachment and no loading indicator.
        if (!send) {
            sendEmail(null, null, subject, body);
            return;
        }
        // Loading is shown before the export starts. It is hidden on both success and error, but
        // only if the view is still attached.
        getView().showLoading();
        LogReporter.getInstance().exportLogs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String value) {
                        // value is the exported file's name. sendEmail joins it with the log
                        // output directory.
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        sendEmail(value, LogReporter.getInstance().getLogOutDir(), subject, body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        getView().showToast("error: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void sendEmail(String value, String path, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // Asks for apps that handle email messages.
        intent.setType("message/rfc822"); // Email

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"}); // 收件人地址(String[]强支持群发)

        intent.putExtra(Intent.EXTRA_SUBJECT, subject); // 主题

        intent.putExtra(Intent.EXTRA_TEXT, body); // 邮件内容
        // No attachment is added when value is null or empty, which is always the case on the path
        // that sends without logs.
        if (!TextUtils.isEmpty(value)) {
            // From Android N on, passing a raw file URI to another app throws. So the file is
            // shared through FileProvider, with read permission granted on the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(path + "/" + value);
                // If the exported file is missing, the whole send stops with a toast and no intent
                // reaches the view.
                if (!file.exists()) {
                    getView().showToast("file not found");
                    return;
                }
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(context, "com.thomson.athomesecurity.file_provider", file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path + "/" + value)); // 添加附件
        }

        // Starting the intent is left to the view.
        getView().handleIntentResult(intent);
    }
}
