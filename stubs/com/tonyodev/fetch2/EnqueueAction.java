// Stands in for the Fetch library.
package com.tonyodev.fetch2;

/**
 * What enqueue does when a download of the same file is already stored.
 */
public enum EnqueueAction {
    /**
     * Fetch offers other enqueue actions as well; this stub has only this one, and its enqueue
     * refuses any stored file whatever the action.
     */
    FAIL_IF_STORED
}
