/*
 * Singleton download manager keyed by url. download registers a Task in the shared tasks map and
 * runs it on a new thread. runTask streams the response into the file and reports through the post
 * helpers, and pause flags the Task so the copy loop stops. The map is guarded by synchronizing on
 * itself, and a finishing thread removes its entry only if the map still holds that same Task.
 * Files are named relative to downloadPath, so setDownloadPath should run before download.
 */
package com.obsadex.open.main;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads files over HTTP off the main thread into the download folder, resuming a partial file
 * with a Range request; callbacks run on the main looper.
 */
public class OpenDownloadUtils {

    private static OpenDownloadUtils instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one entry per url being downloaded; paused or finished tasks are removed, so a later
     * download call starts them again.
     */
    private final Map<String, Task> tasks = new HashMap<String, Task>();
    private String downloadPath = "";

    public static synchronized OpenDownloadUtils getInstance() {
        if (instance == null) {
            instance = new OpenDownloadUtils();
        }
        return instance;
    }

    /**
     * Set by DownloadController.getDownloadPath.
     */
    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * Starts (or resumes) the download of url into fileName. While the url is already downloading,
     * the new callback takes over its progress.
     */
    public void download(String fileName, final String url, OpenDownLoadCallBack callBack) {
        final Task task;
        synchronized (tasks) {
            Task running = tasks.get(url);
            // A live download keeps its thread and only swaps in the new callback, so the new
            // caller gets the remaining progress and the result, and the earlier caller hears
            // nothing more.
            if (running != null && !running.paused) {
                running.callBack = callBack;
                return;
            }
            // The file is resumed from its current length in runTask, so a repeated call continues
            // a partial file.
            task = new Task(new File(downloadPath, fileName), callBack);
            tasks.put(url, task);
        }
        // Each download gets its own raw thread; there is no pool and no limit on how many run at
        // once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runTask(url, task);
                } catch (final IOException e) {
                    // Errors that arrive after a pause are not reported, so a paused download ends
                    // silently.
                    if (!task.paused) {
                        postFail(task, e.getMessage());
                    }
                } finally {
                    synchronized (tasks) {
                        // Removes only its own Task, so a newer Task put there for the same url
                        // after a pause stays registered.
                        if (tasks.get(url) == task) {
                            tasks.remove(url);
                        }
                    }
                }
            }
        }, "bjsk-download").start();
    }

    /**
     * Stops the running download of url; the partial file stays for a later resume.
     */
    public void pause(String url) {
        synchronized (tasks) {
            // Removing the entry at once lets a following download call start a fresh Task instead
            // of reattaching to this one.
            Task task = tasks.remove(url);
            if (task != null) {
                // The copy loop checks this flag before each write, so at most one buffer already
                // read is dropped and the thread exits without a result.
                task.paused = true;
            }
        }
    }

    private void runTask(String url, final Task task) throws IOException {
        // onStart is posted before the connection opens, so it runs on the main thread even when
        // the request then fails.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.callBack.onStart();
            }
        });
        File file = task.file;
        // The bytes already on disk set the resume offset; a 5000-byte partial file sends "Range:
        // bytes=5000-".
        long done = file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (done > 0) {
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int status = connection.getResponseCode();
            // Status 416 counts as complete only when a Range was sent; without one it fails below
            // like any other status.
            if (status == 416 && done > 0) {
                // The partial file already holds the whole content.
                postSuccess(task);
                return;
            }
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                postFail(task, "HTTP " + status);
                return;
            }
            // 206 means the server honoured the Range, so bytes are appended; 200 means the whole
            // file was sent, so the offset resets and the file is overwritten.
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            // The content length covers only the bytes still to come, so the offset is added: 5000
            // bytes on disk plus a 3000-byte 206 body gives a total of 8000.
            final long total = done + connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastDone = done;
                int read;
                // Progress is posted at most every 200 ms, plus once when the count reaches the
                // total.
                while ((read = in.read(buffer)) != -1) {
                    if (task.paused) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 200 || done == total) {
                        // Speed is bytes per second over the interval: 16384 bytes in 200 ms gives
                        // 81920; the max keeps the divisor at least 1 when the final update lands
                        // in the same millisecond.
                        long speed = (done - lastDone) * 1000 / Math.max(1, now - lastTime);
                        postLoading(task, done, total, speed);
                        lastTime = now;
                        lastDone = done;
                    }
                }
            } finally {
                // Both streams close on every exit, including the return after a pause.
                out.close();
                in.close();
            }
            // A pause that lands after the last read still suppresses onSuccess.
            if (!task.paused) {
                postSuccess(task);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void postLoading(final Task task, final long current, final long total, final long speed) {
        // Percent of a known total: 2000 of 8000 gives 25.0, and a total of 0 or less reports 0.
        final float percent = total > 0 ? current * 100f / total : 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback field is read when the runnable runs, so a callback swapped in by a
                // second download call receives the update.
                task.callBack.onLoading(current, total, speed, percent);
            }
        });
    }

    private void postSuccess(final Task task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.callBack.onSuccess(task.file);
            }
        });
    }

    private void postFail(final Task task, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.callBack.onFail(msg);
            }
        });
    }

    private static class Task {
        final File file;
        /**
         * Both fields are volatile because the download thread reads them while download and pause
         * write them from other threads.
         */
        volatile OpenDownLoadCallBack callBack;
        volatile boolean paused;

        Task(File file, OpenDownLoadCallBack callBack) {
            this.file = file;
            this.callBack = callBack;
        }
    }

    public interface OpenDownLoadCallBack {
        void onFail(String failMsg);

        void onLoading(long current, long total, long speed, float percent);

        void onStart();

        void onSuccess(File file);
    }
}
