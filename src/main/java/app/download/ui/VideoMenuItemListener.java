/*
 * Handles a video row's popup menu for the row held by its MoreButtonClickListener. Delete asks
 * for confirmation through DeleteConfirmListener and DeleteCancelListener. Share sends the file
 * through a chooser, and properties opens a dialog filled from the file and the row's metadata
 * retriever. Each handled entry returns true; any other item returns false, leaving it unconsumed.
 */
package app.download.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lanreren.Freemp3musicdownloader.R;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class VideoMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MoreButtonClickListener holder;

    public VideoMenuItemListener(MoreButtonClickListener holder) {
        this.holder = holder;
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale", "ResourceAsColor"})
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_delete: {
                AlertDialog.Builder builder = new AlertDialog.Builder(holder.adapter.context);
                // Not cancelable, so only Yes or No closes the dialog; both button listeners get
                // this object so they can reach the row's holder.
                builder.setCancelable(false);
                builder.setMessage("Do you want to Delete?");
                builder.setPositiveButton("Yes", new DeleteConfirmListener(this));
                builder.setNegativeButton("No", new DeleteCancelListener(this));
                builder.create().show();
                return true;
            }

            case R.id.item_share: {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                File file = new File(VideoListAdapter.videos.get(holder.position).get("Path"));
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(file));
                holder.adapter.context.startActivity(
                        Intent.createChooser(shareIntent, "Share Video..!!"));
                return true;
            }

            case R.id.item_property: {
                Dialog openDialog = new Dialog(holder.adapter.context);

                openDialog.setContentView(R.layout.infdddopopup);

                TextView nameText = openDialog.findViewById(R.id.filename);
                TextView pathText = openDialog.findViewById(R.id.location);
                TextView sizeText = openDialog.findViewById(R.id.size);
                TextView resolutionText = openDialog.findViewById(R.id.format);
                TextView lastModifiedText = openDialog.findViewById(R.id.date);
                TextView durationText = openDialog.findViewById(R.id.length);

                // Each value is read from the shared list at the position captured when the row
                // was bound.
                nameText.setText(VideoListAdapter.videos.get(holder.position).get("Title"));
                pathText.setText(VideoListAdapter.videos.get(holder.position).get("Path"));
                File file = new File(VideoListAdapter.videos.get(holder.position).get("Path"));
                // Decimal megabytes by integer division, so 2,500,000 bytes shows 2 Mb and
                // anything under 1,000,000 bytes shows 0 Mb; a missing file has length 0.
                sizeText.setText("" + (file.length() / 1000000) + " Mb");
                // Built from the file's last-modified time in milliseconds; a missing file reports
                // 0, which prints the epoch date.
                lastModifiedText.setText("" + new Date(file.lastModified()).toString());
                // The field labelled format shows the MIME type from the retriever prepared at
                // bind time; a null result shows as empty text.
                resolutionText.setText(holder.retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
                try {
                    // Zero-padded minutes and leftover seconds, so 125000 ms shows 02:05. A
                    // missing or unparsable duration throws, and the length field keeps its layout
                    // text.
                    durationText.setText("" +
                            String.format("%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(Long.valueOf(holder.retriever.extractMetadata(
                                            MediaMetadataRetriever.METADATA_KEY_DURATION))),
                                    TimeUnit.MILLISECONDS.toSeconds(Long.valueOf(holder.retriever.extractMetadata(
                                            MediaMetadataRetriever.METADATA_KEY_DURATION))) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.valueOf(
                                                    holder.retriever.extractMetadata(
                                                            MediaMetadataRetriever.METADATA_KEY_DURATION))))));
                } catch (Exception e) {
                    // ignore
                }
                openDialog.show();
                return true;
            }

            default:
                // Returning false leaves unknown items to other handlers.
                return false;
        }
    }
}
