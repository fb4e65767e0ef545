/*
 * Fetch callback that passes a received download list, with the fragment's current activity, to
 * updateDownloads.
 */
package app.download.ui;

import com.tonyodev.fetch2core.Func;

import java.util.List;

public class ListObserver implements Func {
    public final DownloadListFragment fragment;

    public ListObserver(DownloadListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void call(Object obj) {
        List list=(List) obj;
        DownloadListFragment downloadListFragment=this.fragment;
        downloadListFragment.updateDownloads(downloadListFragment.getActivity(),list);
    }
}
