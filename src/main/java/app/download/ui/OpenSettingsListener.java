/*
 * Click handler that starts SettingActi from the Chooctivity it was built with, passing no extras
 * in the intent.
 */
package app.download.ui;

import android.content.Intent;
import android.view.View;

import com.lanreren.Freemp3musicdownloader.Chooctivity;
import com.lanreren.Freemp3musicdownloader.SettingActi;

public class OpenSettingsListener implements View.OnClickListener {
    public final Chooctivity activity;

    public OpenSettingsListener(Chooctivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(
                new Intent(activity, SettingActi.class));
    }
}
