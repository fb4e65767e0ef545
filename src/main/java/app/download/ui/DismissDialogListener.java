/*
 * Dialog button handler that only dismisses the exit dialog obtained from Chooctivity and leaves
 * the activity running, unlike DismissAndFinishListener.
 */
package app.download.ui;

import android.content.DialogInterface;

import com.lanreren.Freemp3musicdownloader.Chooctivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public final Chooctivity activity;

    public DismissDialogListener(Chooctivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Chooctivity.getExitDialog(activity).dismiss();
    }
}
