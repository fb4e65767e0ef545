// Stands in for the Fetch library.
package com.tonyodev.fetch2core;

/**
 * An answer, called on the main thread.
 */
public interface Func<T> {
    void call(T result);
}
