// Stands in for the Fetch library.
package com.tonyodev.fetch2.fetch;

import android.arch.persistence.room.Room;
import android.os.Handler;
import android.os.Looper;

import app.download.dao.RequestDao;
import app.download.dao.RequestDatabase;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

/**
 * Keeps its downloads in the "requests" table and fetches them over HTTP. All table work runs in
 * order on one store thread, so each call sees the table as the calls before it left it. Up to
 * the configured number of downloads run at a time, each on a thread of its own. Listeners and
 * answers are called on the main thread.
 */
public class FetchImpl implements Fetch {
    /** Written into every row; the database file is named after it. */
    private static final String NAMESPACE = "downloads";
    /** Progress is reported at most this often, in milliseconds. */
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * No event here is paused: this stub has no pause or resume, so onPaused is never called,
     * unlike Fetch, whose pause reports it.
     */
    private enum Event { ADDED, QUEUED, STARTED, PROGRESS, COMPLETED, FAILED, CANCELLED, REMOVED, DELETED }

    private final RequestDao dao;
    private final OkHttpDownloader downloader;
    private final ExecutorService store = Executors.newSingleThreadExecutor();
    private final ExecutorService runner;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    /** The downloads that wait or run, by id. Only the store thread uses it. */
    private final Map<Integer, DownloadTask> tasks = new HashMap<>();
    private volatile NetworkType networkType = NetworkType.ALL;

    /**
     * Rows left queued or downloading by an earlier run stay as stored and are never started
     * again, since only enqueue fills tasks; Fetch instead picks up its pending downloads when an
     * instance starts.
     */
    public FetchImpl(FetchConfiguration configuration) {
        RequestDatabase database = Room.databaseBuilder(configuration.context.getApplicationContext(),
                RequestDatabase.class, NAMESPACE + ".db").build();
        dao = database.requestDao();
        downloader = configuration.downloader;
        runner = Executors.newFixedThreadPool(configuration.concurrentLimit);
        if (configuration.notificationManager != null) {
            listeners.add(configuration.notificationManager);
        }
    }

    /**
     * Stores the request as a queued download, reports it added and queued, answers onOk and starts
     * it. When a download of the same file is stored already, answers onFail instead.
     */
    @Override
    public void enqueue(final Request request, final Func<Request> onOk, final Func<Error> onFail) {
        store.execute(new Runnable() {
            @Override
            public void run() {
                String path = request.file;
                if (path.startsWith("file://")) {
                    path = path.substring("file://".length());
                }
                // File drops doubled slashes: "/a//b.mp3" is stored as "/a/b.mp3".
                path = new File(path).getPath();
                if (dao.getByFile(path) != null) {
                    answer(onFail, Error.ALREADY_STORED);
                    return;
                }
                DownloadInfo info = new DownloadInfo();
                info.b(NAMESPACE);
                info.c(request.url);
                info.a(path);
                info.e = request.group;
                info.a(networkType);
                info.a(Status.QUEUED);
                info.m = System.currentTimeMillis();
                info.a = (int) dao.inserter.insertAndReturnId(info);
                report(Event.ADDED, info, -1, 0);
                report(Event.QUEUED, info, -1, 0);
                answer(onOk, request);
                start(info);
            }
        });
    }

