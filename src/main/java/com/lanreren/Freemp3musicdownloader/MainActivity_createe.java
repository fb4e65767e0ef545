package com.lanreren.Freemp3musicdownloader;

import a.b.i.a.m;

import android.os.Bundle;

/**
 * Shows the activain_createe layout and does nothing else.
 */
public class MainActivity_createe extends m {


	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout .activain_createe );
	}
}
