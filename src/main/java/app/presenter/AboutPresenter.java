/*
 * Exports the app's logs and hands one log file to the view for sharing, and also supplies the
 * package version name and a date for display. stopPreview asks for permission, shows loading,
 * then subscribes a ShareObserver to the exported-log stream on the main thread. For each file
 * name emitted, that observer hides loading and calls shareFile with the log output directory.
 * shareFile either attaches a FileProvider content uri, or on older Android copies the file into
 * public storage and reports that directory.
 */
package app.presenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.mvp.BasePresenter;
import app.gallery.contract.ChoiceView;
import app.gallery.contract.PreviewView;
import app.gallery.contract.ShareView;
import app.report.LogReporter;
import app.util.FileUtils;
import app.util.KeyguardUtil;
import app.util.PermissionUtils;

import com.thomson.athomesecurity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutPresenter extends BasePresenter<ChoiceView, ShareView> implements PreviewView {

    public AboutPresenter(ChoiceView view, ShareView shareView) {
        super(view, shareView);
    }

    /**
     * Package-private so ShareObserver can call it. The last four characters of fileName are cut
     * off for the subject, so "logs.txt" gives the subject app name + "-logs", and a name shorter
     * than four characters throws.
     */
    final void shareFile(String fileName, String logOutDir) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + "-" + fileName.substring(0, fileName.length() - 4));

        File file = new File(logOutDir + "/" + fileName);
        if (!file.exists()) {
            getView().showToast("file not found");
            return;
        }

        // From API 24, file uris may not be exposed to other apps, so a content uri from the
        // FileProvider is sent with a read grant.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri uri = FileProvider.getUriForFile(context, "com.thomson.athomesecurity.file_provider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            getView().handleShareIntent(intent);
        } else {
            // older versions: copy the log into public storage instead of sharing a content uri
            String storagePath = KeyguardUtil.getStorageRoot();
            String shareDir = storagePath + getString(R.string.app_name) + File.separator + "log" + File.separator;

            FileUtils.ensureDirectory(shareDir);
            // The copy runs only when the permission helper calls back. showShareUrl receives the
            // directory rather than the file path, and only after copyFile reports success.
            PermissionUtils.requestIfNeededWithCallback(getContext(), () -> {
                if (FileUtils.copyFile(file.getAbsolutePath(), shareDir + file.getName()))
                    getView().showShareUrl(shareDir);
            });
        }
    }

    @Override
    public void startPreview() {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A fixed millisecond timestamp formatted as yyyy-MM-dd, so the shown date does not
            // depend on the installed package.
            Date date = new Date(1625567704870L);
            String versionTime = dateFormat.format(date);
            // The version name goes to the view's shareFile and the formatted date to
            // showShareError. Any exception, such as a missing package, is only printed.
            getView().shareFile(versionName);
            getView().showShareError(versionTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPreview() {
        // Loading stays visible until ShareObserver gets a file name or an error. Results are
        // observed on the main thread because the observer touches the view.
        PermissionUtils.requestIfNeededWithCallback(context, () -> {
            getView().showLoading();
            LogReporter.getInstance().exportLogs()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ShareObserver(this));
        });
    }
}
