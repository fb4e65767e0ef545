/*
 * Robolectric tests for the song list in FetcngsActivity and the player in AudioyerActivity. Media
 * stands in for the media store's audio table with three rows. player seeds the static
 * VideoListAdapter.videos and ShadowMediaPlayer with a 185000 ms track per song, then launches
 * AudioyerActivity with a "map" extra naming the chosen song. Both activities work through shared
 * static state, VideoListAdapter.videos and AudioyerActivity.mediaPlayer, which each test reads
 * directly.
 */
package com.lanreren.Freemp3musicdownloader;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.download.ui.VideoListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongsPlayerTest {
    private static final String MUSIC = "/storage/emulated/0/Music/";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Public and static with the implicit no-argument constructor, so Robolectric can instantiate
     * it when registering it as a provider.
     */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any other URI gets null; only the external audio URI yields rows.
            if (!MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return null;
            }
            // Only the display name and data path columns exist, returned in the order a, b, c.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA});
            for (String name : new String[]{"a.mp3", "b.mp3", "c.mp3"}) {
                cursor.addRow(new Object[]{name, MUSIC + name});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Clicks every ImageButton child of the toolbar, which includes the navigation button, after
     * which the tests expect the activity to be finishing.
     */
    private static void navigate(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * MediaInfo(185000, 0) gives each path a 185000 ms duration and no preparation delay, so the
     * shadow player can prepare any of the three songs. The extras mirror the chosen entry's
     * title, path and position.
     */
    private AudioyerActivity player(int position) {
        VideoListAdapter.videos = new ArrayList<>();
        for (String name : new String[]{"a.mp3", "b.mp3", "c.mp3"}) {
            HashMap<String, String> song = new HashMap<>();
            song.put("Title", name);
            song.put("Path", MUSIC + name);
            VideoListAdapter.videos.add(song);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(MUSIC + name)), new ShadowMediaPlayer.MediaInfo(185000, 0));
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", VideoListAdapter.videos.get(position).get("Title"));
        map.put("url", VideoListAdapter.videos.get(position).get("Path"));
        map.put("position", "" + position);
        return Robolectric.buildActivity(AudioyerActivity.class, new Intent(app, AudioyerActivity.class).putExtra("map", map)).setup().get();
    }

    /**
     * Checks the activity's position and shown title, the static player's data source and that it
     * is playing.
     */
    private static void playing(AudioyerActivity activity, int position, String title) {
        assertEquals(position, activity.position);
        assertEquals(title, activity.mTitleTextView.getText().toString());
        assertEquals(DataSource.toDataSource(MUSIC + title), shadowOf(AudioyerActivity.mediaPlayer).getDataSource());
        assertTrue(AudioyerActivity.mediaPlayer.isPlaying());
    }

    @Test // job 8: the media store's audio, reversed, titled by display name; toolbar back closes
    public void songs() {
        // Both permissions are granted before the build so the list loads without a request.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Registers Media under the "media" authority, which the MediaStore audio URI uses.
        Robolectric.setupContentProvider(Media.class, "media");
        FetcngsActivity activity = Robolectric.buildActivity(FetcngsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, VideoListAdapter.videos.size());
        String[] expected = {"c.mp3", "b.mp3", "a.mp3"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], VideoListAdapter.videos.get(i).get("Title"));
            assertEquals(MUSIC + expected[i], VideoListAdapter.videos.get(i).get("Path"));
        }
        // Row 0 shows c.mp3, the last row the provider returned, because the list is reversed.
        View row = activity.recyclerView.getChildAt(0);
        assertEquals("c.mp3", ((TextView) row.findViewById(R.id.custvname)).getText().toString());
        navigate(activity.toolbar);
        assertTrue(activity.isFinishing());
    }

    @Test // job 8: a refusal shows the "Storage Permission" Snackbar whose "settings" asks again (100)
    public void songsRefused() {
        FetcngsActivity activity = Robolectric.buildActivity(FetcngsActivity.class).setup().get();
        // No grant, so the activity asks with code 100 at startup.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(100, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // After the refusal no adapter is created.
        assertNull(activity.adapter);
        TextView text = activity.coordinatorLayout.findViewById(R.id.snackbar_text);
        assertEquals("Storage Permission", text.getText().toString());
        TextView action = activity.coordinatorLayout.findViewById(R.id.snackbar_action);
        assertEquals("settings", action.getText().toString());
        action.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // The first request named two permissions, but the retry from "settings" asks only for
        // WRITE_EXTERNAL_STORAGE.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test // job 10: plays the chosen row, times, seek bar follows and drags seek, play/pause, share, back stops
    public void player() {
        AudioyerActivity activity = player(1);
        MediaPlayer mediaPlayer = AudioyerActivity.mediaPlayer;
        playing(activity, 1, "b.mp3");
        // 185000 ms is 3 minutes 5 seconds, shown as "3:5" without padding the seconds.
        assertEquals("3:5", activity.mTotalTimeTextView.getText().toString());
        // After 1000 ms of looper time the seek bar reads 1000 and the start time "0:1", so
        // progress is counted in milliseconds and updated by a posted task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1000, activity.seekBar.getProgress());
        assertEquals("0:1", activity.mStartTimeTextView.getText().toString());
        // Only a change with fromUser true is expected to seek the player, here to 60000 ms.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 60000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, mediaPlayer.getCurrentPosition());
        // btnPause toggles between paused and playing, and the activity's isPlaying flag follows.
        activity.btnPause.performClick();
        assertFalse(mediaPlayer.isPlaying());
        assertFalse(activity.isPlaying);
        activity.btnPause.performClick();
        assertTrue(mediaPlayer.isPlaying());
        assertTrue(activity.isPlaying);
        activity.btnShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(new File(MUSIC + "b.mp3")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Leaving through the toolbar stops the player before the activity finishes.
        navigate(activity.toolbar);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(mediaPlayer).getState());
        assertTrue(activity.isFinishing());
    }

    @Test // job 10 rules: next/previous move and clamp at the ends, still playing; reaching the total rewinds and pauses
    public void playerClampAndEnd() {
        AudioyerActivity activity = player(1);
        // Moving to another song swaps in a new player, so the static reference is read again
        // after each move.
        activity.btnForward.performClick();
        playing(activity, 2, "c.mp3");
        MediaPlayer last = AudioyerActivity.mediaPlayer;
        // At the last song forward does nothing, and the same player instance remains.
        activity.btnForward.performClick();
        playing(activity, 2, "c.mp3");
        assertSame(last, AudioyerActivity.mediaPlayer);
        activity.btnBackward.performClick();
        activity.btnBackward.performClick();
        playing(activity, 0, "a.mp3");
        MediaPlayer first = AudioyerActivity.mediaPlayer;
        // At the first song backward is likewise ignored.
        activity.btnBackward.performClick();
        playing(activity, 0, "a.mp3");
        assertSame(first, AudioyerActivity.mediaPlayer);
        // Seeking to 184000 ms leaves 1000 ms of the 185000 ms track. 1500 ms of looper time
        // reaches the end, after which the player is back at 0 and paused.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 184000, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, first.getCurrentPosition());
        assertFalse(first.isPlaying());
        assertFalse(activity.isPlaying);
    }
}
