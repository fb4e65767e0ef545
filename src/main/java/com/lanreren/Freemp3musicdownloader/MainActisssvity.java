/*
 * Browses a music site inside a WebView with a progress bar. File downloads go to
 * DownloadStartListener, and page progress goes to ProgressChromeClient, which reaches the bar
 * through getProgressBar. Back steps through the WebView's history before closing the screen,
 * while the action bar's up arrow closes it at once.
 */
package com.lanreren.Freemp3musicdownloader;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.download.ui.DownloadStartListener;
import app.download.ui.PageWebViewClient;
import app.download.ui.ProgressChromeClient;

public class MainActisssvity extends AppCompatActivity {
    public ProgressBar progressBar;
	public WebView webView;

	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout .actity_main );
		ActionBar actionBar = getSupportActionBar();
		// Requires a theme that supplies an action bar, since getSupportActionBar returns null
		// otherwise.
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setDisplayShowHomeEnabled( true );

		setupWebView();

	}

	/**
	 * setupWebView replaces the clients on every resume. The start page loads only while the
	 * WebView has no page yet, so a resume keeps the current page.
	 */
	public void onResume() {
         super.onResume();
		setupWebView();
	}


	/**
	 * Runs from both onCreate and onResume, so on first start it executes twice; each run looks
	 * the views up again and resets the bar to 0.
	 */
	public void setupWebView() {
		webView = ( WebView ) findViewById( R.id.webView );
		progressBar = ( ProgressBar ) findViewById( R.id.progressBar1 );
		progressBar.setProgress( 0 );
		webView.getSettings().setJavaScriptEnabled( true );
		webView.getSettings().setDomStorageEnabled( true );
		webView.getSettings().setAppCacheEnabled( true );
		webView.getSettings().setSaveFormData( true );
		webView.getSettings().setPluginState( WebSettings.PluginState.ON );
		webView.getSettings().setUseWideViewPort( true );
		webView.getSettings().setLoadWithOverviewMode( true );
		webView.getSettings().setLoadsImagesAutomatically( true );

		String url = "https://my-free-mp3s.com";
		if( webView.getUrl() == null ) {
			webView.loadUrl( url );
		}

		webView.setDownloadListener( new DownloadStartListener( this ) );

		webView.setWebChromeClient( new ProgressChromeClient( this ) );

		webView.setWebViewClient( new PageWebViewClient( this ) );
	}

	public static ProgressBar getProgressBar( MainActisssvity instance ) {
		return instance.progressBar;
	}

	@Override
	public boolean onOptionsItemSelected( final MenuItem item ) {
		int id = item.getItemId();

		// Only the up arrow is handled here; every other item goes to the superclass.
		switch( id ) {
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onBackPressed()
	{
		if( webView.canGoBack() ) {
			webView.goBack();
		}
		else {
			progressBar.setVisibility( View.GONE );
			finish();
		}
	}
}
