/*
 * Click listener that starts FetcngsActivity from the held Chooctivity with an explicit intent.
 * The current activity stays underneath on the back stack.
 */
package app.download.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanreren.Freemp3musicdownloader.Chooctivity;
import com.lanreren.Freemp3musicdownloader.FetcngsActivity;

public class OpenFetchListener implements View.OnClickListener {

    public final Chooctivity activity;

    public OpenFetchListener(Chooctivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FetcngsActivity.class));
    }
}
