package app.download.ui;

import android.support.design.widget.TabLayout;

import com.lanreren.Freemp3musicdownloader.DowadActivity;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {

    public final DowadActivity activity;

    public TabSelectListener(DowadActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager page is picked by tab.getPosition(), so tab order must match page order; onTabUnselected and onTabReselected do
        // nothing.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }
}
