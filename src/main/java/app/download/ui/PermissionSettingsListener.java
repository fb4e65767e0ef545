/*
 * A Snackbar action on the songs screen that repeats the write-storage prompt and routes the
 * answer back to the activity.
 */
package app.download.ui;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.lanreren.Freemp3musicdownloader.FetcngsActivity;

/**
 * The "settings" action of the songs screen's Snackbar. It asks again with code 100, the code
 * FetcngsActivity.onRequestPermissionsResult handles.
 */
public class PermissionSettingsListener implements View.OnClickListener {
    public final FetcngsActivity activity;

    public PermissionSettingsListener(FetcngsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If the user chose not to be asked again, Android shows no dialog and reports a denial
        // straight away.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }
}
