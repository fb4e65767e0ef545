// Stands in for the Fetch library.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/**
 * A FetchListener that does nothing, for listeners that want only some of the events.
 */
public abstract class AbstractFetchListener implements FetchListener {
    @Override
    public void a(Download download) {
    }

    @Override
    public void a(Download download, boolean flag) {
    }

    @Override
    public void a(Download download, List<? extends DownloadBlock> downloadBlocks, int count) {
    }

    @Override
    public void a(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
    }

    @Override
    public void h(Download download) {
    }

    @Override
    public void d(Download download) {
    }

    @Override
    public void c(Download download) {
    }

    @Override
    public void e(Download download) {
    }

    @Override
    public void f(Download download) {
    }

    @Override
    public void g(Download download) {
    }
}
