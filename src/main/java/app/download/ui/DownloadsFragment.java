/*
 * Lists the audio files found in a fixed storage folder. onCreateView inflates the layout once and
 * creates the app folder if it is missing. It then either requests storage permissions or calls
 * loadDownloadList, which scans the folder and hands a list of Title/Path maps to a new
 * VideoListAdapter. A permission result for code 100 or 200 runs the load; any other result offers
 * a settings action through a Snackbar. The list, adapter and views are static, so every instance
 * shares them.
 */
package app.download.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreren.Freemp3musicdownloader.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadsFragment extends Fragment{

    public View rootView;

    /**
     * Fixed folder that loadDownloadList scans.
     */
    public static String folderPath = "/storage/emulated/0/Free Mp3 Downloader";
    public static ArrayList<HashMap<String, String>> downloadItems;
    public static VideoListAdapter adapter;
    public static TextView noVideoText;
    public static RecyclerView recyclerView;
    /**
     * The Activity argument is ignored. The lint suppression covers this non-default constructor,
     * while the system recreates fragments through the no-argument one below.
     */
    @SuppressLint("ValidFragment")
    public DownloadsFragment(Activity activity) {
    }

    public DownloadsFragment() {
    }

    /**
     * Precondition: onCreateView has already set rootView and downloadItems, because this clears
     * downloadItems and reads views from rootView. The cleared list is then replaced by a new one.
     */
    public void loadDownloadList(){
        downloadItems.clear();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);
        noVideoText = (TextView) rootView.findViewById(R.id.novideodownload);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayList<HashMap<String, String>> videoList = new ArrayList<>();
        File folder = new File(folderPath);
        // Rows follow listFiles order, which is unsorted. When no file matches, videoList stays
        // empty and the adapter gets an empty list.
        if (folder.listFiles(new Mp3FileFilter()).length > 0){
            for (final File fileEntry : folder.listFiles(new Mp3FileFilter())){
                // adding each child node to HashMap key => value
                HashMap<String, String> temp = new HashMap<>();
                // Drops the last four characters, which are the extension: "song.mp3" gives "song"
                // and "track.m4a" gives "track".
                temp.put("Title", fileEntry.getName().substring(0, (fileEntry.getName().length() - 4)));
                temp.put("Path", fileEntry.getPath());
                videoList.add(temp);
            }
        }
        downloadItems = videoList;
        adapter = new VideoListAdapter((AppCompatActivity) getActivity(), downloadItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps rootView across configuration changes. With the null check
        // below, the layout is inflated and the folder checked only once.
        setRetainInstance(true);
        if(rootView==null){
            rootView = inflater.inflate(R.layout.activitydownloadvideo, container, false);
            downloadItems= new ArrayList<>();
            File folder;
            final String path = android.os.Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator;
            if (!new File(path).exists()) {
                folder = new File(path);
                folder.mkdir();
            }

            // Permissions are requested only when both are denied; if either one is granted, the
            // list loads at once.
            if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            } else {
                loadDownloadList();
            }
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Loads the list for request code 100 from onCreateView or 200 from the settings action,
        // with the first result granted; any other outcome shows the storage Snackbar.
        if ((requestCode == 100 || requestCode == 200) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadDownloadList();
        } else {
            // getView() returns the rootView from onCreateView, which must exist for the Snackbar
            // to attach.
            Snackbar snackbar = Snackbar.make(getView(), "Storage Permission", Snackbar.LENGTH_LONG) ;
            snackbar.show();

            // Set an action on it, and a handler
            snackbar.setAction("settings", new SettingsActionListener(this));
        }
    }

    /**
     * Matches names by case-sensitive suffix only: .mp3, .MP3 and .m4a match, while .Mp3 or .M4A
     * do not.
     */
    class Mp3FileFilter implements FilenameFilter{
        public Mp3FileFilter() {
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(".mp3") || name.endsWith(".MP3") || name.endsWith(".m4a");
        }
    }
}
