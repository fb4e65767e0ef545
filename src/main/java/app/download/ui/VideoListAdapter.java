/*
 * Recycler adapter over a static list of video entries, each a map with "Title" and "Path" keys.
 * The player, delete and share listeners read the same list by index. Binding reads the duration
 * from file metadata, loads a thumbnail with Glide, and attaches a tap listener and a more-button
 * listener that both capture the bound position.
 */
package app.download.ui;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanreren.Freemp3musicdownloader.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter extends RecyclerView.Adapter {
    public AppCompatActivity context;
    /**
     * Static, so every adapter and listener shares one list, and constructing a new adapter
     * replaces it.
     */
    public static ArrayList<HashMap<String, String>> videos;

    public VideoListAdapter(AppCompatActivity context, ArrayList<HashMap<String, String>> videos) {
        this.context = context;
        this.videos = videos;
        // The list reference itself is stored, so reversing it also reverses the caller's list;
        // entries A, B, C are shown as C, B, A.
        Collections.reverse(VideoListAdapter.videos);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;

        // A fresh retriever is made for each bind. If the path can't be opened the error is
        // ignored, and the duration step below then ends in its catch.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videos.get(position).get("Path"));
        } catch (Exception e) {
        }

        videoHolder.titleView.setText(videos.get(position).get("Title"));

        try {
            // Minutes and remaining seconds, zero-padded; 65000 ms gives 01:05. A missing duration
            // throws and the text is cleared, so a reused row shows no other file's duration.
            videoHolder.durationView.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(Long.valueOf(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION))), TimeUnit.MILLISECONDS.toSeconds(Long.valueOf(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION))) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.valueOf(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION))))));
        } catch (Exception e2) {
            videoHolder.durationView.setText("");
        }
        // Glide loads the image from the file path and shows the audio drawable while it loads.
        Glide.with(context).load(videos.get(position).get("Path")).placeholder(R.drawable.ic_auddddio).into(videoHolder.thumbView);

        // Listeners are rebuilt on each bind so their captured position matches the row; the
        // notifyDataSetChanged in DeleteConfirmListener triggers that rebind after a removal.
        videoHolder.itemView.setOnClickListener(new VideoItemClickListener(this, position));

        // The same retriever goes to the menu so the properties dialog reads metadata from this
        // row's file.
        videoHolder.moreButton.setOnClickListener(new MoreButtonClickListener(this, videoHolder, position, retriever));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.list_ldaddyout, parent, false));

    }

    /**
     * Inner holder that looks up the title, duration, thumbnail and more-button views once per
     * inflated row.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbView, moreButton;
        public TextView durationView;

        public VideoViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.custvname);
            durationView = (TextView) view.findViewById(R.id.duration);
            thumbView = (ImageView) view.findViewById(R.id.custimage);
            moreButton = (ImageView) view.findViewById(R.id.more);
        }
    }
}
