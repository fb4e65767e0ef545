/*
 * Each click builds and shows a fresh dialog. The Delete button hands this listener to
 * DownloadDeleteConfirmListener, which acts on the fields kept here. Cancel passes a null
 * listener, so that button only closes the dialog.
 */
package app.download.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation before deleting one download row. It keeps the adapter, context and item
 * that DownloadDeleteConfirmListener reads.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final DownloadsAdapter adapter;
    public final Context context;
    public final DownloadsAdapter.DownloadItem item;
    public DeleteClickListener(DownloadsAdapter adapter, Context context, DownloadsAdapter.DownloadItem item) {
        this.adapter = adapter;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage("Do you want Delete this ?");
        // Not cancelable, so the back key or a tap outside cannot close it; the user must pick one
        // of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Delete", new DownloadDeleteConfirmListener(this));
        alertDialog.setNegativeButton("Cancel", null);
        alertDialog.create().show();
    }
}
