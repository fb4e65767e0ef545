/*
 * Opens AudioyerActivity for the tapped row. It passes a HashMap extra under "map" holding the
 * row's Title as name, its Path as url and its index under position. The index is the one captured
 * when the row was bound.
 */
package app.download.ui;

import android.content.Intent;
import android.view.View;

import com.lanreren.Freemp3musicdownloader.AudioyerActivity;

import java.util.HashMap;

public class VideoItemClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public VideoItemClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, AudioyerActivity.class);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", VideoListAdapter.videos.get(position).get("Title"));
        hashMap.put("url", VideoListAdapter.videos.get(position).get("Path"));
        // The index travels as text, for example "3" for the fourth row.
        hashMap.put("position", "" + position);
        intent.putExtra("map", hashMap);
        adapter.context.startActivity(intent);
    }
}
