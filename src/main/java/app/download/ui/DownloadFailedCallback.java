/*
 * Failure callback that DownloadStartListener passes to Fetch.enqueue; it ignores the Error and
 * shows a long toast on that listener's activity.
 */
package app.download.ui;

import android.widget.Toast;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.Func;

public class DownloadFailedCallback implements Func<Error> {
    public final DownloadStartListener activity;

    public DownloadFailedCallback(DownloadStartListener downloadStartListener) {
        this.activity = downloadStartListener;
    }

    @Override
    public void call(Error error) {
        Toast.makeText(activity.activity, "Failed to download", Toast.LENGTH_LONG).show();
    }
}
