/*
 * Shows the download queue in a recycler list, driven by a Fetch download manager reached through
 * a static instance on MyApplication. onCreateView builds the view once and either starts Fetch or
 * first asks for storage permission, in which case onRequestPermissionsResult starts it. initFetch
 * queries one download group and registers a download listener. updateDownloads and
 * onDownloadProgress turn whole lists and single events into row inserts, updates and removals,
 * matching adapter items to downloads by id.
 */
package app.download.ui;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanreren.Freemp3musicdownloader.MyApplication;
import com.lanreren.Freemp3musicdownloader.R;
import com.tonyodev.fetch2.Download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadListFragment extends Fragment implements DownloadCallback, MyApplication.AppCallback {
    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayout progressLayout;
    public DownloadsAdapter adapter;
    public MyApplication app;
    /**
     * Group id taken from the hash of the fixed text "videoList"; initFetch passes it to the group
     * query.
     */
    public static final int videoListKey = "videoList".hashCode();
    /**
     * Raw list holding the latest download snapshot; each updateDownloads call replaces it with a
     * sorted copy.
     */
    public ArrayList downloads;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Together with the null check below, retaining the instance means the view tree, adapter
        // and permission check are built only on the first call; later calls return the cached
        // view.
        setRetainInstance(true);
        if(rootView == null){
            rootView = inflater.inflate(R.layout.activity_dowad_pross, container, false);
            // initFetch runs directly unless neither permission is granted. In that case a request
            // with code 100 is sent instead and Fetch waits for the permission result.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            }
            else {

                initFetch();
            }
            // progressLayout and adapter are assigned only here, after the permission branch, and
            // both callbacks below read them.
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            progressLayout = (LinearLayout) rootView.findViewById(R.id.linear_dVideo_progress);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new DownloadsAdapter(this, getContext());
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates a MyApplication object, sets this fragment as its listener and adds that object's
     * download listener to the shared Fetch instance. Before that, it queries downloads in the
     * videoList group with a ListObserver built around this fragment. It ends by updating a stored
     * preference.
     */
    public final void initFetch(){
        app = new MyApplication();
        app.setListener(this);
        MyApplication.fetchInstance
                .getDownloadsInGroup(videoListKey, new ListObserver(this));
        MyApplication.fetchInstance
                .addListener(app.downloadListener, false, false);

        // The default of 1 means a first run finds 1 and stores 2 here; any other stored value is
        // left unchanged. apply writes in the background.
        SharedPreferences preferences = getContext().getSharedPreferences("defaultprocess", Context.MODE_PRIVATE);
        int process=preferences.getInt("defaultprocessitem", 1);
        if (process == 1) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("defaultprocessitem", 2);
            edit.apply();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 100 from onCreateView or 200 from the settings action, with the first
        // result granted, starts Fetch. Any other result shows the snackbar.
        if ((requestCode == 100 || requestCode == 200) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initFetch();
        }
        else {
            // The snackbar is attached to this fragment's view. Its settings action asks only for
            // write permission, with code 200, and the result comes back to this same method.
            Snackbar snackbar = Snackbar.make(getView(), "Storage Permission",Snackbar.LENGTH_LONG);

            snackbar.show();
            snackbar.setAction("settings", new View.OnClickListener() {
                public void onClick(View v) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                }
            });
        }
    }

    @Override
    public void updateDownloads(FragmentActivity loader, List downloads) {
        this.downloads=new ArrayList<>(downloads);
        Collections.sort(this.downloads, new DownloadInfoComparator(this));
        // The progress layout is hidden once at least one download exists and shown for an empty
        // list.
        if(this.downloads.size()>0){
            progressLayout.setVisibility(View.GONE);
        }
        else {
            progressLayout.setVisibility(View.VISIBLE);
        }
        for (Download download : (ArrayList<Download>) this.downloads){
            DownloadsAdapter adapter=this.adapter;
            DownloadsAdapter.DownloadItem obj=null;
            int pos=-1;
            // Linear search by id for each download, so with 3 rows and 4 downloads there are up
            // to 12 comparisons.
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).id == download.getId()) {
                    obj = adapter.items.get(i);
                    pos = i;
                    break;
                }
            }
            if(obj == null){
                DownloadsAdapter.DownloadItem downloadItem = new DownloadsAdapter.DownloadItem();
                downloadItem.id = download.getId();
                downloadItem.download = download;
                // Size label uses 1024 steps. Under 1024 bytes it shows B; above that it shows KiB,
                // MiB or GiB as fractions, so 1536 bytes shows 1.5 KiB and 3145728 bytes shows
                // 3.0 MiB. Without a context the label stays empty.
                long j = download.getTotal();
                String str = "";
                if (adapter.context !=null) {
                    if (j < 1024) {
                        String format = adapter.context.getString(R.string.app_size_b);
                        str = String.format(format, Double.valueOf((double) j));
                    } else if (((double) j) < Math.pow(1024.0d, 2.0d)) {
                        String format2 = adapter.context.getString(R.string.app_size_kib);
                        str = String.format(format2, Double.valueOf(((double) j) / 1024.0d));
                    } else if (((double) j) < Math.pow(1024.0d, 3.0d)) {
                        String format3 = adapter.context.getString(R.string.app_size_mib);
                        Object[] objArr3 = new Object[]{Double.valueOf(((double) j) / Math.pow(1024.0d, 2.0d))};
                        str = String.format(format3, objArr3);
                    } else {
                        String format4 = adapter.context.getString(R.string.app_size_gib);
                        Object[] objArr4 = new Object[]{Double.valueOf(((double) j) / Math.pow(1024.0d, 3.0d))};
                        str = String.format(format4, objArr4);
                    }
                }
                // The formatted size label is stored in the item's path field.
                downloadItem.path = str;
                adapter.items.add(downloadItem);
                // Notifying only the appended position avoids rebinding the rows already shown.
                adapter.notifyItemInserted(adapter.items.size() - 1);
            }
            else {
                obj.download = download;
                adapter.notifyItemChanged(pos);
            }
        }
    }
    @Override
    public void cancelDownload(int id) {
        // Cancels through the shared Fetch instance using the download id, the same id the adapter
        // items carry.
        MyApplication.fetchInstance
                .cancel(id);
    }

    /**
     * Finds the row whose id matches. Statuses REMOVED and DELETED hand the id to the fetch instance
     * and drop the row; every other status stores the new download and refreshes that row.
     */
    @Override
    public void onDownloadProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        DownloadsAdapter adapter=this.adapter;
        int pos;
        for (int i = 0; i < adapter.items.size(); i++) {
            DownloadsAdapter.DownloadItem item=adapter.items.get(i);
            if (item.id == download.getId()) {
                pos=i;
                DownloadsAdapter.DownloadItem nextItem= item;
                switch ( download.getStatus()) {
                    case REMOVED:
                    case DELETED:
        try {
            // The row is removed only after delete returns, so if delete throws, the stack trace
            // is printed and the row stays.
            MyApplication.fetchInstance

                    .delete(nextItem.id);
            adapter.items.remove(pos);
            adapter.notifyItemRemoved(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
                        break;
                    default:
                        nextItem.download = download;
                        adapter.notifyItemChanged(pos);
                }
                // Stops at the first matching id, so at most one row changes per event.
                break;
            }
        }
    }
}
