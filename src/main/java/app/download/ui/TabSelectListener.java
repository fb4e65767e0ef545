package app.download.ui;

import android.support.design.widget.TabLayout;

import com.lanreren.Freemp3musicdownloader.DowadActivity;

public class TabSelectListener implements TabLayout.c_2 {

    public final DowadActivity activity;

    public TabSelectListener(DowadActivity activity) {
        this.activity=activity;
    }

    @Override
    public void a(TabLayout.f_2 tab) {

    }

    @Override
    public void b(TabLayout.f_2 tab) {

    }

    @Override
    public void c(TabLayout.f_2 tab) {
        // The pager page is picked by tab.d, so tab order must match page order; a and b do
        // nothing.
        activity.viewPager.setCurrentItem(tab.d);
        String position = "" + tab.d;
    }
}
