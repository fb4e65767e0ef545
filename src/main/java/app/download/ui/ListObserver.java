package app.download.ui;

import java.util.List;

import c.d.b.j;

public class ListObserver implements j {
    public final DownloadListFragment fragment;

    public ListObserver(DownloadListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void a(Object obj) {
        List list=(List) obj;
        new StringBuilder().append("===000===").append(list.size()).toString();
        DownloadListFragment downloadListFragment=this.fragment;
        downloadListFragment.updateDownloads(downloadListFragment.getActivity(),list);
    }
}
