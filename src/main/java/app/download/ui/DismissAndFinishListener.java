/*
 * Dialog button handler that first dismisses the exit dialog obtained from Chooctivity, then
 * finishes the activity that owns it.
 */
package app.download.ui;

import android.content.DialogInterface;

import com.lanreren.Freemp3musicdownloader.Chooctivity;

public class DismissAndFinishListener implements DialogInterface.OnClickListener {

    public final Chooctivity activity;

    public DismissAndFinishListener(Chooctivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Chooctivity.getExitDialog(activity).dismiss();
        activity.finish();
    }
}
