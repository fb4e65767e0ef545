/*
 * Robolectric tests for the app's start-up and its simpler screens. They check what MyApplication
 * sets up, and that the home screen asks for storage permission and only then wires its buttons to
 * the other screens. They also cover the exit dialog, the settings screen, an empty layout screen,
 * and which AccessBase implementation the running Java gets. Each click is checked by the activity
 * it starts, read back from Robolectric's record of started intents.
 */
package com.lanreren.Freemp3musicdownloader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import app.download.ui.DownloadEventListener;
import app.unsafe.access.AccessBase;
import app.unsafe.access.UnsafeAccess;

import com.tonyodev.fetch2.fetch.FetchImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Robolectric creates the Application class named in the manifest; start checks that this is
     * MyApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the next intent started after the click, or null when the click started none. A
     * stale queued intent would be returned instead, which is why homeAsksThenWires clears the
     * queue before its first check.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String target(Activity a, int id) {
        // A click that started nothing makes this throw NullPointerException rather than fail an
        // assertion.
        return click(a, id).getComponent().getClassName();
    }

    // job 1: the real MyApplication sets up prefs, receiver intent, the one Fetch and its listener; launcher is Chooctivity
    @Test
    public void start() {
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplication.context);
        // getSharedPreferences returns the same object for the same name, so assertSame proves
        // MyApplication kept these exact files; mode 0 is MODE_PRIVATE.
        assertSame(app.getSharedPreferences("preferenceName", 0), MyApplication.defaultPrefs);
        assertSame(app.getSharedPreferences("defaultprocess", 0), MyApplication.processPrefs);
        assertNotNull(MyApplication.editor);
        assertEquals("MyListReceiver", MyApplication.receiverIntent.getAction());
        assertTrue(MyApplication.downloads.isEmpty());
        assertTrue(MyApplication.fetchInstance instanceof FetchImpl);
        assertTrue(((MyApplication) app).downloadListener instanceof DownloadEventListener);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is read from the manifest through the package manager, not from
        // any code path.
        assertEquals(Chooctivity.class.getName(), launch.getComponent().getClassName());
    }

    // job 2: no permission -> asked (code 100), buttons wired only after the answer (even a refusal); each opens its screen
    @Test
    public void homeAsksThenWires() {
        Chooctivity a = Robolectric.buildActivity(Chooctivity.class).setup().get();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(100, r.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, r.requestedPermissions);
        // Clearing first means that a null from the next click proves the search button does
        // nothing before the permission answer.
        shadowOf(a).clearNextStartedActivities();
        assertNull(click(a, R.id.btn_search));
        // Both answers are -1, PackageManager.PERMISSION_DENIED, so this checks the wiring after a
        // full refusal.
        a.onRequestPermissionsResult(100, r.requestedPermissions, new int[] {-1, -1});
        assertEquals(MainActisssvity.class.getName(), target(a, R.id.btn_search));
        assertEquals(DowadActivity.class.getName(), target(a, R.id.btn_download));
        assertEquals(SettingActi.class.getName(), target(a, R.id.btnsetting));
        assertEquals(FetcngsActivity.class.getName(), target(a, R.id.btnsong));
        Intent chooser = click(a, R.id.btnshareapp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(a.getString(R.string.app_name)));
    }

    // job 2: one permission held -> no request, wired at once; back asks to exit, No keeps running, Yes finishes
    @Test
    public void homeWiredAtOnceAndExitDialog() {
        // Only READ is granted, not WRITE, and that alone is expected to skip the request.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        Chooctivity a = Robolectric.buildActivity(Chooctivity.class).setup().get();
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(MainActisssvity.class.getName(), target(a, R.id.btn_search));
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Exit?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog buttons dismiss through a message on the main looper, so the looper is idled
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }

    // job 11: folder text, share chooser, privacy page, toolbar back closes
    @Test
    public void settings() {
        SettingActi s = Robolectric.buildActivity(SettingActi.class).setup().get();
        // This is an exact text match: the folder is expected under /storage/emulated/0 with no
        // trailing separator.
        assertEquals("/storage/emulated/0/Free Mp3 Downloader", ((TextView) s.findViewById(R.id.tv_folder)).getText().toString());
        assertEquals(Intent.ACTION_CHOOSER, click(s, R.id.layout_share).getAction());
        Intent view = click(s, R.id.layout_privacy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(s.getString(R.string.privacy_policy_url)), view.getData());
        assertFalse(s.isFinishing());
        Toolbar t = s.findViewById(R.id.my_toolbar);
        // The up button has no id, so it is found as the toolbar's ImageButton child and clicked.
        for (int i = 0; i < t.getChildCount(); i++) {
            if (t.getChildAt(i) instanceof ImageButton) {
                t.getChildAt(i).performClick();
            }
        }
        assertTrue(s.isFinishing());
    }

    // job 12: MainActivity_createe shows activain_createe (an empty FrameLayout)
    @Test
    public void createeShowsLayout() {
        Activity m = Robolectric.buildActivity(MainActivity_createe.class).setup().get();
        ViewGroup content = m.findViewById(android.R.id.content);
        // android.R.id.content holds exactly the inflated root, here a FrameLayout with no
        // children.
        assertEquals(1, content.getChildCount());
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
    }

    // job 14: Java 9+ gets UnsafeAccess
    @Test
    public void accessBase() {
        // The result depends on the JVM running the test suite, not on Robolectric's emulated SDK
        // level.
        assertTrue(AccessBase.instance instanceof UnsafeAccess);
    }
}
