/*
 * Plays a local audio file chosen from the shared list in VideoListAdapter.videos and shows its
 * title, elapsed time, total time and a seek bar. onCreate reads the launching map, binds the
 * views and calls updatePlayer, which builds and starts a MediaPlayer for the entry at position
 * and schedules progressUpdater. The listener classes wired to the buttons and seek bar reach the
 * activity's state through the static accessors. The player itself sits in the static mediaPlayer
 * field, so all AudioyerActivity objects share one player.
 */
package com.lanreren.Freemp3musicdownloader;

import android.support.v7.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.download.ui.NextTrackListener;
import app.download.ui.PlayPauseListener;
import app.download.ui.PlayerBackListener;
import app.download.ui.PlayerProgressUpdater;
import app.download.ui.PlayerSeekListener;
import app.download.ui.PlayerShareListener;
import app.download.ui.PreviousTrackListener;
import app.download.ui.VideoListAdapter;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class AudioyerActivity extends AppCompatActivity {
	/**
	 * Each updatePlayer call replaces this with a new player, and onDestroy and onBackPressed act
	 * on whichever one was assigned last.
	 */
	public static MediaPlayer mediaPlayer;
	public int position;
	public ImageButton btnPause;
	public TextView mTitleTextView;

	public TextView mStartTimeTextView;
	/**
	 * Works as a flag: it stays 0 until updatePlayer first sizes the seek bar, then becomes 1, so
	 * later tracks keep the first track's maximum.
	 */
	public int maxSet = 0;
	public int sTime = 0;
	public int fTime = 0;

	public ImageButton btnForward;
	public ImageButton btnBackward;

	public SeekBar seekBar;
	public Handler myHandler = new Handler();
	public Toolbar toolbar;
	public TextView mTotalTimeTextView;

	public String url;
	public String name;
	public ImageButton btnShare;

	/**
	 * Starts true because updatePlayer begins playback as soon as the activity is created.
	 */
	public boolean isPlaying = true;

	// Accessors used by the player's listener classes
	public static boolean setPlaying( final AudioyerActivity activity , final boolean playing ) {
		activity.isPlaying = playing;
		return playing;
	}
	public static boolean isPlaying( final AudioyerActivity activity ) {
		return activity.isPlaying;
	}

	public static int getPosition( final AudioyerActivity activity ) {
		return activity.position;
	}
	public static int setPosition( final AudioyerActivity activity , final int position ) {
		activity.position = position;
		return position;
	}

	/**
	 * Post-increment: with position 2 this returns 2 and leaves the field at 3; getPositionDec
	 * does the same, counting down.
	 */
	public static int getPositionInc( final AudioyerActivity activity ) {
		return activity.position++;
	}
	public static int getPositionDec( final AudioyerActivity activity ) {
		return activity.position--;
	}

	public static int getCurrentTime( final AudioyerActivity activity ) {
		return activity.sTime;
	}
	public static int setCurrentTime( final AudioyerActivity activity , final int currentTime ) {
		activity.sTime = currentTime;
		return currentTime;
	}

	public static ImageButton getPauseButton( final AudioyerActivity activity ) {
		return activity.btnPause;
	}
	public static SeekBar getSeekBar( final AudioyerActivity activity ) {
		return activity.seekBar;
	}
	public static TextView getStartTimeTextView( final AudioyerActivity activity ) {
		return activity.mStartTimeTextView;
	}
	public static Handler getHandler( final AudioyerActivity activity ) {
		return activity.myHandler;
	}
	public static TextView getTotalTimeTextView( final AudioyerActivity activity ) {
		return activity.mTotalTimeTextView;
	}

	/**
	 * This listener and progressUpdater are both built when the activity object is constructed,
	 * before onCreate assigns any view, so they hold the activity rather than its views.
	 */
	public SeekBar.OnSeekBarChangeListener seekListener = new PlayerSeekListener(this);

	public Runnable progressUpdater = new PlayerProgressUpdater(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}

	@Override
	public void onBackPressed()
	{
		// mediaPlayer is static and is assigned only in updatePlayer, which is why it is checked for null
		// here.
		if ( mediaPlayer != null ) {
			mediaPlayer.pause();
			mediaPlayer.stop();
		}
		finish();
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout .actity_audioplayer );
		toolbar = findViewById( R.id.my_toolbar );
		toolbar.setNavigationOnClickListener( new PlayerBackListener( this ) );

		Intent ii = getIntent();
		// The map must hold a numeric "position" string, or Integer.parseInt throws
		// NumberFormatException; updatePlayer reads the path and title from
		// VideoListAdapter.videos, not from url or name.
		HashMap<String, String> object = ( HashMap<String, String> ) ii.getSerializableExtra( "map" );

		url = object.get( "url" );
		object = ( HashMap<String, String> ) ii.getSerializableExtra( "map" );
		position = Integer.parseInt( object.get( "position" ) );
		object = ( HashMap<String, String> ) ii.getSerializableExtra( "map" );

		name = object.get( "name" );

		btnBackward = findViewById( R.id.btnBackward );
		btnShare = findViewById( R.id.btnshare );

		btnForward = findViewById( R.id.btnForward );
		btnPause = findViewById( R.id.btnPause );
		mTitleTextView = findViewById( R.id.txtSname );

		mStartTimeTextView = findViewById( R.id.txtStartTime );
		mTotalTimeTextView = findViewById( R.id.txtSongTime );

		seekBar = findViewById( R.id.sBar );
		seekBar.setOnSeekBarChangeListener( seekListener );

		// Must run after the seek bar and text views are found, since updatePlayer writes to all
		// of them.
		updatePlayer();

		btnShare.setOnClickListener( new PlayerShareListener( this ) );

		btnPause.setOnClickListener( new PlayPauseListener( this ) );

		btnForward.setOnClickListener( new NextTrackListener( this ) );

		btnBackward.setOnClickListener( new PreviousTrackListener( this ) );
	}

	@SuppressLint ( "DefaultLocale" ) public void updatePlayer() {

		btnPause.setImageResource( android.R.drawable.ic_media_pause );

		// position must be a valid index into VideoListAdapter.videos, or get throws
		// IndexOutOfBoundsException.
		Uri uri = Uri.parse(VideoListAdapter.videos.get(position).get("Path"));
		mediaPlayer = MediaPlayer.create(this,uri);

		mTitleTextView.setText(VideoListAdapter.videos.get(position).get("Title"));

		mediaPlayer.start();
		fTime = mediaPlayer.getDuration();
		sTime = mediaPlayer.getCurrentPosition();

		if( maxSet==0) {
			seekBar.setMax( fTime );
			maxSet = 1;
		}
		seekBar.setProgress(sTime);
		// Minutes are whole minutes and seconds are the unpadded remainder: 185000 ms gives 3
		// minutes and 185 - 180 = 5 seconds, shown as 3:5.
		mTotalTimeTextView.setText(String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(fTime), TimeUnit.MILLISECONDS.toSeconds(fTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(fTime))));
		mStartTimeTextView.setText(String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(sTime), TimeUnit.MILLISECONDS.toSeconds(sTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sTime))));
		// Schedules the first progress update 100 ms after playback starts.
		myHandler.postDelayed(progressUpdater, 100);


	}
}
