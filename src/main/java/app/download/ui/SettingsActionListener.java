/*
 * A Snackbar action on the completed-downloads tab that asks for write-storage permission once
 * more.
 */
package app.download.ui;

import android.Manifest;
import android.view.View;

/**
 * The "settings" action of the completed list's Snackbar. It asks again through the fragment with
 * code 200, so the answer reaches DownloadsFragment.onRequestPermissionsResult.
 */
public class SettingsActionListener implements View.OnClickListener {
    public final DownloadsFragment fragment;

    public SettingsActionListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached to its activity at click time; the support Fragment throws
        // IllegalStateException otherwise.
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
    }
}
