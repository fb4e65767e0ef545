/*
 * Runs when the user confirms a delete. It removes the file behind the chosen row of the shared
 * video list, drops that row and refreshes the adapter. When no videos remain, it switches the
 * downloads screen to its empty state. The row index comes from the menu listener's holder, which
 * captured it when the row was bound.
 */
package app.download.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final VideoMenuItemListener owner;

    public DeleteConfirmListener(VideoMenuItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Concatenating with an empty string turns a missing path into the text "null" instead
            // of null; a first delete is tried on this plain path.
            String pathText = "" + VideoListAdapter.videos.get(owner.holder.position).get("Path");
            File file2 = new File(VideoListAdapter.videos.get(owner.holder.position).get("Path"));
            new File(pathText).delete();

            // The entry is removed before the existence check, so the list shrinks even if the
            // file survives both retries.
            VideoListAdapter.videos.remove(owner.holder.position);
            // If the file still exists, deletion is retried on the canonical path, then through
            // the app's private file store using only the bare file name.
            if (file2.exists()) {
                try {
                    file2.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file2.exists()) {
                    owner.holder.adapter.context.getApplicationContext().deleteFile(
                            file2.getName());
                }
            }
            owner.holder.adapter.notifyDataSetChanged();
        } catch (Exception e2) {
            return;
        }
        // An empty list swaps the recycler for the no-video text. If the steps above threw, neither
        // this check nor the toast runs.
        if (VideoListAdapter.videos == null ||
                VideoListAdapter.videos.size() <= 0) {
            DownloadsFragment.recyclerView.setVisibility(View.GONE);
            DownloadsFragment.noVideoText.setVisibility(View.VISIBLE);
        }
        Toast.makeText(owner.holder.adapter.context,
                " Video Deleted...",
                Toast.LENGTH_SHORT).show();
    }
}
