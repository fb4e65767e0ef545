/*
 * Sorts Fetch DownloadInfo records in ascending order of their long field m; anything else passed
 * in throws ClassCastException.
 */
package app.download.ui;

import com.tonyodev.fetch2.database.DownloadInfo;

import java.util.Comparator;

public class DownloadInfoComparator implements Comparator<Object> {
    public DownloadInfoComparator(DownloadListFragment fragment) {

    }

    @Override
    public int compare(Object obj,Object obj2) {
        long createdUtTime=((DownloadInfo) obj).m;
        long createdUtTime2=((DownloadInfo) obj2).m;
        // Comparing instead of subtracting avoids overflow; for example, 5 against 9 gives -1.
        return createdUtTime>createdUtTime2 ? 1 : createdUtTime==createdUtTime2 ? 0 : -1;
    }
}
