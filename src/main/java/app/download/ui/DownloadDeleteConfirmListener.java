/*
 * Answers the delete confirmation dialog. It asks the application's shared Fetch instance to
 * delete the chosen download, then makes sure the row leaves the list. The wrapped click listener
 * supplies the item, its adapter and the adapter's owner.
 */
package app.download.ui;

import android.content.DialogInterface;

import com.lanreren.Freemp3musicdownloader.MyApplication;
import com.tonyodev.fetch2.Status;

public class DownloadDeleteConfirmListener implements  DialogInterface.OnClickListener {
    public final DeleteClickListener listener;

    public DownloadDeleteConfirmListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only failed downloads are also removed from the adapter list here. For any other status
        // the row is left to cancelDownload, which needs adapter.manager to be a
        // DownloadListFragment.
        if (listener.item.download.getStatus() == Status.FAILED) {
            try {
                MyApplication.fetchInstance.delete(listener.item.id);
                // indexOf uses DownloadItem.equals, so it matches by id. A missing item gives -1,
                // remove then throws, and the catch absorbs it.
                int position = listener.adapter.items.indexOf(listener.item);
                listener.adapter.items.remove(position);
                listener.adapter.notifyItemRemoved(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Here the id is read from the Download itself rather than from the item's id field,
            // and the fragment's cancelDownload then takes the row out.
            MyApplication.fetchInstance.delete(listener.item.download.getId());
            ((DownloadListFragment) listener.adapter.manager).cancelDownload(listener.item.download.getId());
        }
    }
}
