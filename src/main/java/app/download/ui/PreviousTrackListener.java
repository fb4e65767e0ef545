/*
 * Steps the player back one entry. If the decremented position is still 0 or more, playback stops
 * and the player reloads; otherwise the position is reset to 0 and playback is left alone, so a
 * tap on the first entry changes nothing audible.
 */
package app.download.ui;

import android.view.View;

import com.lanreren.Freemp3musicdownloader.AudioyerActivity;

public class PreviousTrackListener implements View.OnClickListener {
    public final AudioyerActivity activity;

    public PreviousTrackListener(AudioyerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AudioyerActivity.getPositionDec(activity);
        if (AudioyerActivity.getPosition(activity) >= 0) {
            AudioyerActivity.mediaPlayer.stop();
            activity.updatePlayer();
        } else {
            AudioyerActivity.setPosition(activity, 0);
        }
    }
}
