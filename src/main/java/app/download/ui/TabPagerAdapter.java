/*
 * Feeds the downloads screen's ViewPager with its tab fragments; the number of tabs comes from the
 * caller.
 */
package app.download.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanreren.Freemp3musicdownloader.DowadActivity;

/**
 * Pages of the downloads screen, in tab order: the download queue, then the finished files.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final int tabCount;
    public final DowadActivity activity;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager, int tabCount, DowadActivity activity) {
        super(fragmentManager);
        this.tabCount = tabCount;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet,
        // so each page is made once per manager and then reused.
        if (position == 0) {
            return new DownloadListFragment();
        }
        // Every position other than 0 gets a DownloadsFragment, so a tabCount above 2 would repeat
        // that page.
        return new DownloadsFragment(activity);
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
