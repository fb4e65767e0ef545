/*
 * Keeps the shared MyApplication.downloads list, the registered UI callback and a running count in
 * step with Fetch download events. The count is stored under the "myprocessitem" preference key.
 * Adding a download raises it, removing one lowers it but not below zero, and deleting one changes
 * it only when processPrefs holds 2 for "defaultprocessitem". After each change, the new count is
 * put on the shared receiverIntent as "pvalue" and broadcast. Completion requests a media scan of
 * the file and then removes the download from Fetch by id.
 */
package app.download.ui;

import android.widget.Toast;

import com.lanreren.Freemp3musicdownloader.MyApplication;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/**
 * Every handler that takes only a Download passes eta -1 and speed 0 to the listener; only the
 * onProgress forwards real values. listener must be a DownloadListFragment or the cast
 * throws.
 */
public class DownloadEventListener extends AbstractFetchListener {
    /**
     * Supplies the listener slot read by each handler; the list, preferences, intent and Fetch
     * instance are static fields of MyApplication.
     */
    public final MyApplication application;

    public DownloadEventListener(MyApplication application) {
        this.application=application;
    }

    @Override
    public void onAdded(Download download) {
        // The toast is wrapped so that a failure to show it cannot stop the list and counter
        // updates below.
        try {
            Toast.makeText(application.getApplicationContext(),"Download starting...",Toast.LENGTH_LONG).show();
        } catch(Exception e) {
            e.printStackTrace();
        }
        MyApplication.downloads.add(download);
        int myProcessCount=MyApplication.defaultPrefs.getInt("myprocessitem",0);
        // Both branches store the old count plus one: 0 becomes 1, and 3 becomes 4.
        if(myProcessCount==0) {
            MyApplication.editor.putInt("myprocessitem",1);
            MyApplication.editor.apply();
            myProcessCount=1;
        } else {
            int defaultProcessCount=myProcessCount+1;
            MyApplication.editor.putInt("myprocessitem",defaultProcessCount);
            MyApplication.editor.apply();
            myProcessCount=defaultProcessCount;
        }
        // receiverIntent is a single shared Intent, so this extra replaces the "pvalue" of the
        // previous broadcast.
        MyApplication.receiverIntent.putExtra("pvalue",myProcessCount);
        MyApplication.context.sendBroadcast(MyApplication.receiverIntent);
    }

    @Override
    public void onCancelled(Download download) {
        // Unlike onError and onPaused, this also calls cancel and drops the download from the shared
        // list.
        MyApplication.fetchInstance.cancel(download.getId());
        MyApplication.AppCallback listener=application.listener;
        if(listener!=null) {
            ((DownloadListFragment) listener).onDownloadProgress(download,-1,0);
        }
        // The counter is not changed on cancellation.
        MyApplication.downloads.remove(download);
    }

    @Override
    public void onError(Download download) {
        MyApplication.AppCallback listener=application.listener;
        if(listener!=null) {
            ((DownloadListFragment) listener).onDownloadProgress(download,-1,0);
        }
    }

    @Override
    public void onRemoved(Download download) {
        MyApplication.AppCallback listener=application.listener;
        if(listener!=null) {
            ((DownloadListFragment) listener).onDownloadProgress(download,-1,0);
        }
        MyApplication.downloads.remove(download);
        int myProcessCount=MyApplication.defaultPrefs.getInt("myprocessitem",0);
        // A count of 0 is written back as 0, so it never goes negative; otherwise it drops by one,
        // so 4 becomes 3.
        if(myProcessCount==0) {
            MyApplication.editor.putInt("myprocessitem",0);
            MyApplication.editor.apply();
        } else {
            int defaultProcessCount=myProcessCount-1;
            MyApplication.editor.putInt("myprocessitem",defaultProcessCount);
            MyApplication.editor.apply();
            myProcessCount=defaultProcessCount;
        }
        MyApplication.receiverIntent.putExtra("pvalue",myProcessCount);
        MyApplication.context.sendBroadcast(MyApplication.receiverIntent);
    }

