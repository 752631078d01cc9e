/*
 * Writes log lines to files in one directory on a single background daemon thread. log() stamps
 * each entry with the caller's time and queues it on LogWriteQueue. The thread, started on demand,
 * takes entries one at a time and passes each to writeEntry, where the FileNamer picks the file,
 * the RolloverPolicy moves a full file to a .bak copy, and the FilePolicy purges files before a
 * new name opens. LogFileWriter holds the one open file and is used only by the writer thread.
 */
package app.log.file;

import app.log.core.defaults.LogFactory;
import app.log.core.format.LogFormatter;
import app.log.core.output.Logger;
import app.log.core.output.file.naming.FileNamer;
import app.log.file.policy.FilePolicy;
import app.log.core.output.file.rollover.RolloverPolicy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FileLogger implements Logger {

    private final String directory;
    private final FileNamer fileNamer;
    private final RolloverPolicy rolloverPolicy;
    private final FilePolicy retentionPolicy;
    private LogFormatter formatter;

    private LogFileWriter currentFile;
    private volatile LogWriteQueue writeQueue;

    /**
     * This constructor is package-private, so code outside the package reaches it only through
     * build(), which fills in defaults first. The directory is created now, but no file is opened
     * and no thread is started until the first log() call.
     */
    FileLogger(FileLoggerBuilder builder) {
        this.directory = builder.directory;
        this.fileNamer = builder.fileNamer;
        this.rolloverPolicy = builder.rolloverPolicy;
        this.retentionPolicy = builder.retentionPolicy;
        this.formatter = builder.formatter;

        this.currentFile = new LogFileWriter();
        this.writeQueue = new LogWriteQueue();

        ensureDirectory();
    }

    /**
     * Runs on the writer thread after the old file is closed and before a new name opens. Every
     * entry in the directory, .bak copies included, is offered to the policy. A null listing, as
     * for a missing directory, ends the purge quietly.
     */
    private void purgeExpired() {
        File dir = new File(directory);
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (retentionPolicy.shouldDelete(f)) {
                f.delete();
            }
        }
    }

    private void ensureDirectory() {
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public void log(int level, String tag, String message) {
        // The time is taken here rather than at write time, so each line shows when the caller
        // logged even if the queue is backed up.
        long timestamp = System.currentTimeMillis();
        // The writer thread starts on the first log() call, and again after an interrupt or an
        // exception has cleared running.
        if (!writeQueue.isRunning()) {
            writeQueue.start2();
        }
        writeQueue.enqueue(new LogEntry(timestamp, level, tag, message));
    }

    private void writeEntry(long timestamp, int level, String tag, String message) {
        // A non-null name means a file is open, because open() and close() reset the name whenever
        // no writer remains.
        String fileName = currentFile.getFileName();
        if (fileName == null || fileNamer.needsRollover()) {
            // Picks the name from the current time, not from the entry's timestamp; the entry's
            // level is passed as well.
            String desiredFileName = fileNamer.nextFileName(level, System.currentTimeMillis());
            // This exception leaves run(), which clears running, so the writer thread ends and the
            // next log() starts a new one.
            if (desiredFileName == null || desiredFileName.trim().length() == 0) {
                throw new IllegalArgumentException("File name should not be empty.");
            } else if (!desiredFileName.equals(fileName)) {
                if (currentFile.isOpen()) {
                    currentFile.close();
                }
                purgeExpired();
                if (!currentFile.open(desiredFileName)) {
                    // If opening fails, this entry is dropped and the name stays null, so the next
                    // entry asks the namer again.
                    return;
                }
                fileName = desiredFileName;
            }
        }

        File f = currentFile.getFile();
        if (rolloverPolicy.shouldRollover(f)) {
            currentFile.close();
            // Example: with fileName app.log, the full file is renamed to app.log.bak in the same
            // directory, replacing any earlier app.log.bak, and a new empty app.log is created.
            // Only one backup per name is kept.
            File rolledFile = new File(directory, fileName + ".bak");
            if (rolledFile.exists()) {
                rolledFile.delete();
            }
            f.renameTo(rolledFile);
            // If the fresh file cannot be opened, the entry is dropped, and the cleared name sends
            // the next entry back to the namer.
            if (!currentFile.open(fileName)) {
                return;
            }
        }

        String log = formatter.format(timestamp, level, tag, message).toString();
        // writeLine flushes after each line. An IOException there is swallowed, so that line is
        // lost without any report.
        currentFile.writeLine(log);
    }

    private static class LogEntry {
        long timestamp;
        int level;
        String tag;
        String message;

        LogEntry(long timestamp, int level, String tag, String message) {
            this.timestamp = timestamp;
            this.level = level;
            this.tag = tag;
            this.message = message;
        }
    }

    private class LogWriteQueue implements Runnable {
        /**
         * An unbounded LinkedBlockingQueue. Entries queued while no thread runs wait here for the
         * next thread that log() starts.
         */
        private BlockingQueue<LogEntry> entries;
        private volatile boolean running;

        LogWriteQueue() {
            this.entries = new LinkedBlockingQueue<>();
        }

        void enqueue(LogEntry entry) {
            try {
                // The queue has no capacity bound, so put() does not wait for space. On an
                // interrupt the entry is added with offer() and the interrupt status is kept.
                entries.put(entry);
            } catch (InterruptedException e) {
                e.printStackTrace();
                entries.offer(entry);
                Thread.currentThread().interrupt();
            }
        }

        void start2() {
            // The check and the start happen under one lock, so log() calls racing on a stopped
            // queue start only one thread. run() takes the same lock to clear running, so a thread
            // that fails at once still leaves running false.
            synchronized (this) {
                if (running) {
                    return;
                }
                Thread t = new Thread(this);
                t.setDaemon(true);
                t.start();
                running = true;
            }
        }

        @Override
        public void run() {
            try {
                while (true) {
                    LogEntry entry = entries.take();
                    if (entry == null) {
                        break;
                    }
                    writeEntry(entry.timestamp, entry.level, entry.tag, entry.message);
                }
            } catch (InterruptedException | RuntimeException e) {
                e.printStackTrace();
                synchronized (this) {
                    running = false;
                }
            }
        }

        boolean isRunning() {
            boolean r;
            synchronized (this) {
                r = running;
            }
            return r;
        }
    }

    private class LogFileWriter {
        private String fileName;
        private File file;
        private BufferedWriter writer;

        /**
         * The finally block clears the state even when closing throws, so the file counts as
         * closed either way; the return value only reports whether the close succeeded.
         */
        boolean close() {
            if (writer != null) {
                try {
                    writer.close();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    writer = null;
                    fileName = null;
                    file = null;
                }
            }
            return true;
        }

        File getFile() {
            return file;
        }

        String getFileName() {
            return fileName;
        }

        boolean isOpen() {
            return writer != null;
        }

        /**
         * fileName may contain a subdirectory, which is created here. On failure the name and file
         * are cleared and false is returned. On success the file opens for appending, so reopening
         * an existing name keeps its content.
         */
        boolean open(String fileName) {
            this.fileName = fileName;
            file = new File(directory, fileName);
            if (!file.exists()) {
                try {
                    File par = file.getParentFile();
                    if(!par.exists()){
                        par.mkdirs();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.fileName = null;
                    this.file = null;
                    return false;
                }
            }
            try {
                this.writer = new BufferedWriter(new FileWriter(file, true));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                this.fileName = null;
                this.file = null;
                return false;
            }
        }

        void writeLine(String log) {
            try {
                writer.write(log);
                writer.newLine();
                writer.flush();
            } catch (IOException e) {
            }
        }
    }

    public static class FileLoggerBuilder {
        String directory;
        FileNamer fileNamer;
        RolloverPolicy rolloverPolicy;
        FilePolicy retentionPolicy;
        LogFormatter formatter;

        public FileLoggerBuilder(String directory) {
            this.directory = directory;
        }

        /**
         * Called only from build(), so any collaborator left unset, or set to null, gets the
         * LogFactory default.
         */
        private void fillDefaults() {
            if (fileNamer == null) {
                fileNamer = LogFactory.createFileNamer();
            }
            if (rolloverPolicy == null) {
                rolloverPolicy = LogFactory.createRolloverPolicy();
            }
            if (retentionPolicy == null) {
                retentionPolicy = LogFactory.createRetentionPolicy();
            }
            if (formatter == null) {
                formatter = LogFactory.createFormatter();
            }
        }

        public FileLoggerBuilder withFileNamer(FileNamer fileNamer) {
            this.fileNamer = fileNamer;
            return this;
        }

        public FileLoggerBuilder withRolloverPolicy(RolloverPolicy policy) {
            this.rolloverPolicy = policy;
            return this;
        }

        public FileLoggerBuilder withRetentionPolicy(FilePolicy policy) {
            this.retentionPolicy = policy;
            return this;
        }

        public FileLoggerBuilder withFormatter(LogFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public FileLogger build() {
            fillDefaults();
            return new FileLogger(this);
        }
    }
}
