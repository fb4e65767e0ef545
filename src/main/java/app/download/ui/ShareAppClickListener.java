/*
 * Each click builds a fresh SEND intent and wraps it in a chooser, so the user picks the target
 * every time rather than falling back on a remembered default.
 */
package app.download.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanreren.Freemp3musicdownloader.R;

/**
 * Shares the app's name and its store page as plain text through the system chooser.
 */
public class ShareAppClickListener implements View.OnClickListener {
    public final Activity activity;

    public ShareAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from the running package name, so a build under another package id
        // links to that id's store page.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share App"));
    }
}
