/*
 * Turns each WebView download request into a Fetch download of an .mp3 file. After the
 * write-permission check it builds a target path from the external storage root, an app_name
 * folder, the page title with a fixed prefix stripped and slashes replaced, and a yyyyMMddHHmmss
 * timestamp. It then enqueues the request on the shared MyApplication Fetch instance, with success
 * and failure callbacks.
 */
package app.download.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.lanreren.Freemp3musicdownloader.MainActisssvity;
import com.lanreren.Freemp3musicdownloader.MyApplication;
import com.lanreren.Freemp3musicdownloader.R;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DownloadStartListener implements DownloadListener{

    public final MainActisssvity activity;


    public DownloadStartListener(MainActisssvity mainActisssvity) {
        this.activity = mainActisssvity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Without the permission it is requested and nothing is enqueued; the user starts the
        // download again once it is granted.
        if (ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            Toast.makeText(activity,"This app need write sdcard permission, please allow.", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
            return;
        }




            Calendar current = Calendar.getInstance();
            System.out.println("Current time => " + current.getTime());

            // The 14-digit stamp has one-second resolution, so two downloads of the same page
            // title get different file names unless they start within the same second.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String formattedDate = df.format(current.getTime());




        String mBaseFolderPath = android.os.Environment.getExternalStorageDirectory()
                + File.separator
                + activity.getString(R.string.app_name)
                + File.separator;
        // mkdir creates only the final folder level, directly under the external storage root.
        if (!new File(mBaseFolderPath).exists()) {

            File folder = new File(mBaseFolderPath);
            folder.mkdir();

        }

        // A title such as "a/b" becomes "a_b", followed by a space, the timestamp and ".mp3".
        String getfile = "file://"+mBaseFolderPath+"/"+toFileName((activity.webView.getTitle()).replace("MY FREE MP3 \u25b7",""))+ " "+formattedDate+".mp3";

        Request request = new Request(url, getfile);
        // Tags the request with DownloadListFragment.videoListKey as its Fetch group id.
        request.setGroupId(DownloadListFragment.videoListKey);

        Fetch fetch = MyApplication.fetchInstance;

            fetch.enqueue(request, new RequestSuccessCallback(this), new DownloadFailedCallback(this));


    }

    /**
     * Replaces both kinds of slash with underscores, so the title cannot add directory levels to
     * the path. All other characters pass through unchanged.
     */
    private static String toFileName(String title) {
        return title.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }
}
