/*
 * Lists the audio files known to the device's media store and shows them in a vertical
 * RecyclerView through VideoListAdapter. Each song becomes a map with "Title" and "Path" keys, the
 * same keys AudioyerActivity reads from VideoListAdapter.videos. The list is built only once
 * storage access is held; when the permission answer is not a grant, a snackbar with a settings
 * action is shown instead.
 */
package com.lanreren.Freemp3musicdownloader;

import android.support.v7.app.AppCompatActivity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import app.download.ui.BackPressListener;
import app.download.ui.PermissionSettingsListener;
import app.download.ui.VideoListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FetcngsActivity extends AppCompatActivity {
	public RecyclerView recyclerView;
	public ArrayList<HashMap<String, String>> songList;
	public VideoListAdapter adapter;
	public Toolbar toolbar;
	public CoordinatorLayout coordinatorLayout;

	/**
	 * Needs the content view set first, since it looks the list up by id. It runs the media store
	 * query on the main thread, because onCreate and the permission callback call it.
	 */
	public void setupRecyclerView(){

		String indata = "indata";
		Log.d( "FetcngsActivity" , indata );

		recyclerView = findViewById( R.id.recycleview );

		TextView textView = findViewById( R.id.novideodownload );
		recyclerView.setLayoutManager( new LinearLayoutManager( this , LinearLayoutManager.VERTICAL , false ) );

		songList = getAudioList();
		adapter = new VideoListAdapter( this , songList );

		recyclerView.setAdapter( adapter );
	}

	/**
	 * Only the display name and file path columns are fetched; with no selection or sort order,
	 * every external audio row comes back in the provider's default order, and an empty store
	 * yields an empty list.
	 */
	public ArrayList<HashMap<String, String>> getAudioList() {
		Log.d( "FetcngsActivity" , "getAudioList" );
		ArrayList<HashMap<String, String>> templist = new ArrayList<>();
		Cursor cursor = getContentResolver().query( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI , new String[] {
			MediaStore.Audio.Media.DISPLAY_NAME , MediaStore.Audio.Media.DATA
		} , null , null , null );
		String log = "total no of songs are=" + cursor.getCount();

		Log.d( "FetcngsActivity" , log );
		// The cursor starts before the first row, so moveToNext visits each row once;
		// getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
		while( cursor.moveToNext() ) {

			HashMap<String, String> songInfo = new HashMap<>();
			songInfo.put( "Title" , cursor.getString( cursor.getColumnIndexOrThrow( MediaStore.Audio.Media.DISPLAY_NAME ) ) );
			songInfo.put( "Path" , cursor.getString( cursor.getColumnIndexOrThrow( MediaStore.Audio.Media.DATA ) ) );
			templist.add( songInfo );
		}
		cursor.close();
		return templist;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout .fethatyvideo );
		toolbar = findViewById( R.id.my_toolbar );
		coordinatorLayout = findViewById( R.id.coordinatorLayout );

		toolbar.setNavigationOnClickListener( new BackPressListener( this ) );

		// The request is made only when both read and write access are missing; holding either one
		// builds the list straight away.
		if( ContextCompat
			.checkSelfPermission( this , Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED &&
			ContextCompat.checkSelfPermission( this , Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions( this , new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.READ_EXTERNAL_STORAGE
			} , 100 );

		}
		else {
			setupRecyclerView();
		}
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		super.onRequestPermissionsResult( requestCode , permissions , grantResults );
		// An empty result, as when the request is cancelled, also goes to the snackbar branch.
		if( requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
			setupRecyclerView();
		}
		else {
			Snackbar snackbar = Snackbar.make( coordinatorLayout , "Storage Permission" , Snackbar.LENGTH_LONG );
			snackbar.show();
			snackbar.setAction( "settings" , new PermissionSettingsListener( this ) );
		}
	}
}
