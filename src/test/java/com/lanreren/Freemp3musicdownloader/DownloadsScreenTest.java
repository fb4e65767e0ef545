/*
 * Robolectric tests for the downloads screen that DowadActivity hosts. Each test calls start,
 * which writes sized files into DIR, optionally grants storage permission, builds the activity and
 * drains the main looper. The test then reaches the two pager fragments through page and reads
 * their rows through row and text. In Progress data comes either from real Fetch downloads served
 * by a local HttpServer or from DownloadInfo objects built by info. Permission answers are
 * simulated with grant and refuseThenGrant, and every file recorded in made is removed in tearDown
 * before DIR itself.
 */
package com.lanreren.Freemp3musicdownloader;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import app.download.ui.DownloadListFragment;
import app.download.ui.DownloadsAdapter;
import app.download.ui.DownloadsFragment;

import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest {
    /**
     * The folder the Completed page is expected to list: setUp sets the shadow external storage
     * root to its parent, and tests assert on files they create here.
     */
    static final File DIR = new File("/storage/emulated/0/Free Mp3 Downloader");
    /**
     * Granted on the shadow application before the activity exists, or named in the simulated
     * permission result intents.
     */
    static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Files created by start, kept so tearDown can remove them; files a test already deleted
     * simply make delete return false.
     */
    final List<File> made = new ArrayList<>();
    /**
     * Set by start and replaced in tabsTurnPages; page, grant and refuseThenGrant act on whichever
     * instance is current.
     */
    DowadActivity act;

    @Before
    public void setUp() {
        // mkdirs does nothing if the folder survived from an earlier test.
        DIR.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
    }

    @After
    public void tearDown() {
        // The files go first because File.delete fails on a non-empty directory, which would leave
        // DIR in place.
        for (File f : made) {
            f.delete();
        }
        DIR.delete();
    }

    /**
     * Each file is 2090000 bytes, about 1.99 MiB, which completedRowActions expects the properties
     * dialog to show as "2 Mb". Files must exist before the activity is built because the
     * Completed list is read at startup.
     */
    void start(boolean granted, String... files) throws Exception {
        for (String n : files) {
            File f = new File(DIR, n);
            RandomAccessFile r = new RandomAccessFile(f, "rw");
            r.setLength(2090000);
            r.close();
            made.add(f);
        }
        if (granted) {
            // Granting before the build lets both pages load immediately; without it the activity
            // issues a request with code 100 instead, as firstGrantReachesBothPages checks.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        }
        // setup drives the activity through create, start, resume and visible in one call.
        act = Robolectric.buildActivity(DowadActivity.class).setup().get();
        idle();
    }

    /**
     * Runs the main-looper tasks that are due now, without advancing the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls c every 20 ms, draining the main looper between polls so callbacks posted from Fetch
     * threads reach the adapter. An assertion fails once 5000 ms pass, and a condition already
     * true returns without sleeping.
     */
    static void await(Callable<Boolean> c) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !c.call(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            idle();
        }
    }

    <T> T page(Class<T> c) {
        // Returns the first fragment of the given class held by the activity's support
        // FragmentManager, or null if none matches.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        return null;
    }

    /**
     * RecyclerView creates child views only during layout, so it is measured and laid out at a
     * fixed 480 by 800 first. The layout manager returns null for a position that is off-screen or
     * absent.
     */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Assumes the view with that id exists and is a TextView; otherwise this throws.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Copies the arguments into a, d_3, m, i and j; for id 2 the file becomes "/x/song2.mp3",
     * which the row titles "song2.mp3".
     */
    static DownloadInfo info(int id, long created, long size, Status status) {
        DownloadInfo d = new DownloadInfo();
        d.a = id;
        d.d_3 = "/x/song" + id + ".mp3";
        d.m = created;
        d.i = size;
        d.j = status;
        return d;
    }

    // Job 5: two tabs, page 0 In Progress and page 1 Completed; tab and page follow each other; the screen comes back from saved state.
    @Test
    public void tabsTurnPages() throws Exception {
        start(true);
        assertEquals(2, act.tabLayout.getTabCount());
        assertEquals("In Progress", act.tabLayout.getTabAt(0).getText());
        assertEquals("Completed", act.tabLayout.getTabAt(1).getText());
        assertEquals(2, act.viewPager.getAdapter().getCount());
        // Pager fragment tags end with their page index, so these checks pin the list fragment to
        // page 0 and the file list to page 1.
        assertTrue(page(DownloadListFragment.class).getTag().endsWith(":0"));
        assertTrue(page(DownloadsFragment.class).getTag().endsWith(":1"));
        // Selecting tab 1 must move the pager; setting the pager back to 0 must move the selected
        // tab in turn.
        act.tabLayout.getTabAt(1).select();
        idle();
        assertEquals(1, act.viewPager.getCurrentItem());
        act.viewPager.setCurrentItem(0);
        idle();
        assertEquals(0, act.tabLayout.getSelectedTabPosition());
        // The bundle is saved from a separately built activity, and a new activity restored from
        // it must still have the Completed fragment tagged for page 1.
        Bundle state = new Bundle();
        Robolectric.buildActivity(DowadActivity.class).setup().saveInstanceState(state);
        act = Robolectric.buildActivity(DowadActivity.class).setup(state).get();
        assertTrue(page(DownloadsFragment.class).getTag().endsWith(":1"));
    }

    // Job 6: the group's stored downloads show as rows and follow the fetch's events; delete of a failed and a running row.
    @Test
    public void inProgressFollowsFetch() throws Exception {
        // Keeps the "run" response open after its bytes are written, so that download stays in
        // progress until the finally block releases it.
        CountDownLatch hold = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // "/bad" answers 404 with no body (length -1), which the test expects to end as FAILED.
        // Any other path promises 100000 bytes but sends only two 10-byte chunks, 600 ms apart,
        // then blocks on hold for up to 5 s.
        server.createContext("/", x -> {
            if (x.getRequestURI().getPath().equals("/bad")) {
                x.sendResponseHeaders(404, -1);
            } else {
                x.sendResponseHeaders(200, 100000);
                try {
                    // The sleep sits in the loop update, after each write, so exactly 20 bytes are
                    // flushed; that is the 20 the await below checks on the second item.
                    for (int n = 0; n < 2; n++, Thread.sleep(600)) {
                        x.getResponseBody().write(new byte[10]);
                        x.getResponseBody().flush();
                    }
                    hold.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
            x.close();
        });
        // A cached pool lets both exchanges run at once, so the blocked "run" handler does not
        // hold up "bad".
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            // Both requests are queued in the list fragment's group before the activity starts, so
            // the page finds them when it loads. The port comes from the server because port 0
            // chose a free one, and the targets are files in the cache directory.
            for (String n : new String[] {"bad", "run"}) {
                Request r = new Request("http://127.0.0.1:" + server.getAddress().getPort() + "/" + n,
                        "file://" + RuntimeEnvironment.getApplication().getCacheDir() + "/" + n + ".mp3");
                r.setGroupId(DownloadListFragment.videoListKey);
                // The enqueue callbacks are empty; results are observed only through the page's
                // adapter.
                MyApplication.fetchInstance.enqueue(r, q -> { }, e -> { });
            }
            start(true);
            DownloadListFragment f = page(DownloadListFragment.class);
            List<DownloadsAdapter.DownloadItem> items = f.adapter.items;
            // Rows keep the enqueue order here, bad then run. The wait ends once bad has failed
            // and run has taken its 20 bytes.
            await(() -> items.size() == 2 && items.get(0).download.getStatus() == Status.FAILED
                    && ((DownloadInfo) items.get(1).download).h == 20);
            // progressLayout hides once rows exist; inProgressRules shows it returns when the list
            // empties.
            assertEquals(View.GONE, f.progressLayout.getVisibility());
            assertEquals("bad.mp3", text(row(f.recyclerView, 0), R.id.titleTextView));
            assertEquals("run.mp3", text(row(f.recyclerView, 1), R.id.titleTextView));
            // cancelAction opens a confirmation that confirm accepts. The failed row leaves items
            // at once, while the running one goes only after Fetch reports, hence the await.
            row(f.recyclerView, 0).findViewById(R.id.cancelAction).performClick();
            confirm("Do you want Delete this ?");
            assertEquals(1, items.size());
            assertEquals("run.mp3", text(row(f.recyclerView, 0), R.id.titleTextView));
            row(f.recyclerView, 0).findViewById(R.id.cancelAction).performClick();
            confirm("Do you want Delete this ?");
            await(() -> items.isEmpty());
            // Deleting the running download also removes its partial file from the cache
            // directory.
            assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "run.mp3").exists());
        } finally {
            // Releasing the latch lets the blocked handler finish and close its exchange; stop(0)
            // does not wait for open exchanges.
            hold.countDown();
            server.stop(0);
        }
    }

    // Job 6 rules: oldest first, size labels in four ranges, same id updated in place, ordinals 7 and 8 dropped, empty state.
    @Test
    public void inProgressRules() throws Exception {
        // Started without permission, so the page receives only what the calls below hand it.
        start(false);
        DownloadListFragment f = page(DownloadListFragment.class);
        List<DownloadsAdapter.DownloadItem> items = f.adapter.items;
        // Rows sort by created, 10, 20, 30, 40, 50, giving ids 2, 4, 5, 3, 1. Sizes get one
        // decimal in B, KiB, MiB or GiB: 1023 gives "1023.0 B" and 1536 gives "1.5 KiB". 1048575,
        // one byte short of a MiB, gives "1024.0 KiB", and 1073741824 gives "1.0 GiB".
        f.updateDownloads(act, Arrays.asList(info(1, 50, 1023, Status.QUEUED), info(2, 10, 1536, Status.QUEUED),
                info(3, 40, 1048575, Status.QUEUED), info(4, 20, 1572864, Status.QUEUED), info(5, 30, 1073741824, Status.QUEUED)));
        assertEquals(View.GONE, f.progressLayout.getVisibility());
        assertEquals("[2 1.5 KiB, 4 1.5 MiB, 5 1.0 GiB, 3 1024.0 KiB, 1 1023.0 B]", rows(items));
        assertEquals("song2.mp3", text(row(f.recyclerView, 0), R.id.titleTextView));
        // Both replacements carry size 0, yet their rows keep the labels first computed. Id 4
        // swaps its object in place through updateDownloads, and id 5 does the same through
        // onDownloadProgress. REMOVED and DELETED events drop ids 2 and 1, leaving the order 4, 5,
        // 3.
        DownloadInfo up = info(4, 20, 0, Status.DOWNLOADING), failed = info(5, 30, 0, Status.FAILED);
        f.updateDownloads(act, Arrays.asList(up));
        f.onDownloadProgress(failed, -1, 0);
        f.onDownloadProgress(info(2, 0, 0, Status.REMOVED), -1, 0);
        f.onDownloadProgress(info(1, 0, 0, Status.DELETED), -1, 0);
        assertEquals("[4 1.5 MiB, 5 1.0 GiB, 3 1024.0 KiB]", rows(items));
        assertSame(up, items.get(0).download);
        assertSame(failed, items.get(1).download);
        // An empty list brings progressLayout back into view.
        f.updateDownloads(act, new ArrayList<>());
        assertEquals(View.VISIBLE, f.progressLayout.getVisibility());
    }

    /**
     * Renders items as "[id path, ...]"; in these tests each item's path holds its size label.
     */
    static String rows(List<DownloadsAdapter.DownloadItem> items) {
        List<String> l = new ArrayList<>();
        for (DownloadsAdapter.DownloadItem d : items) {
            l.add(d.id + " " + d.path);
        }
        return l.toString();
    }

    /**
     * Checks the newest dialog's message, clicks its positive button (button1), then runs exactly
     * one main-looper task so the work posted by the click completes.
     */
    static void confirm(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, text(d.getWindow().getDecorView(), android.R.id.message));
        idle();
        d.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    // Job 7: the Completed page lists the .mp3, .MP3 and .m4a files of the folder, titled without extension.
    @Test
    public void completedListsSongs() throws Exception {
        // Only the exact forms ".mp3", ".MP3" and ".m4a" count, so d.Mp3, e.M4A and f.txt are left
        // out. The titles go into a TreeSet because row order is not checked.
        start(true, "a.mp3", "b.MP3", "c.m4a", "d.Mp3", "e.M4A", "f.txt");
        RecyclerView rv = page(DownloadsFragment.class).rootView.findViewById(R.id.recycleview);
        assertEquals(3, rv.getAdapter().getItemCount());
        Set<String> titles = new TreeSet<>();
        for (int i = 0; i < 3; i++) {
            titles.add(text(row(rv, i), R.id.custvname));
        }
        assertEquals("[a, b, c]", titles.toString());
    }

    /**
     * Feeds a permission result through the activity's result path under the requestPermissions
     * key. The result code -1 is RESULT_OK and the int 0 is PERMISSION_GRANTED for WRITE.
     */
    void grant(int code) {
        shadowOf(act).internalCallDispatchActivityResult("@android:requestPermissions:", code, -1, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {WRITE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {0}));
    }

    // Jobs 6 and 7: a grant at the first prompt (100, asked through the activity) starts Fetch and loads the Completed list.
    @Test
    public void firstGrantReachesBothPages() throws Exception {
        // Without permission the activity asks with code 100, and the static downloadItems list
        // stays empty until a grant arrives.
        start(false, "a.mp3");
        assertEquals(100, shadowOf(act).getLastRequestedPermission().requestCode);
        assertTrue(DownloadsFragment.downloadItems.isEmpty());
        // The shadow grant comes before the result so any permission check made while handling it
        // succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        grant(100);
        assertNotNull(page(DownloadListFragment.class).app);
        assertEquals("a", DownloadsFragment.downloadItems.get(0).get("Title"));
    }

    // Refuses the first request on page f, then clicks its Snackbar's "settings" action, which asks through the fragment (200), and grants that.
    void refuseThenGrant(Fragment f) {
        // Closes the activity's pending request with result code 0 and no data. The fragment is
        // then handed a denial (-1 is PERMISSION_DENIED) for code 100 directly.
        shadowOf(act).internalCallDispatchActivityResult("@android:requestPermissions:", 100, 0, null);
        f.onRequestPermissionsResult(100, new String[] {WRITE}, new int[] {-1});
        idle();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found, so after the second search the "settings" action
        // sits at index 1, behind the Snackbar text at index 0.
        act.getWindow().getDecorView().findViewsWithText(found, "Storage Permission", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        act.getWindow().getDecorView().findViewsWithText(found, "settings", View.FIND_VIEWS_WITH_TEXT);
        found.get(1).performClick();
        // A request made through a support fragment carries the fragment's index in its upper 16
        // bits, so only the low 16 bits are compared with 200. The full code goes to grant so the
        // result is routed back to that fragment.
        int code = shadowOf(act).getLastRequestedPermission().requestCode;
        assertEquals(200, code & 0xffff);
        grant(code);
    }

    // Job 6: after a refusal, the In Progress page's "settings" action asks again and a grant starts Fetch.
    @Test
    public void inProgressAsksAgain() throws Exception {
        start(false);
        DownloadListFragment f = page(DownloadListFragment.class);
        refuseThenGrant(f);
        assertNotNull(f.app);
    }

    // Job 7: a refusal shows the Snackbar whose "settings" action asks again; a grant loads the list.
    @Test
    public void completedAsksAgain() throws Exception {
        start(false, "a.mp3");
        assertTrue(DownloadsFragment.downloadItems.isEmpty());
        refuseThenGrant(page(DownloadsFragment.class));
        assertEquals("a", DownloadsFragment.downloadItems.get(0).get("Title"));
    }

    /**
     * Each call clicks the row's more button and opens a fresh popup, so a menu is never reused
     * after one of its actions runs.
     */
    Menu more(View row) {
        row.findViewById(R.id.more).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    // Job 9: a Completed row opens the player, shares and describes its file, and is deleted after Yes; empty shows the no-video text.
    @Test
    public void completedRowActions() throws Exception {
        start(true, "a.mp3", "b.mp3");
        View root = page(DownloadsFragment.class).rootView;
        RecyclerView rv = root.findViewById(R.id.recycleview);
        // Row 0 may hold either file, so the title is read first and the file path derived from
        // it.
        View r = row(rv, 0);
        String title = text(r, R.id.custvname);
        File file = new File(DIR, title + ".mp3");
        r.performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(AudioyerActivity.class.getName(), i.getComponent().getClassName());
        // The player receives the same "map" extras that SongsPlayerTest.player builds: name, url
        // as the file path, and position "0".
        HashMap m = (HashMap) i.getSerializableExtra("map");
        assertEquals(Arrays.asList(title, file.getPath(), "0"), Arrays.asList(m.get("name"), m.get("url"), m.get("position")));
        Menu menu = more(r);
        assertEquals("Delete Share Properties", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle() + " " + menu.getItem(2).getTitle());
        menu.performIdentifierAction(R.id.item_share, 0);
        i = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals("video/*", ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertEquals(Uri.fromFile(file), ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        more(r).performIdentifierAction(R.id.item_property, 0);
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The properties dialog shows title, path, the size from start as "2 Mb" and Date.toString
        // of the file's modification time.
        assertEquals(Arrays.asList(title, file.getPath(), "2 Mb", new Date(file.lastModified()).toString()),
                Arrays.asList(text(d, R.id.filename), text(d, R.id.location), text(d, R.id.size), text(d, R.id.date)));
        more(r).performIdentifierAction(R.id.item_delete, 0);
        // button2 is the negative answer, so the file must survive.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        idle();
        assertTrue(file.exists());
        more(r).performIdentifierAction(R.id.item_delete, 0);
        confirm("Do you want to Delete?");
        assertFalse(file.exists());
        assertEquals(" Video Deleted...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, root.findViewById(R.id.novideodownload).getVisibility());
        // The row is fetched again because the adapter changed after the first delete.
        more(row(rv, 0)).performIdentifierAction(R.id.item_delete, 0);
        confirm("Do you want to Delete?");
        assertEquals(0, rv.getAdapter().getItemCount());
        // With the last file gone, DIR is empty, the list hides and the no-video text shows.
        assertEquals(0, DIR.list().length);
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.novideodownload).getVisibility());
    }
}
