/*
 * Sets up XLog so log lines go to date-named files in a logs directory under the app's files dir,
 * and builds an export that packs those logs into one archive. init must run before logging or
 * exporting, and it needs the Application from ActivityTracker to choose its directories.
 * exportLogs chains three io-thread steps: copyFiles mirrors logs into logs_out, writeDeviceInfo
 * adds an info file, and zipLogs archives logs_out. The only result handed back is the archive's
 * file name, relative to getLogOutDir.
 */
package app.report;

import android.os.Build;
import android.text.TextUtils;

import app.device.util.ActivityTracker;
import app.util.BitUtil;
import app.util.DebugLog;
import app.util.FileUtils;
import app.util.KeyStoreCipher;
import com.taltalia.publico.utils.EmitterUtils;
import app.util.ZipUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.DefaultFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.clean.CleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogReporter {
    /**
     * Supplies the free-text app details that writeDeviceInfo writes under the app heading. It may
     * be null.
     */
    public interface InfoProvider {
        String getAppInfo();
    }

    private static class LogReporterHolder {
        private static final LogReporter instance = new LogReporter();
    }

    private boolean initialized = false;
    private String logDir;
    private String logOutDir;
    private String logTag = "X-LOG";
    /**
     * Retention for log files: 24 * 4 = 96 hours.
     */
    private int maxAgeHours = 24 * 4;
    private InfoProvider infoProvider;

    public static LogReporter getInstance() {
        return LogReporterHolder.instance;
    }

    private LogReporter() {
    }

    private Printer buildLogConfig() {
        // logDir is only filled in init, so this builder is meant to run from there.
        FilePrinter.Builder builder = new FilePrinter.Builder(logDir);
        builder.fileNameGenerator(new DateFileNameGenerator());
        builder.backupStrategy(new NeverBackupStrategy());
        // Each log line is written encrypted
        builder.flattener(new DefaultFlattener() {
            @Override
            public CharSequence flatten(long timeMillis, int level, String tag, String msg) {
                // The parent's flatten builds the usual line of time, level, tag and message. The
                // whole line, not just the message, goes through aesEncryptHex before the printer
                // writes it.
                return KeyStoreCipher.aesEncryptHex(super.flatten(timeMillis, level, tag, msg).toString());
            }
        });
        // Log files are named by date; those older than maxAgeHours get cleaned
        builder.cleanStrategy(new CleanStrategy() {
            @Override
            public boolean shouldClean(File file) {
                boolean clean = false;
                // A new formatter is made per call because SimpleDateFormat is not thread-safe.
                // parse reads the date from the start of the file name.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                long diff = 0;
                try {
                    Date date = simpleDateFormat.parse(file.getName());
                    diff = System.currentTimeMillis() - date.getTime();
                    // Hours are whole numbers. A file dated 100 hours ago gives 100 > 96 and is
                    // cleaned, while one at 96.9 hours truncates to 96 and is kept. A name that
                    // fails to parse leaves clean false, so this strategy never cleans that file.
                    clean = (diff / 1000 / 60 / 60) > maxAgeHours;
                } catch (ParseException e) {
                    DebugLog.logException(e);
                }

                return clean;
            }
        });
        return builder.build();
    }

    public String getLogOutDir() {
        return logOutDir;
    }

    private Observable<String> zipLogs(final String dir) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
                // Timestamping to the second keeps names distinct for exports made in different
                // seconds. The Report prefix is what the filter below uses to skip archives.
                final String fileName = "Report_" + simpleDateFormat.format(new Date()) + ".zip";
                final File file = new File(dir);
                if (!file.isDirectory()) {
                    EmitterUtils.onError(e, "this file not directory");
                    return;
                }

                String[] logFiles = file.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // Leaves out earlier archives so they are not nested inside the new one.
                        return !name.contains("Report");
                    }
                });

                int i = 0;
                for (String name : logFiles) {
                    DebugLog.info("file: " + name);
                    // Rewrites the names in place as full paths, which is the form the zip call
                    // receives.
                    logFiles[i] = dir + File.separator + name;
                    i++;
                }

                ZipUtils.zip(dir + File.separator + fileName, logFiles);

                // Everything except the new archive is removed
                String[] dirsToDelete = file.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return !name.equals(fileName);
                    }
                });

                for (String name : dirsToDelete) {
                    DebugLog.info("delete file: " + name);
                    File f = new File(dir + File.separator + name);
                    if (!f.exists()) {
                        continue;
                    }

                    DebugLog.info("delete file " + name + " ret: " + f.delete());
                }

                // Emits the bare file name; callers join it with getLogOutDir to get the full
                // path.
                e.onNext(fileName);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public void init(boolean debug, InfoProvider infoProvider) {
        // Later calls return at once, so the first caller's debug flag and infoProvider stay in
        // effect.
        if (initialized) {
            return;
        }

        this.infoProvider = infoProvider;

        // Directories are only set while still empty. They come from the Application's files dir,
        // so ActivityTracker.onCreate must have run first.
        if (TextUtils.isEmpty(logDir)) {
            logDir = ActivityTracker.getInstance().getFilesDir() + File.separator + "logs" + File.separator;
        }

        if (TextUtils.isEmpty(logOutDir)) {
            logOutDir = ActivityTracker.getInstance().getFilesDir() + File.separator + "logs_out";
        }

        LogConfiguration.Builder configBuilder = new LogConfiguration.Builder();
        // The lowest possible level lets every log call through to the printers.
        configBuilder.logLevel(Integer.MIN_VALUE);
        configBuilder.tag(logTag);
        configBuilder.enableThreadInfo();
        LogConfiguration logConfig = configBuilder.build();
        AndroidPrinter consolePrinter = new AndroidPrinter();
        // In debug mode logs also go to the console printer
        if (debug) {
            XLog.init(logConfig, consolePrinter, buildLogConfig());
        } else {
            XLog.init(logConfig, buildLogConfig());
        }
        initialized = true;
        // Turned on last, once the printers exist.
        DebugLog.setFileMode(true);
    }

    private static void copyFile(File source, File dest) throws IOException {
        // try-with-resources closes both channels, and with them their streams, even when the
        // transfer throws.
        try (FileChannel inputChannel = new FileInputStream(source).getChannel();
             FileChannel outputChannel = new FileOutputStream(dest).getChannel()) {
            // Copies from position 0 for the source's full size.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        }
    }

    public Observable<String> exportLogs() {
        // The steps run strictly in order, and each value passed along is ignored by the next
        // step. An error in any step, such as a missing log directory, ends the chain without a
        // file name.
        return copyFiles(logOutDir, logDir)
                .flatMap(new Function<Boolean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                        return writeDeviceInfo(logOutDir);
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        return zipLogs(logOutDir);
                    }
                });
    }

    private Observable<String> writeDeviceInfo(String dir) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The info file sits beside the copied logs, so zipLogs packs it with them.
                File file = new File(dir + File.separator + "info");
                if (file.exists()) {
                    DebugLog.info("delete exist file: " + file.delete());
                }

                DebugLog.info("create file ret: " + file.createNewFile());
                try (FileWriter fileWriter = new FileWriter(file);
                     BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                    // These first two lines use encryptWithBuiltInKey rather than aesEncryptHex.
                    // They are written ahead of, and apart from, the sections below, which all go
                    // through aesEncryptHex.
                    String aesKey = KeyStoreCipher.encryptWithBuiltInKey(
                            BitUtil.toHexString(KeyStoreCipher.getAesKey()));
                    String transformation = KeyStoreCipher.encryptWithBuiltInKey(
                            KeyStoreCipher.getTransformation());

                    bufferedWriter.write(aesKey);
                    bufferedWriter.newLine();
                    bufferedWriter.write(transformation);

                    // writeSection starts a new line before writing, so the first section lands on
                    // its own line after the transformation.
                    writeSection(bufferedWriter, "手机系统信息:");
                    writeSection(bufferedWriter, "系统语言: " + Locale.getDefault().getLanguage());
                    writeSection(bufferedWriter, "系统版本号: " + Build.VERSION.RELEASE);
                    writeSection(bufferedWriter, "手机型号: " + Build.MODEL);
                    writeSection(bufferedWriter, "制造厂商: " + Build.BRAND);
                    bufferedWriter.newLine();

                    writeSection(bufferedWriter, "App信息:");
                    // With no InfoProvider, the app heading is written with nothing under it.
                    if (infoProvider != null) {
                        writeSection(bufferedWriter, infoProvider.getAppInfo());
                    }

                    bufferedWriter.newLine();

                    bufferedWriter.flush();
                }

                e.onNext("info");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private void writeSection(BufferedWriter bufferedWriter, String str) throws IOException {
        bufferedWriter.newLine();
        bufferedWriter.write(KeyStoreCipher.aesEncryptHex(str));
    }

    /**
     * Emits true once srcDir has been copied into destDir. destDir is created if it is missing;
     * otherwise it is cleared with FileUtils.clearDirectory first.
     */
    private Observable<Boolean> copyFiles(final String destDir, final String srcDir) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                File file = new File(destDir);
                if (!file.exists()) {
                    boolean success = file.mkdirs();
                    DebugLog.info("files create ret: " + success);
                } else {
                    FileUtils.clearDirectory(destDir);
                    DebugLog.info("clear files");
                }

                file = new File(srcDir);
                if (file.isDirectory()) {
                    String[] files = file.list();
                    DebugLog.info("file size = " + (files != null ? files.length : "null"));
                    // A null listing, such as from an I/O error, is treated as an empty directory,
                    // so the step still emits true.
                    for (String f : files != null ? files : new String[0]) {
                        DebugLog.info("copy file: " + f);
                        File srcFile = new File(srcDir + File.separator + f);
                        if (!srcFile.exists()) {
                            continue;
                        }

                        File destFile = new File(destDir + File.separator + f);
                        if (destFile.exists() && destFile.delete() && destFile.createNewFile()) {
                            DebugLog.info("create: " + f);
                        }

                        copyFile(srcFile, destFile);
                    }

                    e.onNext(true);
                    e.onComplete();
                } else {
                    // A missing srcDir fails the whole export instead of producing an empty
                    // archive.
                    EmitterUtils.onError(e, "log directory not found");
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
