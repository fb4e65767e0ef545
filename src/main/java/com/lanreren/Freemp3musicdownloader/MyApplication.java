/*
 * Sets up process-wide state when the app starts and exposes it through static fields: the
 * application context, preference files, a broadcast intent, a download list and one Fetch
 * download manager. onCreate must have run before any of these statics are read. The static
 * helpers forward to instance methods for media scanning and for boolean flags kept in their own
 * preference file. Below Lollipop, MultiDex is installed in attachBaseContext, which runs before
 * onCreate.
 */
package com.lanreren.Freemp3musicdownloader;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import app.download.ui.DownloadEventListener;
import app.download.ui.FetchStatusListener;
import app.download.ui.MediaScanListener;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import java.io.File;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    public static ArrayList<Download> downloads;
    public static Context context;
    public static SharedPreferences defaultPrefs;
    public static SharedPreferences processPrefs;
    public static SharedPreferences.Editor editor;
    public static Intent receiverIntent;

    public static Fetch fetchInstance;

    public static void triggerMediaScan( final MyApplication instance , final String path ) {
        instance.scanMediaFile( path );
    }

    public static boolean readBooleanPref( final MyApplication instance , final String key ) {
        return instance.getBooleanPref( key );
    }

    public static ArrayList<Integer> exitFlags = new ArrayList<>();

    public String prefName = "preferenceName";
    public AppCallback listener;

    @Override
    public void attachBaseContext( final Context base ) {
        super.attachBaseContext( base );
        // If getApplicationInfo throws, the error is swallowed and MultiDex is skipped; a failure
        // inside MultiDex.install is rethrown as a RuntimeException carrying the original message.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {

            ApplicationInfo applicationInfo = null;
            try {
                try {
                    applicationInfo = getApplicationInfo();
                }
                catch( RuntimeException ignored ) {

                }
                if( applicationInfo != null ) {
                    MultiDex.install( this );
                }
            }
            catch( Exception ex ) {
                throw new RuntimeException( "MultiDex installation failed (" + ex.getMessage() + ")." );
            }
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();

        context = this;
        // The second assignment wins, so context holds the application context rather than this
        // object.
        context = getApplicationContext();
        defaultPrefs = context.getSharedPreferences( prefName , MODE_PRIVATE );
        processPrefs = context.getSharedPreferences( "defaultprocess" , MODE_PRIVATE );
        editor = defaultPrefs.edit();
        receiverIntent = new Intent( "MyListReceiver" );
        downloads = new ArrayList<>();

        FetchConfiguration.Builder bld = new FetchConfiguration.Builder( this );
        // At most 10 downloads run at the same time; NetworkType.ALL below lets them use any
        // network type.
        bld.setDownloadConcurrentLimit( 10 );
        bld.setNotificationManager( new FetchStatusListener( this ) );

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = clientBuilder.build();

        bld.setHttpDownloader( new OkHttpDownloader( okHttpClient ) );
        fetchInstance = Fetch.Impl.getInstance( bld.build() );
        fetchInstance.setGlobalNetworkType( NetworkType.ALL );
        // downloadListener is a field initializer, so it already exists when onCreate registers it
        // here.
        fetchInstance.addListener( downloadListener , false , false );

        // A VM policy built with nothing enabled replaces any earlier VM policy for the process.
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy( vmPolicy );
    }

    public static void writeBooleanPref( final MyApplication instance , final String currentInfo , final boolean value ) {
        instance.putBooleanPref( currentInfo , value );
    }

    public final FetchListener downloadListener = new DownloadEventListener( this );

    /**
     * Every path is scanned as video/mp4 whatever its extension; any exception is printed and
     * swallowed, so callers get no failure signal.
     */
    public final void scanMediaFile( final String path ) {
        try {
            MediaScannerConnection.scanFile(
                context , new String[]{ path } , new String[]{ "video/mp4" } , new MediaScanListener( this ) );

        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    public final boolean getBooleanPref( final String currentInfo ) {
        // Reads a file named DEFAULT_PROCESS, which is separate from the defaultprocess file
        // behind processPrefs because the names differ in case; an unknown key reads as false.
        SharedPreferences pref = context.getSharedPreferences( "DEFAULT_PROCESS" , MODE_PRIVATE );
        return pref.getBoolean( currentInfo , false );
    }

    public final void putBooleanPref( final String currentInfo , final boolean value ) {
        SharedPreferences pref = context.getSharedPreferences( "DEFAULT_PROCESS" , MODE_PRIVATE );
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean( currentInfo , value );
        // apply writes to disk asynchronously, but the in-memory value is visible to
        // getBooleanPref at once.
        editor.apply();
    }

    public interface AppCallback {

    }

    public void setListener( AppCallback listener ) {
        this.listener = listener;
    }
}
