/*
 * Click handler that passes the player screen's back button to the activity's own back-press
 * handling, like the system back key.
 */
package app.download.ui;

import android.view.View;

import com.lanreren.Freemp3musicdownloader.AudioyerActivity;

public class PlayerBackListener implements View.OnClickListener {
    public final AudioyerActivity activity;

    public PlayerBackListener(AudioyerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
