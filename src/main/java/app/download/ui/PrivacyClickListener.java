/*
 * Sends the policy address from string resources to whatever app handles ACTION_VIEW for it.
 */
package app.download.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanreren.Freemp3musicdownloader.R;
import com.lanreren.Freemp3musicdownloader.SettingActi;

/**
 * Privacy row on the settings screen; opens the policy page in a viewer.
 */
public class PrivacyClickListener implements View.OnClickListener {
    public final SettingActi activity;

    public PrivacyClickListener(SettingActi activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If no app can view the address, startActivity throws ActivityNotFoundException, which
        // nothing here catches.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
