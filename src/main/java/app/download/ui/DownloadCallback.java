/*
 * Implemented by the list screen. The adapter passes the hosting FragmentActivity with each
 * snapshot, and the List is untyped, so its element type is up to the caller.
 */
package app.download.ui;

import android.support.v4.app.FragmentActivity;

import com.tonyodev.fetch2.Download;

import java.util.List;

/**
 * The download list's side of DownloadsAdapter: list snapshots, cancels and per-download changes.
 */
public interface DownloadCallback {
    void updateDownloads(FragmentActivity loader, List downloads);

    void cancelDownload(int id);

    void onDownloadProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);
}
