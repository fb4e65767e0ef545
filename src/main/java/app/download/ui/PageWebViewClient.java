/*
 * Links WebView page loading to the activity's progress bar, showing the bar when a page starts
 * and hiding it when the page finishes. Every link followed is also loaded in the same WebView.
 */
package app.download.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanreren.Freemp3musicdownloader.MainActisssvity;

public class PageWebViewClient extends WebViewClient {
    public final MainActisssvity activity;

    public PageWebViewClient(MainActisssvity mainActisssvity) {
        activity=mainActisssvity;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view,String url,boolean isReload) {
        super.doUpdateVisitedHistory(view,url,isReload);
    }

    @Override
    public void onLoadResource(WebView view,String url) {
        super.onLoadResource(view,url);
    }

    @Override
    public void onPageFinished(WebView view,String url) {
        super.onPageFinished(view,url);
        MainActisssvity.getProgressBar(activity).setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view,String url,Bitmap favicon) {
        super.onPageStarted(view,url,favicon);
        MainActisssvity.getProgressBar(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,String url) {
        // Loading the URL here and returning true keeps navigation inside this WebView rather than
        // passing it to another app.
        view.loadUrl(url);
        return true;
    }
}
