/*
 * Loads bitmaps for image paths off the calling thread, using an in-memory LRU cache and a 10 MB
 * disk LRU cache, and delivers results through a Handler on the caller's thread. loadBitmapAsync
 * answers from memory when it can. Otherwise it queues a LoadTask and starts one background
 * worker, which pops tasks newest first, decodes them or reads them from disk, may draw an OSD
 * overlay, and posts the bitmap to LoadCallback. The worker keeps polling while loading is set,
 * and the handler clears that flag once no tasks remain outstanding.
 */
package com.taltalia.qvfun.publico.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.collection.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.thomson.athomesecurity.R;

import app.util.KeyguardUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * Created once by getInstance; the Context from that first call is kept for resources and the
     * cache directory.
     */
    private static ImageLoader instance;

    /**
     * Pending work, popped LIFO so the most recent request is decoded first.
     */
    private Stack<LoadTask> taskStack;
    /**
     * Every task not yet acknowledged by message 1. When it becomes empty, loading is cleared and
     * the worker stops.
     */
    private Queue<LoadTask> taskQueue;
    /**
     * Static, so every instance shares one cache, keyed by path and measured in bytes.
     */
    private static LruCache<String, Bitmap> memoryCache;
    private DiskLruCache diskCache;
    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private Context context;

    /**
     * Handler created on the thread that calls loadBitmapAsync; results are delivered there.
     */
    Handler handler;
    /**
     * One flag for the whole loader. Each loadBitmapAsync call overwrites it, and tasks read it
     * when they finish, not when they were queued.
     */
    private boolean cacheOnly = false;
    /**
     * True while a worker loop runs. It is set before startWorker and cleared only by the handler,
     * so later requests do not start a second worker.
     */
    private boolean loading = false;

    @SuppressLint("NewApi")
    private ImageLoader(Context context) {
        Executors.newFixedThreadPool(1);
        taskStack = new Stack<LoadTask>();
        taskQueue = new LinkedList<LoadTask>();
        this.context = context;


        //Cache
        // Get max available VM memory in bytes, exceeding this amount will throw an
        // OutOfMemory exception. Stored as an int as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory());

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        // With a 256 MB heap limit this allows 32 MB of bitmaps before the least recently used
        // ones are evicted.
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in bytes rather than
                // number of items.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From API 19 this counts the whole allocated buffer, which can exceed the
                    // visible pixels when a larger bitmap was reused. Earlier versions use row
                    // bytes times height, so a 100×100 ARGB_8888 bitmap is 400×100 = 40,000 bytes.
                    return bitmap.getAllocationByteCount();
                } else {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            }
        };
        // If opening fails, diskCache stays null and every disk read and write below is skipped.
        initDiskCache(context);
    }

    /**
     * Creates the instance under the class lock with a second check inside; later calls ignore
     * their context and return the first instance.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the instance; returns null when the stack is empty.
     */
    private synchronized LoadTask popTask() {
        LoadTask task = null;
        if (taskStack != null && taskStack.size() > 0) {
            task = taskStack.pop();
        }
        return task;
    }

    /**
     * Null bitmaps are skipped, so failed decodes are never cached; otherwise the bitmap is stored
     * in memory first, then on disk.
     */
    private void cacheBitmap(String path, Bitmap bitmap) {
        if (path != null && bitmap != null) {
            putMemoryCache(path, bitmap);
            writeDiskCache(path, bitmap);
        }
    }

    /**
     * initialize disk cache file
     */
    public void initDiskCache(Context context) {
        // The folder 'fileManage' sits under the app cache dir and is created here if missing.
        File diskCacheDir = getCacheFile(context, "fileManage");
        if (diskCacheDir != null) {
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            try {
                // One value per entry, at most 10 MB. DiskLruCache discards existing entries when
                // this app version differs from the one the cache was written with.
                diskCache = DiskLruCache.open(diskCacheDir, KeyguardUtil.getAppVersion(context), 1, 10 * 1024 * 1024);// 10M cache
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs one polling loop on the TaskExecutor. While loading is true it pops a task, runs it and
     * sends message 1; when the stack is empty it sleeps 50 ms instead of exiting, so tasks pushed
     * meanwhile are still picked up. The loop ends once the handler clears loading, or when
     * popTask returns null.
     */
    public void startWorker() {
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                while (loading) {
                    if (taskStack != null && taskStack.size() > 0) {
                        LoadTask task = popTask();
                        if (task == null)
                            return;

                        executeTask(task);
                        // Goes to the handler field, which belongs to the latest loadBitmapAsync
                        // call and is not necessarily the task's own handler.
                        Message msg = handler.obtainMessage(1, task);
                        handler.sendMessage(msg);
                    } else {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void putMemoryCache(String path, Bitmap bmp) {
        memoryCache.put(path, bmp);
    }

    private Bitmap getMemoryCache(String path) {
        return memoryCache.get(path);
    }

    /**
     * No target size is passed, so the task skips the disk cache lookup and decodes type 0 files
     * at full size.
     */
    public Bitmap loadBitmap(final int type, final String path, boolean cacheOnly, final LoadCallback callBack) {
        return loadBitmapAsync(type, path, null, cacheOnly, callBack);
    }

    private void executeTask(LoadTask task) {
        task.run();
    }

    /**
     * On a memory hit it returns the bitmap at once and queues nothing. Otherwise it returns null
     * and the bitmap arrives later through callback.onLoaded. For type 0 with cacheOnly set, a
     * memory hit is ignored, so the file is decoded again.
     */
    public Bitmap loadBitmapAsync(final int type, final String path, final Point targetSize, boolean cacheOnly, final LoadCallback callback) {
        this.cacheOnly = cacheOnly;
        Bitmap bmp = getMemoryCache(path);
        if (this.cacheOnly && type == 0) {
            bmp = null;
        }
        // The no-argument constructor binds to the calling thread's Looper, so the caller must be
        // on a Looper thread. Each call makes a new handler that captures this call's path and
        // callback, and it replaces the field used by the worker.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        LoadTask task = (LoadTask) msg.obj;
                        // While other tasks remain outstanding, the same message is posted again.
                        // Once none remain, loading is cleared so the worker loop can exit, and
                        // pending message-1 posts are removed.
                        taskQueue.remove(task);
                        if (taskQueue.size() > 0) {
                            handler.sendMessage(handler.obtainMessage(1, task));
                        } else if (taskQueue.size() == 0) {
                            loading = false;
                            handler.removeMessages(1);
                        }
                        break;

                    case 2:
                        //此时在主线程handler所在的线程，能处理UI
                        Bitmap bmp = (Bitmap) msg.obj;
                        // path is the one captured by this call, so it matches the task that
                        // posted to this handler. bmp can be null when decoding failed.
                        callback.onLoaded(bmp, path);
                        break;
                }
            }
        };
        if (bmp == null) {
            LoadTask task = new LoadTask(path, type, handler, targetSize);
            // The task is pushed on the stack for the worker and added to the queue for completion
            // tracking.
            taskStack.push(task);
            taskQueue.add(task);
            if (!loading) {
                loading = true;
                startWorker();
            }
        }
        return bmp;
    }

    public interface LoadCallback {
        void onLoaded(Bitmap bmp, String path);
    }

    /**
     * One request: it decodes on the worker thread and posts the result, as message 2, to the
     * handler it was built with.
     */
    public class LoadTask implements Runnable {

        String path;
        int type;
        Handler handler;
        Point targetSize;

        public LoadTask(String path, int type, Handler handler, Point targetSize) {
            super();
            this.path = path;
            this.type = type;
            this.handler = handler;
            this.targetSize = targetSize;
        }

        @Override
        public void run() {
            Bitmap bmp = null;

            // The disk cache is consulted only when a target size is set; requests without one
            // always decode.
            if (targetSize != null) {
                bmp = loadFromDiskCache(path);
            }

            if (bmp == null) {
                // Type 0 decodes the path as an image file, scaled when a size is given. Type 1
                // goes through ImageUtil and falls back to a placeholder drawable. Any other type
                // yields null unless the disk cache had the entry.
                if (type == 0) {
                    bmp = decodeFileScaled(path, targetSize == null ? 0 : targetSize.x, targetSize == null ? 0 : targetSize.y);
                } else if (type == 1) {
                    bmp = ImageUtil.loadBitmapFile(path);
                    if (bmp == null) {
                        bmp = decodeResourceScaled(R.drawable.friends_sends_pictures_no, targetSize == null ? 0 : targetSize.x, targetSize == null ? 0 : targetSize.y);
                    }
                }

                // The overlay is drawn only on freshly decoded bitmaps. A disk hit already holds
                // the overlaid image, because caching happens after rendering.
                QvDeviceOsdInfo osd = DeviceManager.parseOsdFromFileName(path);
                if (bmp != null && osd != null) {
                    bmp = OsdRenderer.render(bmp, osd);
                }
            }

            //发送消息给handler
            Message msg = handler.obtainMessage();
            // Posted before caching, so the caller does not wait for the JPEG write.
            msg.obj = bmp;
            msg.what = 2;
            handler.sendMessage(msg);
            // Reads the shared flag at finish time, so the setting from the latest loadBitmapAsync
            // call decides.
            if (!cacheOnly) {
                cacheBitmap(path, bmp);
            }
        }
    }

    /**
     * write bitmap to disk cache
     *
     * @param url bitmap url as key of cache files
     * @param bmp bitmap
     */
    public void writeDiskCache(String url, Bitmap bmp) {
        // The key comes from ImageUtil.toCacheKey, the same derivation loadFromDiskCache uses, so
        // writes and reads meet on one entry.
        if (diskCache != null) {
            String key = ImageUtil.toCacheKey(url);
            DiskLruCache.Snapshot snapshot;
            DiskLruCache.Editor editor = null;
            OutputStream out = null;
            try {
                snapshot = diskCache.get(key);
                // An entry already present is not rewritten; its stream is only opened and closed.
                if (snapshot == null) {//not file cache
                    editor = diskCache.edit(key);
                    // edit returns null while another edit of this key is open, and then nothing
                    // is written.
                    if (editor != null) {
                        out = editor.newOutputStream(0);
                        // JPEG drops transparency; quality is 98 on a 0 to 100 scale.
                        bmp.compress(compressFormat, 98, out);
                        editor.commit();
                        out.flush();
                        out.close();
                        flushDiskCache();
                    }
                } else {//has file cache
                    InputStream inputStream = snapshot.getInputStream(0);
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // After an I/O failure the cache folder is recreated if it no longer exists; the
                // failed write is not retried.
                File diskCacheDir = getCacheFile(context, "fileManage");
                if (diskCacheDir != null && !diskCacheDir.exists()) {
                    diskCacheDir.mkdirs();
                }
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    } catch (IllegalStateException ignored) {
                    }
                }
            }
        }
    }

    /**
     * flush the disk cache journal
     */
    public void flushDiskCache() {
        if (diskCache != null) {
            try {
                diskCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从路径中获取位图，可裁剪出目标大小
     *
     * @param path the src bitmap path：source bitmap path
     * @param x    target width
     * @param y    target height
     * @return the result bitmap
     */
    private Bitmap decodeFileScaled(String path, int x, int y) {

        // When either side is 0, the file is decoded at full size with default options.
        if (y == 0 || x == 0) {
            return BitmapFactory.decodeFile(path);
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only the dimensions into opt without allocating pixels, and the
        // second pass decodes with the computed sample size.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        opt.inSampleSize = calculateInSampleSize(opt, x, y);
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opt);
    }

    /**
     * decode a drawable resource, scaled down when a target size is given
     *
     * @param resId drawable resource id
     * @param x     target width
     * @param y     target height
     * @return the result bitmap
     */
    private Bitmap decodeResourceScaled(int resId, int x, int y) {

        // Uses the same two-pass scheme as decodeFileScaled but keeps the default pixel config.
        if (y == 0 || x == 0) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, opt);
        opt.inSampleSize = calculateInSampleSize(opt, x, y);
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, opt);
    }

    /**
     * <p/>
     * calculate the rate of width and height between target and the src's
     *
     * @param options BitmapFactory.Options
     * @return the result of sample size
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // For example, a 4000×3000 image with reqWidth 1000 gives ratios 4 and 3, and the smaller
        // value, 3, is returned. BitmapFactory rounds it down to the power of two 2, so the bitmap
        // comes out at 2000×1500.
        int inSampleSize = 1;
        // A zero requested width means no subsampling.
        if (reqWidth == 0 || reqWidth == 0)
            return inSampleSize;

        // Both dimensions are compared against the requested width
        if (height > reqWidth || width > reqWidth) {
            // A result of 0 is possible: 1100×400 against 1000 rounds to 1 and 0. BitmapFactory
            // treats values below 1 as 1.
            final float heightRatio = (float) width / (float) reqWidth;
            final float widthRatio = (float) height / (float) reqWidth;

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = Math.round(heightRatio);
            int tmpInSampleSize = Math.round(widthRatio);
            if (inSampleSize >= tmpInSampleSize) {
                inSampleSize = tmpInSampleSize;
            }
        }
        return inSampleSize;
    }

    /**
     * Get a cache directory inside the app's internal cache dir.
     *
     * @param context    The context to use
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static File getCacheFile(Context context, String uniqueName) {
        // The folder is not created here; callers check for it and call mkdirs themselves.
        String cachePath;
        cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * load bitmap for disk cache
     *
     * @param url the bitmap url,as the key of cache file
     * @return the bitmap if load success
     */
    public final Bitmap loadFromDiskCache(String url) {
        // Returns null for a null url, a missing entry, an unopened cache, an I/O error or a
        // failed decode.
        if (url == null) {
            return null;
        }
        String key = ImageUtil.toCacheKey(url);
        Bitmap bitmap = null;

        if (diskCache != null) {
            InputStream inputStream = null;
            try {
                final DiskLruCache.Snapshot snapshot = diskCache.get(key);
                if (snapshot == null) {
                    return null;
                }
                inputStream = snapshot.getInputStream(0);
                // The cast requires the snapshot stream to be a FileInputStream so its descriptor
                // can be decoded directly.
                FileDescriptor fileDescriptor = ((FileInputStream) inputStream).getFD();
                if (fileDescriptor != null) {
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                System.gc();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }
}
