package app.download.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanreren.Freemp3musicdownloader.AudioyerActivity;

import java.io.File;

/**
 * Shares the track the player is on as a file Uri. The track is looked up in the static videos
 * list by the activity's current position.
 */
public class PlayerShareListener implements View.OnClickListener {
    public final AudioyerActivity activity;

    public PlayerShareListener(AudioyerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        File file = new File(VideoListAdapter.videos.get(AudioyerActivity.getPosition(activity)).get("Path"));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(intent, "Share Video..!!"));
    }
}
