package com.lanreren.Freemp3musicdownloader;

import a.b.i.a.m;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import app.download.ui.TabPagerAdapter;
import app.download.ui.TabSelectListener;

/**
 * Downloads screen with two tabs, "In Progress" then "Completed". The order in which tabs are
 * added sets each page's index.
 */
public class DowadActivity extends m {
	public TabLayout tabLayout;
	public ViewPager viewPager;


	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activ_download );
		tabLayout = ( TabLayout ) findViewById( R.id.tabLayout );
		viewPager = ( ViewPager ) findViewById( R.id.viewPager );

		TabLayout.f_2 progressTab = tabLayout.d();
		progressTab.a( "In Progress" );
		tabLayout.a( progressTab );
		TabLayout.f_2 completedTab = tabLayout.d();
		completedTab.a( "Completed" );
		tabLayout.a( completedTab );
		tabLayout.setTabGravity( TabLayout.GRAVITY_FILL );

		// The page count comes from getTabCount, which is 2 here. Both tabs must therefore be
		// added before the adapter is built.
		TabPagerAdapter adapter = new TabPagerAdapter( this , b() , tabLayout.getTabCount() , this );
		viewPager.setAdapter( adapter );
		viewPager.a( new TabLayout.g( tabLayout ) );

		tabLayout.a( new TabSelectListener( this ) );
	}


}
