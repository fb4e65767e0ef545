/*
 * Opens a row's overflow popup menu, anchored at its more button. It holds the adapter, view
 * holder, bound position and metadata retriever, which VideoMenuItemListener reads when an entry
 * is picked. The position is the one captured when the row was bound.
 */
package app.download.ui;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.PopupMenu;

import com.lanreren.Freemp3musicdownloader.R;

public class MoreButtonClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final VideoListAdapter.VideoViewHolder viewHolder;
    public final int position;
    public final MediaMetadataRetriever retriever;

    public MoreButtonClickListener(VideoListAdapter adapter,
                                   VideoListAdapter.VideoViewHolder viewHolder,
                                   int position,
                                   MediaMetadataRetriever retriever) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
        this.retriever = retriever;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, viewHolder.moreButton);
        // The menu's delete, share and properties entries are handled by VideoMenuItemListener.
        popupMenu.inflate(R.menu.menu_videay);
        popupMenu.setOnMenuItemClickListener(new VideoMenuItemListener(this));
        popupMenu.show();
    }
}
