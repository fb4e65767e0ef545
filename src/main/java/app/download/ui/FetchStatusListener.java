/*
 * Fills the listener slot of the Fetch setup with an object whose callbacks all do nothing, so no
 * event reaches any code through it.
 */
package app.download.ui;

import com.lanreren.Freemp3musicdownloader.MyApplication;
import com.tonyodev.fetch2.AbstractFetchListener;

/**
 * The notification manager the Fetch configuration carries. The application argument is not
 * kept, and every event is left to the empty defaults.
 */
public class FetchStatusListener extends AbstractFetchListener {

    public FetchStatusListener(MyApplication application) {
    }
}
