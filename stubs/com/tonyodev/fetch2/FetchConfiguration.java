// Stands in for the Fetch library.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

/**
 * What a Fetch is built with. Made by its builder, a_2.
 */
public class FetchConfiguration {
    public final Context context;
    /** How many downloads run at a time. */
    public final int concurrentLimit;
    /** Told of every download's events; may be null. */
    public final FetchListener listener;
    public final OkHttpDownloader downloader;

    public FetchConfiguration(Context context, int concurrentLimit, FetchListener listener, OkHttpDownloader downloader) {
        this.context = context;
        this.concurrentLimit = concurrentLimit;
        this.listener = listener;
        this.downloader = downloader;
    }

    public static class a_2 {
        private final Context context;
        /** How many downloads run at a time; one unless set. */
        public int c_4 = 1;
        public FetchListener o;
        public OkHttpDownloader f;

        public a_2(Context context) {
            this.context = context;
        }

        public FetchConfiguration a() {
            return new FetchConfiguration(context, c_4, o, f);
        }
    }
}
