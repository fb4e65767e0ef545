// Stands in for the Fetch library.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/**
 * Told of every download's events, on the main thread.
 */
public interface FetchListener {
    /** Added: the download is stored. */
    void a(Download download);

    /** Queued: the download waits for its turn. The flag is always false here. */
    void a(Download download, boolean flag);

    /** Started: the download connects. It runs as one piece, so the block list is empty. */
    void a(Download download, List<? extends DownloadBlock> downloadBlocks, int count);

    /** Progress: bytes so far, the time left (-1 while unknown) and the speed in bytes per second. */
    void a(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    /** Completed: the whole file is written. */
    void h(Download download);

    /** Failed. */
    void d(Download download);

    /** Cancelled. */
    void c(Download download);

    /** Removed: the row is gone, the file stays. */
    void e(Download download);

    /** Deleted: the row and the file are gone. */
    void f(Download download);

    /** Paused. */
    void g(Download download);
}
