/*
 * Shows downloads on two swipeable pages, labelled In Progress and Completed, under a tab strip
 * that follows the pager. Permission answers that reach the activity are passed on to the page
 * fragments.
 */
package com.lanreren.Freemp3musicdownloader;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import app.download.ui.TabPagerAdapter;
import app.download.ui.TabSelectListener;

public class DowadActivity extends AppCompatActivity {
	public TabLayout tabLayout;
	public ViewPager viewPager;


	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activ_download );
		tabLayout = ( TabLayout ) findViewById( R.id.tabLayout );
		viewPager = ( ViewPager ) findViewById( R.id.viewPager );

		TabLayout.Tab progressTab = tabLayout.newTab();
		progressTab.setText( "In Progress" );
		tabLayout.addTab( progressTab );
		TabLayout.Tab completedTab = tabLayout.newTab();
		completedTab.setText( "Completed" );
		tabLayout.addTab( completedTab );
		tabLayout.setTabGravity( TabLayout.GRAVITY_FILL );

		// Created after both tabs are added, so the adapter is given a tab count of 2.
		TabPagerAdapter adapter = new TabPagerAdapter( this , getSupportFragmentManager() , tabLayout.getTabCount() , this );
		viewPager.setAdapter( adapter );
		// Swiping the pager moves the tab selection; taps on tabs are handled by
		// TabSelectListener.
		viewPager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener( tabLayout ) );

		tabLayout.addOnTabSelectedListener( new TabSelectListener( this ) );
	}

	/**
	 * Both pages ask for storage through this activity with code 100, so the answer is handed on to
	 * them. An empty answer is the second page's request, cancelled while the first one is shown.
	 */
	@Override
	public void onRequestPermissionsResult( int requestCode , String[] permissions , int[] grantResults ) {
		super.onRequestPermissionsResult( requestCode , permissions , grantResults );
		if( requestCode == 100 && grantResults.length > 0 ) {
			// Every fragment the manager currently holds gets the result, including ones that did
			// not ask.
			for( Fragment fragment : getSupportFragmentManager().getFragments() ) {
				fragment.onRequestPermissionsResult( requestCode , permissions , grantResults );
			}
		}
	}


}
