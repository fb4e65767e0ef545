/*
 * Serves as a menu screen whose five buttons open other screens or share the app, and whose back
 * key asks for confirmation before leaving. onCreate wires the buttons at once when storage access
 * is already held, and otherwise after the permission answer arrives. The exit dialog is kept in a
 * field so the dialog listeners can reach it through getExitDialog.
 */
package com.lanreren.Freemp3musicdownloader;

import android.support.v7.app.AppCompatActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import app.download.ui.DismissAndFinishListener;
import app.download.ui.DismissDialogListener;
import app.download.ui.OpenDownloadListener;
import app.download.ui.OpenFetchListener;
import app.download.ui.OpenMainListener;
import app.download.ui.OpenSettingsListener;
import app.download.ui.ShareAppClickListener;

public class Chooctivity extends AppCompatActivity {
	public Button downloadButton, searchButton, settingsButton, shareAppButton, songButton;
	public Dialog exitDialog;

	public static Dialog getExitDialog( Chooctivity chooctivity ) {
		return chooctivity.exitDialog;
	}

	/**
	 * Each listener receives this activity; a second call looks the buttons up again and replaces
	 * the earlier listeners.
	 */
	public final void setupButtons()
	{
		downloadButton = findViewById( R.id.btn_download );
		searchButton = findViewById( R.id.btn_search );
		settingsButton = findViewById( R.id.btnsetting );
		shareAppButton = findViewById( R.id.btnshareapp );
		songButton = findViewById( R.id.btnsong );

		searchButton.setOnClickListener( new OpenMainListener( this ) );

		downloadButton.setOnClickListener( new OpenDownloadListener( this ) );
		settingsButton.setOnClickListener( new OpenSettingsListener( this ) );
		songButton.setOnClickListener( new OpenFetchListener( this ) );
		shareAppButton.setOnClickListener( new ShareAppClickListener( this ) );
	}

	@Override
	public void onBackPressed()
	{
		// A new dialog is built on every back press and overwrites exitDialog; because of
		// setCancelable(false), it closes only through Yes or No.
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setCancelable( false );

		builder.setMessage( "Do you want to Exit?" );

		DismissAndFinishListener yesClickListener = new DismissAndFinishListener( this );
		builder.setPositiveButton( "Yes" , yesClickListener );

		DismissDialogListener dismissDialogListener = new DismissDialogListener( this );
		builder.setNegativeButton( "No" , dismissDialogListener );

		exitDialog = builder.create();

		exitDialog.show();
	}

	public int permissionRequestCode = 200;

	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.acti_choose );
		// The request is made only when neither write nor read access is granted; if either one is
		// held, the request is skipped and the buttons are wired directly.
		if( ContextCompat
			.checkSelfPermission( this , Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED &&
			ContextCompat.checkSelfPermission( this , Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions( this , new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.READ_EXTERNAL_STORAGE
			} , 100 );
		}
		else
		{
			setupButtons();
		}
	}

	/**
	 * Both branches call setupButtons, so the buttons are wired whatever the request code or the
	 * user's answer.
	 */
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		super.onRequestPermissionsResult( requestCode , permissions , grantResults );
		if( requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
			setupButtons();
		} else {
			setupButtons();
		}
	}
}
