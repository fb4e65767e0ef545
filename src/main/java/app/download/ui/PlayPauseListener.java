/*
 * Toggles the shared static media player. While the activity reports playing, it shows the play
 * icon, pauses and records not playing; otherwise it shows the pause icon, starts and records
 * playing. In both branches the icon shows what the next tap will do.
 */
package app.download.ui;

import android.view.View;

import com.lanreren.Freemp3musicdownloader.AudioyerActivity;

public class PlayPauseListener implements View.OnClickListener {
    public final AudioyerActivity activity;

    public PlayPauseListener(AudioyerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AudioyerActivity.isPlaying(activity)) {
            AudioyerActivity.getPauseButton(activity).setImageResource(android.R.drawable.ic_media_play);
            AudioyerActivity.mediaPlayer.pause();
            AudioyerActivity.setPlaying(activity, false);
            return;
        }
        AudioyerActivity.getPauseButton(activity).setImageResource(android.R.drawable.ic_media_pause);
        AudioyerActivity.mediaPlayer.start();
        AudioyerActivity.setPlaying(activity, true);
    }
}
