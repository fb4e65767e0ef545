/*
 * Success callback for Fetch.enqueue that does nothing; the constructor ignores its argument.
 */
package app.download.ui;

import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

public class RequestSuccessCallback implements Func<Request> {


    public RequestSuccessCallback(DownloadStartListener ds) {
    }

    @Override
    public void call(Request request) {

    }
}
