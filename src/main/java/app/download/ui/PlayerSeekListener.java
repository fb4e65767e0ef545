/*
 * Seeks the shared media player to the seek bar's progress, which PlayerProgressUpdater sets in
 * milliseconds. Only user drags seek, so the updater's own setProgress calls never cause a seek.
 */
package app.download.ui;

import android.widget.SeekBar;

import com.lanreren.Freemp3musicdownloader.AudioyerActivity;

public class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    public PlayerSeekListener(AudioyerActivity activity) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            AudioyerActivity.mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
