/*
 * Shows a settings screen with a share row, a privacy row and a label naming the app's folder; the
 * toolbar's navigation icon and each row get their own click listener.
 */
package com.lanreren.Freemp3musicdownloader;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.download.ui.PrivacyClickListener;
import app.download.ui.SettingBackListener;
import app.download.ui.ShareAppClickListener;

public class SettingActi extends AppCompatActivity {
	public LinearLayout shareLayout;
	public LinearLayout privacyLayout;
	public Toolbar toolbar;

	public TextView folderView;

	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout .acti_setting );
		toolbar = findViewById( R.id.my_toolbar );
		toolbar.setNavigationOnClickListener( new SettingBackListener( this ) );


		shareLayout = findViewById( R.id.layout_share );
		privacyLayout = findViewById( R.id.layout_privacy );
		folderView = findViewById( R.id.tv_folder );

		// The path shown is a fixed storage prefix plus the app name resource, so renaming the app
		// changes it; nothing here checks that the folder exists.
		folderView.setText( "/storage/emulated/0/" + getResources().getString( R.string.app_name ) );

		shareLayout.setOnClickListener( new ShareAppClickListener( this ) );
		privacyLayout.setOnClickListener( new PrivacyClickListener( this ) );
	}
}
