/*
 * Copies a batch of files into one target directory on a background thread, keeping each file's
 * name. A spinner dialog is shown while the copy runs. Afterwards the media scanner is asked to
 * scan every file in that directory, and a toast reports whether all copies succeeded. The same
 * result display runs after both normal completion and cancellation.
 */
package app.file.export;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import app.util.FileUtils;
import app.util.MediaSaver;

import com.thomson.athomesecurity.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FileCopyTask extends AsyncTask<String, Void, List<String>> {

    private final File targetDir;
    private ProgressDialog progressDialog;
    private final WeakReference<Activity> activityRef;

    /**
     * True only when every copy in the batch succeeded; an empty batch leaves it false.
     */
    private boolean success = false;

    /**
     * The result list is not read; the toast depends only on the success flag. If the activity is
     * gone, the dialog is still dismissed but no toast is shown.
     */
    private void showResult(List<String> result) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        if (this.success) {
            Toast.makeText(activity, activity.getString(R.string.key_save_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.key_save_fail), Toast.LENGTH_SHORT).show();
        }
    }

    public FileCopyTask(Activity activity, File targetDir) {
        this.activityRef = new WeakReference(activity);
        this.targetDir = targetDir;
    }

    @Override
    protected void onPostExecute(List<String> result) {
        super.onPostExecute(result);
        this.showResult(result);
    }

    @Override
    protected void onPreExecute() {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            this.progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setCancelable(true);
            // cancel(false) does not interrupt the copy loop. When it ends, onCancelled runs
            // instead of onPostExecute and shows the same toast.
            this.progressDialog.setOnCancelListener(dialog -> this.cancel(false));
            // The dialog is built even when the activity is finishing, but it is only shown
            // otherwise. The custom layout is set after show().
            if (!activity.isFinishing()) {
                this.progressDialog.show();
                this.progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
            }
        }
    }

    @Override
    protected List<String> doInBackground(String... params) {
        List<String> result = new ArrayList();
        Activity activity = this.activityRef.get();
        String[] paths = params;
        int count = params.length;
        for (int i = 0; i < count; ++i) {
            String path = paths[i];
            // Keeps the last path segment with its leading slash, e.g. /sdcard/a/b.jpg gives
            // /b.jpg, and new File(targetDir, "/b.jpg") is targetDir/b.jpg. A path with no slash
            // makes substring throw.
            String ext = path.substring(path.lastIndexOf("/"), path.length());
            File newFile = new File(this.targetDir, ext);
            File oldFile = new File(path);
            // The first copy sets the flag, and each later copy ANDs its own result with it. For
            // results true, false, true the flag ends false.
            this.success = FileUtils.copyFile(oldFile, newFile) && (i == 0 || this.success);
        }

        // Scans every file now in the directory, not only those copied in this batch.
        if (this.targetDir.canRead()) {
            File[] files = this.targetDir.listFiles();
            int fileCount = files.length;

            for (int i = 0; i < fileCount; ++i) {
                File file = files[i];
                MediaSaver.scanFile(file.getPath(), activity);
            }
        }
        // Always an empty list.
        return result;
    }

    @Override
    protected void onCancelled(List<String> result) {
        super.onCancelled(result);
        this.showResult(result);
    }
}
