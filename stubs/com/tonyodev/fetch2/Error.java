// Stands in for the Fetch library.
package com.tonyodev.fetch2;

/**
 * Why a download failed or was refused.
 */
public enum Error {
    /**
     * Fetch's Error names many more causes; in this stub every failed download ends as
     * DOWNLOAD_FAILED.
     */
    NONE,
    /** A download of the same file is already stored. */
    ALREADY_STORED,
    /** The url could not be reached or read, or answered with an HTTP error. */
    DOWNLOAD_FAILED
}
