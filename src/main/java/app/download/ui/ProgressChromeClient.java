/*
 * Copies WebView load progress, from 0 to 100, into the activity's progress bar.
 */
package app.download.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanreren.Freemp3musicdownloader.MainActisssvity;

public class ProgressChromeClient extends WebChromeClient {
    public final MainActisssvity activity;

    public ProgressChromeClient(MainActisssvity mainActisssvity) {
        activity=mainActisssvity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A progress of 0 is skipped, so the bar keeps its previous value and the superclass is
        // not called for it.
        if(newProgress!=0) {
            MainActisssvity.getProgressBar(activity).setProgress(newProgress);
            super.onProgressChanged(view,newProgress);
        }
    }
}