    @Override
    public void onDeleted(Download download) {
        int i=0;
        // Prints at most seven stack frames, indices 0 to 6, to standard output; the state below
        // does not depend on it.
        for(StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
            System.out.println(">>>>>>>>>>>....thread.."+i+" : "+stackTraceElement.toString());
            if(i>5) {
                break;
            }
            i++;
        }
        MyApplication.AppCallback listener=application.listener;
        if(listener!=null) {
            ((DownloadListFragment) listener).onDownloadProgress(download,-1,0);
        }
        MyApplication.downloads.remove(download);
        int defaultProcessCount=MyApplication.processPrefs.getInt("defaultprocessitem",0);
        // Only when "defaultprocessitem" is 2 does a deletion change the counter; otherwise the
        // download just leaves the list.
        if(defaultProcessCount==2) {
            // With "mydddcheck" false, the count drops by one, so 5 becomes 4, and the flag is
            // then set true.
            if(!MyApplication.readBooleanPref(application,"mydddcheck")) {
                int myProcessCount=MyApplication.defaultPrefs.getInt("myprocessitem",0);
                if(myProcessCount==0) {
                    MyApplication.editor.putInt("myprocessitem",0);
                    MyApplication.editor.apply();
                } else {
                    defaultProcessCount=myProcessCount-1;
                    MyApplication.editor.putInt("myprocessitem",defaultProcessCount);
                    MyApplication.editor.apply();
                    myProcessCount=defaultProcessCount;
                }
                MyApplication.receiverIntent.putExtra("pvalue",myProcessCount);
                MyApplication.context.sendBroadcast(MyApplication.receiverIntent);
                MyApplication.writeBooleanPref(this.application,"mydddcheck",true);
            } else if(MyApplication.readBooleanPref(application,"mydddcheck")) {
                int myProcessCount=MyApplication.defaultPrefs.getInt("myprocessitem",0);
                if(myProcessCount==0) {
                    MyApplication.editor.putInt("myprocessitem",0);
                    MyApplication.editor.apply();
                } else {
                    defaultProcessCount=(myProcessCount-1)+1;
                    MyApplication.editor.putInt("myprocessitem",defaultProcessCount);
                    MyApplication.editor.apply();
                    myProcessCount=defaultProcessCount;
                }
                MyApplication.receiverIntent.putExtra("pvalue",myProcessCount);
                MyApplication.context.sendBroadcast(MyApplication.receiverIntent);
                MyApplication.writeBooleanPref(this.application,"mydddcheck",false);
            }
        }
    }

    @Override
    public void onPaused(Download download) {
        MyApplication.AppCallback listener=application.listener;
        if(listener!=null) {
            ((DownloadListFragment) listener).onDownloadProgress(download,-1,0);
        }
    }

    @Override
    public void onCompleted(Download download) {
        // Asks for a media scan of the finished file before the entry is removed from Fetch by id.
        MyApplication.triggerMediaScan(application,download.getFile());
        MyApplication.fetchInstance.remove(download.getId());
        MyApplication.AppCallback listener=application.listener;
        if(listener!=null) {
            ((DownloadListFragment) listener).onDownloadProgress(download,-1,0);
        }
    }

    @Override
    public void onQueued(Download download,boolean waitingOnNetwork) {
        MyApplication.AppCallback listener=application.listener;
        if(listener!=null) {
            ((DownloadListFragment) listener).onDownloadProgress(download,-1,0);
        }
    }

    @Override
    public void onProgress(Download download,long eta,long speed) {
        MyApplication.AppCallback listener=application.listener;
        if(listener!=null) {
            ((DownloadListFragment) listener).onDownloadProgress(download,eta,speed);
        }
    }

    /**
     * Start events send nothing to the listener; the list learns about running downloads through
     * onQueued and onProgress.
     */
    @Override
    public void onStarted(Download download,List<? extends DownloadBlock> downloadBlocks,int totalBlocks) {
    }
}
