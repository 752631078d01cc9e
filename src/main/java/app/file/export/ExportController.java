/*
 * Gathers the paths of existing files and hands them as one batch to FileCopyTask, which copies
 * them into a DL folder under external storage. The activity is held through a weak reference, and
 * no copy starts once it is gone. queueFiles and onClick both add paths to the same queue and then
 * start a copy. The queue is never cleared, so each copy run includes every path queued so far.
 */
package app.file.export;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * @desc DL 文件导出
 */
public class ExportController implements View.OnClickListener {

    private final File saveDir;
    private final WeakReference<Activity> activityRef;
    private List<String> files;
    private String pendingPath;
    private final HashMap<String, String> extraPaths;
    /**
     * Computed once, when the class loads, from the external storage root at that moment.
     */
    private static final String downloadPath = Environment.getExternalStorageDirectory().getPath() + "/DL";
    private final LinkedList<String> queuedPaths;

    public ExportController(Activity activity, List<String> files) {
        this.activityRef = new WeakReference(activity);
        this.saveDir = new File(downloadPath);
        this.queuedPaths = new LinkedList();
        this.extraPaths = new HashMap();
        this.files = files;
    }

    /**
     * Passes every queued path, in queue order, to a new FileCopyTask. Nothing runs if the
     * activity has been collected.
     */
    private void startCopy() {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            String[] paths = new String[this.queuedPaths.size()];

            for (int i = 0; i < this.queuedPaths.size(); ++i) {
                paths[i] = this.queuedPaths.get(i);
            }

            queuedPaths.toArray(paths);

            FileCopyTask task = new FileCopyTask(activity, this.saveDir);
            task.execute(paths);
        }

    }

    /**
     * Paths whose file does not exist are skipped without notice. Each existing file is queued
     * under its path, and the batch is then started once.
     */
    public void queueFiles() {
        int size = files.size();
        String[] paths = new String[size];
        files.toArray(paths);
        for (int index = 0; index < size; ++index) {
            String filePath = paths[index];
            File file = new File(filePath);
            if (file.exists()) {
                File targetFile = new File(saveDir, file.getName());
                this.queuedPaths.add(file.getPath());
            }
        }
        startCopy();
    }

    /**
     * button1 queues only pendingPath. button2 also queues every value in extraPaths and empties
     * the map, so those paths are queued once. A click on any other view queues nothing, but it
     * still starts a copy of the current queue.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case android.R.id.button1:
                if (this.pendingPath != null) {
                    this.queuedPaths.add(this.pendingPath);
                }
                break;
            case android.R.id.button2:
                if (this.pendingPath != null) {
                    this.queuedPaths.add(this.pendingPath);
                }
                Set keyset = this.extraPaths.keySet();
                Iterator iterator = keyset.iterator();

                while(iterator.hasNext()) {
                    Object key = iterator.next();
                    this.queuedPaths.add(this.extraPaths.get(key));
                }

                this.extraPaths.clear();
        }

        this.startCopy();
    }
}
