/*
 * Refreshes the player screen about every 100 ms while the shared media player exists. Each run
 * stores the current position, moves the seek bar, posts itself again on the activity's handler
 * and shows the elapsed time. An IllegalStateException from the player releases and clears it,
 * which ends the loop.
 */
package app.download.ui;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;

import com.lanreren.Freemp3musicdownloader.AudioyerActivity;

import java.util.concurrent.TimeUnit;

public class PlayerProgressUpdater implements Runnable {
    public final AudioyerActivity activity;

    public PlayerProgressUpdater(AudioyerActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"DefaultLocale"})
    @Override
    public void run() {
        try {
            if (AudioyerActivity.mediaPlayer != null) {
                AudioyerActivity.setCurrentTime(activity, AudioyerActivity.mediaPlayer.getCurrentPosition());
                AudioyerActivity.getSeekBar(activity).setProgress(AudioyerActivity.getCurrentTime(activity));
                // The repost comes before the text and end checks, so the loop keeps running while
                // paused; it stops only once the player field is null, because the null check then
                // skips the repost.
                AudioyerActivity.getHandler(activity).postDelayed(this, 100);
                // Minutes and leftover seconds without zero padding, so 65000 ms shows 1:5. The
                // end check below compares this text with the total time text, so that text must
                // be in the same format to match.
                AudioyerActivity.getStartTimeTextView(activity).setText(
                        String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(AudioyerActivity.getCurrentTime(activity)), TimeUnit.MILLISECONDS.toSeconds(AudioyerActivity.getCurrentTime(activity)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(AudioyerActivity.getCurrentTime(activity)))));
                // playback reached the total time: rewind and pause
                if (AudioyerActivity.getStartTimeTextView(activity).getText().equals(AudioyerActivity.getTotalTimeTextView(activity).getText())) {
                    AudioyerActivity.mediaPlayer.seekTo(0);
                    AudioyerActivity.mediaPlayer.pause();
                    AudioyerActivity.getPauseButton(activity).setImageResource(android.R.drawable.ic_media_play);
                    AudioyerActivity.setPlaying(activity, false);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            MediaPlayer player = AudioyerActivity.mediaPlayer;
            if (player != null) {
                player.release();
            }
            // Clearing the static field makes later runs do nothing, and removing the seek bar
            // listener keeps user drags away from the released player.
            AudioyerActivity.mediaPlayer = null;
            AudioyerActivity.getSeekBar(activity).setOnSeekBarChangeListener(null);
        }
    }
}
