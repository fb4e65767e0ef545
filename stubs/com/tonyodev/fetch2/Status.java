// Stands in for the Fetch library.
package com.tonyodev.fetch2;

/**
 * Where a download stands. The table keeps the ordinal, and DownloadListFragment drops a row for
 * ordinals 7 and 8, so REMOVED and DELETED must stay there.
 */
public enum Status {
    NONE,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    REMOVED,
    DELETED
}
