// Stands in for the Fetch library.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/**
 * Told of every download's events, on the main thread.
 */
public interface FetchListener {
    /** Added: the download is stored. */
    void onAdded(Download download);

    /** Queued: the download waits for its turn, never on a network here, so the flag is false. */
    void onQueued(Download download, boolean waitingOnNetwork);

    /** Started: the download connects. It runs as one piece, so the block list is empty. */
    void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks);

    /** Progress: bytes so far, the time left (-1 while unknown) and the speed in bytes per second. */
    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    /** Completed: the whole file is written. */
    void onCompleted(Download download);

    /** Failed. */
    void onError(Download download);

    /** Cancelled. */
    void onCancelled(Download download);

    /** Removed: the row is gone, the file stays. */
    void onRemoved(Download download);

    /** Deleted: the row and the file are gone. */
    void onDeleted(Download download);

    /** Paused. */
    void onPaused(Download download);
}
