/*
 * Click handler that passes the settings screen's back button to the activity's own back-press
 * handling, like the system back key.
 */
package app.download.ui;

import android.view.View;

import com.lanreren.Freemp3musicdownloader.SettingActi;

public class SettingBackListener implements View.OnClickListener {
    public final SettingActi activity;

    public SettingBackListener(SettingActi activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
