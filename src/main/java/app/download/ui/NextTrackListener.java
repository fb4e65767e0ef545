/*
 * Advances the player to the next entry of the shared video list. The position is incremented
 * first; if it is still a valid index, playback stops and the activity reloads the player.
 * Otherwise it is clamped back, so with 5 entries a tap at index 4 gives 5, which fails the check
 * and is reset to 4.
 */
package app.download.ui;

import android.view.View;

import com.lanreren.Freemp3musicdownloader.AudioyerActivity;

public class NextTrackListener implements View.OnClickListener {
    public final AudioyerActivity activity;

    public NextTrackListener(AudioyerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AudioyerActivity.getPositionInc(activity);
        if (AudioyerActivity.getPosition(activity) <=
                VideoListAdapter.videos.size() - 1) {
            AudioyerActivity.mediaPlayer.stop();
            activity.updatePlayer();
        } else {
            AudioyerActivity.setPosition(activity,
                    VideoListAdapter.videos.size() - 1);
        }
    }
}
