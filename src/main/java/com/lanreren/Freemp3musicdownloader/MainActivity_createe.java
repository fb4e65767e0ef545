/*
 * Shows a fixed layout and does nothing else; it has no fields, listeners or state.
 */
package com.lanreren.Freemp3musicdownloader;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;

public class MainActivity_createe extends AppCompatActivity {


	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout .activain_createe );
	}
}
