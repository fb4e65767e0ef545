// Stands in for the Fetch library.
package com.tonyodev.fetch2core;

/**
 * A piece of a download, as the started event lists them.
 */
public interface DownloadBlock {
}
