/*
 * Forwards any click on the view it is attached to into the activity's onBackPressed, so that view
 * behaves like the system back key.
 */
package app.download.ui;

import android.view.View;

import com.lanreren.Freemp3musicdownloader.FetcngsActivity;

public class BackPressListener implements View.OnClickListener {

    public final FetcngsActivity activity;

    public BackPressListener(FetcngsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
