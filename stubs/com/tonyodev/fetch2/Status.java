// Stands in for the Fetch library.
package com.tonyodev.fetch2;

/**
 * Where a download stands. The table keeps the ordinal.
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
