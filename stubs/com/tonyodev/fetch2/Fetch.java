// Stands in for the Fetch library.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2.fetch.FetchImpl;
import com.tonyodev.fetch2core.Func;

import java.util.List;

/**
 * A download manager. Impl makes one from a configuration.
 */
public interface Fetch {
    Impl Impl = new Impl();

    class Impl {
        public Fetch getInstance(FetchConfiguration configuration) {
            return new FetchImpl(configuration);
        }
    }

    void enqueue(Request request, Func<Request> onOk, Func<Error> onFail);

    void cancel(int id);

    void delete(int id);

    void remove(int id);

    void getDownloadsInGroup(int group, Func<List<Download>> func);

    void setGlobalNetworkType(NetworkType networkType);

    void addListener(FetchListener listener, boolean notify, boolean autoStart);
}
