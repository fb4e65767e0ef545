/*
 * Robolectric tests for the in-app browser screen and the downloads it starts. They cover page
 * loading and navigation, a download served by a local HTTP server and checked on disk, the
 * permission and failure paths, and DownloadEventListener's running count. The download tests go
 * through the application's real Fetch instance, so they wait for its background work with until
 * and read its rows back with rows. The count under "myprocessitem" and its broadcasts tie the
 * listener to the screens.
 */
package com.lanreren.Freemp3musicdownloader;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebViewClient;

import app.download.ui.DownloadListFragment;

import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * The downloaded file is real and lands on the host's disk, so tearDown deletes it.
     */
    private File saved;

    @Before
    public void setUp() {
        // Points external storage at /storage/emulated/0 so the save folder matches the paths the
        // tests expect.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Stopping with a delay of 0 closes the port at once, so later tests cannot reach this
            // server.
            server.stop(0);
        }
        if (saved != null) {
            saved.delete();
        }
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // Polls for up to 5 seconds. Idling the main looper each round lets callbacks that Fetch
        // posts to the main thread run. The final check fails the test with an assertion if time
        // ran out.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static List<Download> rows() throws Exception {
        final List<List<Download>> answer = new ArrayList<>();
        // The group query answers through a callback, so the answers are collected and waited for,
        // and the first one is returned.
        MyApplication.fetchInstance.getDownloadsInGroup(DownloadListFragment.videoListKey, answer::add);
        until(() -> !answer.isEmpty());
        return answer.get(0);
    }

    private DownloadListener titled(MainActisssvity activity, String title) {
        // Pushing a history entry makes its title the WebView's current title; the expected file
        // name in download is derived from that title. The listener returned is the one the
        // activity registered.
        shadowOf(activity.webView).pushEntryToHistory(title);
        return shadowOf(activity.webView).getDownloadListener();
    }

    private static int count() {
        // -1 means the key was never written.
        return MyApplication.defaultPrefs.getInt("myprocessitem", -1);
    }

    @Test // job 3: start page, progress bar, a resume keeps the page, links in the same view, back through history, up closes
    public void browser() {
        ActivityController<MainActisssvity> controller = Robolectric.buildActivity(MainActisssvity.class).setup();
        MainActisssvity activity = controller.get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://my-free-mp3s.com", web.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        web.getWebChromeClient().onProgressChanged(activity.webView, 0);
        assertEquals(40, activity.progressBar.getProgress());
        WebViewClient client = web.getWebViewClient();
        client.onPageFinished(activity.webView, "https://my-free-mp3s.com");
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        client.onPageStarted(activity.webView, "https://my-free-mp3s.com/a", null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://my-free-mp3s.com/b"));
        assertEquals("https://my-free-mp3s.com/b", web.getLastLoadedUrl());
        // Pausing and resuming must not reload the start page, so the last loaded URL stays the
        // link just followed.
        controller.pause().resume();
        assertEquals("https://my-free-mp3s.com/b", web.getLastLoadedUrl());
        // With history, back calls goBack once and the activity stays open; without history, back
        // finishes the screen.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A fresh activity is needed because the first one is already finishing; it checks the up
        // button on its own.
        MainActisssvity other = Robolectric.buildActivity(MainActisssvity.class).setup().get();
        assertTrue(other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(other.isFinishing());
    }

    @Test // job 4: the file downloads under the title's name, is counted, scanned and leaves the store
    public void download() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        final byte[] body = "ID3 some mp3 bytes".getBytes("UTF-8");
        // Port 0 lets the OS pick a free port. The handler answers every path with the fixed body
        // and its exact length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final List<Integer> pvalues = new ArrayList<>();
        // Collects the count that each MyListReceiver broadcast carries as pvalue.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pvalues.add(intent.getIntExtra("pvalue", -1));
            }
        }, new IntentFilter("MyListReceiver"));
        MainActisssvity activity = Robolectric.buildActivity(MainActisssvity.class).setup().get();
        // The file name carries a timestamp to the second. Taking a stamp before and after the
        // call gives both names the file can have if a second boundary passes during the call.
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss");
        String before = stamp.format(new Date());
        titled(activity, "MY FREE MP3 \u25b7AC/DC").onDownloadStart(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3", "", "", "audio/mpeg", body.length);
        String after = stamp.format(new Date());
        until(() -> pvalues.size() == 2);
        // The count goes to 1 when the download is added and back to 0 when it completes, and
        // nothing else is broadcast.
        assertEquals(Arrays.asList(1, 0), pvalues);
        assertEquals(0, count());
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // The expected name is the title with its prefix removed and the slash in "AC/DC" turned
        // into an underscore, followed by a space and the stamp.
        String folder = "/storage/emulated/0/Free Mp3 Downloader/AC_DC ";
        assertTrue(saved.getPath(), saved.getPath().equals(folder + before + ".mp3") || saved.getPath().equals(folder + after + ".mp3"));
        assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
        assertTrue(MyApplication.downloads.isEmpty());
        // A finished download leaves no row in the list's group.
        assertTrue(rows().isEmpty());
    }

    @Test // job 4 errors: WRITE missing asks (101) and enqueues nothing; an unreachable url fails and keeps its row; the same name again is refused
    public void downloadErrors() throws Exception {
        // Binding a socket and then closing it yields a local port with nothing listening, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String url = "http://127.0.0.1:" + closed.getLocalPort() + "/song.mp3";
        closed.close();
        MainActisssvity activity = Robolectric.buildActivity(MainActisssvity.class).setup().get();
        DownloadListener listener = titled(activity, "MY FREE MP3 \u25b7Gone");
        listener.onDownloadStart(url, "", "", "audio/mpeg", 0);
        assertTrue(ShadowToast.showedToast("This app need write sdcard permission, please allow."));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Without WRITE the request never reaches Fetch, so the group stays empty.
        assertTrue(rows().isEmpty());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Waits until the current second is less than 700 ms old, so both calls below most likely
        // fall in the same second and get the same timestamped file name.
        while (System.currentTimeMillis() % 1000 > 700) {
            Thread.sleep(20);
        }
        listener.onDownloadStart(url, "", "", "audio/mpeg", 0);
        listener.onDownloadStart(url, "", "", "audio/mpeg", 0);
        until(() -> ShadowToast.showedToast("Failed to download"));
        // The refused connection marks the one stored row FAILED; the duplicate never got a row.
        until(() -> rows().get(0).getStatus() == Status.FAILED);
        assertEquals(1, rows().size());
        // The count keeps the failed download, so it stays at 1 rather than falling back to 0.
        assertEquals(1, count());
    }

    @Test // DownloadEventListener: add counts up, remove floors at 0, delete drops every second call only under defaultprocessitem 2
    public void eventCounts() {
        FetchListener listener = ((MyApplication) app).downloadListener;
        DownloadInfo download = new DownloadInfo();
        download.a = 7;
        listener.onAdded(download);
        assertEquals(1, count());
        listener.onAdded(download);
        assertEquals(2, count());
        // Adding the same download twice keeps two entries in MyApplication.downloads, and
        // removals take them out again.
        assertEquals(2, MyApplication.downloads.size());
        listener.onRemoved(download);
        assertEquals(1, count());
        listener.onRemoved(download);
        // The third remove finds the count at 0 and leaves it there.
        listener.onRemoved(download);
        assertEquals(0, count());
        assertTrue(MyApplication.downloads.isEmpty());
        MyApplication.editor.putInt("myprocessitem", 5).apply();
        // With defaultprocessitem not yet set to 2, a delete leaves the count at 5.
        listener.onDeleted(download);
        assertEquals(5, count());
        MyApplication.processPrefs.edit().putInt("defaultprocessitem", 2).apply();
        // Starting from 5, the four deletes give 4, 4, 3, 3: the count drops on the first and
        // third calls and holds on the second and fourth.
        int[] expected = {4, 4, 3, 3};
        for (int value : expected) {
            listener.onDeleted(download);
            assertEquals(value, count());
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("MyListReceiver", sent.get(sent.size() - 1).getAction());
        // The last broadcast carries the final count of 3.
        assertEquals(3, sent.get(sent.size() - 1).getIntExtra("pvalue", -1));
    }
}