    /**
     * Cancels a queued or running download. Any other download, or an id with no row, is left as
     * it is.
     */
    @Override
    public void cancel(final int id) {
        store.execute(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = find(id);
                if (info == null || (info.j != Status.QUEUED && info.j != Status.DOWNLOADING)) {
                    return;
                }
                stop(id, false);
                info.a(Status.CANCELLED);
                dao.updater.handle(info);
                report(Event.CANCELLED, info, -1, 0);
            }
        });
    }

    /**
     * Deletes the download: its row and its file.
     */
    @Override
    public void delete(int id) {
        drop(id, true);
    }

    /**
     * Removes the download's row; its file stays.
     */
    @Override
    public void remove(int id) {
        drop(id, false);
    }

    /** Drops the row with the id, and with deleteFile its file too; an id with no row is left. */
    private void drop(final int id, final boolean deleteFile) {
        store.execute(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = find(id);
                if (info == null) {
                    return;
                }
                stop(id, deleteFile);
                dao.deleter.handle(info);
                if (deleteFile) {
                    new File(info.d_3).delete();
                }
                info.a(deleteFile ? Status.DELETED : Status.REMOVED);
                report(deleteFile ? Event.DELETED : Event.REMOVED, info, -1, 0);
            }
        });
    }

    /**
     * Answers the group's downloads.
     */
    @Override
    public void getDownloadsInGroup(final int group, final Func<List<Download>> func) {
        store.execute(new Runnable() {
            @Override
            public void run() {
                answer(func, new ArrayList<Download>(dao.getByGroup(group)));
            }
        });
    }

    /**
     * Sets the network type new downloads are stored with.
     */
    @Override
    public void setGlobalNetworkType(NetworkType networkType) {
        // In this stub only new rows are stamped with the type and no download waits on the
        // network, unlike Fetch, which holds downloads back until a network of the allowed type is
        // up.
        this.networkType = networkType;
    }

    /**
     * Adds a listener; adding one twice has no effect. The two flags are not used (this app passes
     * false for both).
     */
    @Override
    public void addListener(FetchListener listener, boolean notify, boolean autoStart) {
        listeners.add(listener);
    }

    /** Store thread: reads the row with the id, or null. */
    private DownloadInfo find(int id) {
        List<DownloadInfo> rows = dao.getByIds(Collections.singletonList(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Store thread: hands the stored download to the runner. */
    private void start(DownloadInfo info) {
        DownloadTask task = new DownloadTask(info.a, info.c_4, new File(info.d_3));
        tasks.put(info.a, task);
        runner.execute(task);
    }

    /** Store thread: stops the download if it waits or runs; deleteFile has it delete its file. */
    private void stop(int id, boolean deleteFile) {
        DownloadTask task = tasks.remove(id);
        if (task != null) {
            task.deleteFile = deleteFile;
            task.stopped = true;
        }
    }

    /**
     * Store thread: writes how a running download stands and reports it, unless the download was
     * stopped meanwhile. Completed and failed downloads are done running.
     */
    private void record(DownloadTask task, Event event, long written, long total, long eta, long speed) {
        if (tasks.get(task.id) != task) {
            return;
        }
        DownloadInfo info = find(task.id);
        if (info == null) {
            return;
        }
        if (event == Event.COMPLETED) {
            tasks.remove(task.id);
            info.a(Status.COMPLETED);
        } else if (event == Event.FAILED) {
            tasks.remove(task.id);
            info.a(Status.FAILED);
            info.a(Error.DOWNLOAD_FAILED);
        } else {
            info.a(Status.DOWNLOADING);
        }
        info.h = written;
        info.i = total;
        dao.updater.handle(info);
        report(event, info, eta, speed);
    }

    private <T> void answer(final Func<T> func, final T result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                func.call(result);
            }
        });
    }

    /** Tells every listener of the event on the main thread. */
    private void report(final Event event, final DownloadInfo download, final long eta, final long speed) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (FetchListener listener : listeners) {
                    switch (event) {
                        case ADDED:
                            listener.onAdded(download);
                            break;
                        case QUEUED:
                            listener.onQueued(download, false);
                            break;
                        case STARTED:
                            listener.onStarted(download, Collections.<DownloadBlock>emptyList(), 1);
                            break;
                        case PROGRESS:
                            listener.onProgress(download, eta, speed);
                            break;
                        case COMPLETED:
                            listener.onCompleted(download);
                            break;
                        case FAILED:
                            listener.onError(download);
                            break;
                        case CANCELLED:
                            listener.onCancelled(download);
                            break;
                        case REMOVED:
                            listener.onRemoved(download);
                            break;
                        case DELETED:
                            listener.onDeleted(download);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Fetches one url into its file on a runner thread. It tells the store thread how it stands,
     * and stops between reads once it is stopped.
     */
    private class DownloadTask implements Runnable {
        final int id;
        final String url;
        final File file;
        /** Set by the store thread when the download is cancelled, removed or deleted. */
        volatile boolean stopped;
        /** Set before stopped when the download is deleted: the file goes once it is closed. */
        volatile boolean deleteFile;

        DownloadTask(int id, String url, File file) {
            this.id = id;
            this.url = url;
            this.file = file;
        }

        @Override
        public void run() {
            if (stopped) {
                return;
            }
            step(Event.STARTED, 0, -1, -1, 0);
            long written = 0;
            long total = -1;
            boolean failed = false;
            Response response = null;
            OutputStream out = null;
            try {
                response = downloader.execute(url);
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                total = response.body().contentLength();
                File folder = file.getParentFile();
                if (folder != null) {
                    folder.mkdirs();
                }
                out = new FileOutputStream(file);
                InputStream in = response.body().byteStream();
                byte[] buffer = new byte[8192];
                long begun = System.currentTimeMillis();
                long reported = begun;
                int count;
                while (!stopped && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    written += count;
                    long now = System.currentTimeMillis();
                    if (now - reported >= PROGRESS_INTERVAL) {
                        reported = now;
                        long speed = written * 1000 / Math.max(1, now - begun);
                        long eta = total > 0 && speed > 0 ? (total - written) * 1000 / speed : -1;
                        step(Event.PROGRESS, written, total, eta, speed);
                    }
                }
                out.close();
            } catch (IOException | IllegalArgumentException e) {
                failed = true;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                if (response != null) {
                    response.close();
                }
                if (deleteFile) {
                    file.delete();
                }
            }
            if (stopped) {
                return;
            }
            if (failed) {
                step(Event.FAILED, written, total, -1, 0);
            } else {
                // Once the whole file is written its size is known.
                step(Event.COMPLETED, written, total < 1 ? written : total, 0, 0);
            }
        }

        private void step(final Event event, final long written, final long total, final long eta, final long speed) {
            store.execute(new Runnable() {
                @Override
                public void run() {
                    record(DownloadTask.this, event, written, total, eta, speed);
                }
            });
        }
    }
}
