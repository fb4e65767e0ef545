/*
 * Scan-completion callback whose constructor and onScanCompleted both do nothing.
 */
package app.download.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lanreren.Freemp3musicdownloader.MyApplication;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(MyApplication application) {
    }

    @Override
    public void onScanCompleted(String s,Uri uri) {

    }
}
