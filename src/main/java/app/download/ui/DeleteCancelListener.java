/*
 * Handles the No button of the delete confirmation by cancelling the dialog, leaving the file and
 * the list unchanged.
 */
package app.download.ui;

import android.content.DialogInterface;

public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public DeleteCancelListener(VideoMenuItemListener owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
