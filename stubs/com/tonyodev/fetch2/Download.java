// Stands in for the Fetch library.
package com.tonyodev.fetch2;

/**
 * A download as listeners and lists see it.
 */
public interface Download {
    int getId();

    /**
     * The path of the downloaded file.
     */
    String getFile();

    Status getStatus();

    /**
     * Percent downloaded, or -1 while the size is unknown.
     */
    int getProgress();

    /**
     * Total bytes, or -1 while unknown.
     */
    long getTotal();
}
