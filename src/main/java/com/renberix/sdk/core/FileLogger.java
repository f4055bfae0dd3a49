/*
 * Writes log records to a single file off the caller's thread. The log methods put timestamped
 * LogRecord objects on an unbounded queue, but only while the logger is running and a path is set.
 * WriteTask runs on a single-thread executor and appends each record as one formatted line,
 * flushed right away. setLogPath must be called before start, because start does nothing without a
 * path; stop lets WriteTask drain what is already queued for up to five seconds, and getInstance
 * hands out one shared instance.
 */
package com.renberix.sdk.core;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FileLogger {

    public static final String TAG = "LogFileWriter";
    public static FileLogger instance;

    public ExecutorService executor;
    public final BlockingQueue<LogRecord> queue;
    public final SimpleDateFormat dateFormat;
    public String logPath;
    public File logFile;
    /**
     * Read by enqueue and by the writer loop, and cleared by stop or by a write error; it gates
     * both accepting records and keeping the writer alive.
     */
    public boolean running;

    /**
     * Lazy creation under the class lock, so concurrent first calls still build only one instance.
     */
    public static FileLogger getInstance() {
        synchronized (FileLogger.class) {
            if (instance == null) {
                instance = new FileLogger();
            }
            return instance;
        }
    }

    public FileLogger() {
        executor = Executors.newSingleThreadExecutor();
        queue = new LinkedBlockingQueue<>();
        // SimpleDateFormat is not thread-safe; in this class only the writer thread formats dates,
        // through formatLine.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        running = false;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String path) {
        logPath = path;
        // Changing the path while running does not affect the open writer: WriteTask opens logFile
        // once, so the new file is used only after stop and start. If mkdirs cannot create the
        // directory, the FileWriter in WriteTask later throws an IOException.
        logFile = new File(path);
        File parentDir = logFile.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }
    }

    public void start() {
        synchronized (this) {
            if (running || logPath == null) {
                return;
            }
            // stop shuts the executor down, so a start after stop needs a fresh one; a shut-down
            // executor rejects new tasks.
            if (executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }
            running = true;
            executor.submit(new WriteTask());
        }
    }

    public void stop() {
        synchronized (this) {
            running = false;
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
                try {
                    // Gives WriteTask up to five seconds to drain the queue. On timeout or
                    // interrupt, shutdownNow interrupts the writer's poll, and any records still
                    // queued stay there until the next start.
                    if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                        executor.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    executor.shutdownNow();
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void logVerbose(String tag, String message) {
        enqueue(Log.VERBOSE, tag, message);
    }

    public void logDebug(String tag, String message) {
        enqueue(Log.DEBUG, tag, message);
    }

    public void logInfo(String tag, String message) {
        enqueue(Log.INFO, tag, message);
    }

    public void logWarn(String tag, String message) {
        enqueue(Log.WARN, tag, message);
    }

    public void logError(String tag, String message) {
        enqueue(Log.ERROR, tag, message);
    }

    public void logErrorWithThrowable(String tag, String message, Throwable t) {
        StringBuilder sb = new StringBuilder(message);
        if (t != null) {
            sb.append("\n").append(Log.getStackTraceString(t));
        }
        enqueue(Log.ERROR, tag, sb.toString());
    }

    public void enqueue(int level, String tag, String message) {
        // Records offered while stopped, or before a path is set, are dropped rather than
        // buffered. offer on this unbounded queue does not fail, so the queue grows as fast as
        // callers log.
        if (!running || logPath == null) {
            return;
        }
        // The timestamp is taken when the record is queued, so the written time is when the caller
        // logged, not when the writer reached the record.
        LogRecord entry = new LogRecord(level, tag, message, System.currentTimeMillis());
        queue.offer(entry);
    }

    public final String formatLine(LogRecord entry) {
        String ts = dateFormat.format(new Date(entry.timestamp));
        String levelText = levelName(entry.level);
        // Example: tag Net, level Log.WARN and message timeout give "<timestamp>|Net|W|timeout"; a
        // pipe inside the tag or message is written as is.
        return String.format(Locale.getDefault(), "%s|%s|%s|%s", ts, entry.tag, levelText, entry.message);
    }

    /**
     * Any level outside the five listed, such as Log.ASSERT, is written as D.
     */
    public final String levelName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                return "D";
        }
    }

    public static class LogRecord {

        public final int level;
        public final String tag;
        public final String message;
        public final long timestamp;

        public LogRecord(int level, String tag, String message, long timestamp) {
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.timestamp = timestamp;
        }
    }

    public class WriteTask implements Runnable {

        @Override
        public void run() {
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(logFile, true));
                // Keep draining the queue after stop() until it is empty
                while (running || !queue.isEmpty()) {
                    // The one-second timeout lets the loop recheck running while the queue is
                    // idle, so the task ends about a second after stop once the queue is empty.
                    LogRecord entry = queue.poll(1, TimeUnit.SECONDS);
                    if (entry != null) {
                        String line = formatLine(entry);
                        writer.write(line);
                        writer.newLine();
                        // Flushing after each line hands every record to the file right away, at
                        // the cost of one write per record.
                        writer.flush();
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (IOException e) {
                Log.e(TAG, "Error writing log file", e);
                // An open or write failure stops the logger and discards pending records. The
                // executor stays alive, so a later start can submit a new task.
                running = false;
                queue.clear();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing log file", e);
                    }
                }
            }
        }
    }
}
