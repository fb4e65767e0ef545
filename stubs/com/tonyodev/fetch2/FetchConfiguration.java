// Stands in for the Fetch library.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

/**
 * What a Fetch is built with. Made by its Builder.
 */
public class FetchConfiguration {
    public final Context context;
    /** How many downloads run at a time. */
    public final int concurrentLimit;
    /** Told of every download's events, as a listener; may be null. */
    public final FetchListener notificationManager;
    public final OkHttpDownloader downloader;

    public FetchConfiguration(Context context, int concurrentLimit, FetchListener notificationManager, OkHttpDownloader downloader) {
        this.context = context;
        this.concurrentLimit = concurrentLimit;
        this.notificationManager = notificationManager;
        this.downloader = downloader;
    }

    public static class Builder {
        private final Context context;
        /** How many downloads run at a time; one unless set. */
        private int concurrentLimit = 1;
        private FetchListener notificationManager;
        private OkHttpDownloader downloader;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDownloadConcurrentLimit(int concurrentLimit) {
            this.concurrentLimit = concurrentLimit;
            return this;
        }

        /**
         * This stub takes a FetchListener and only adds it to the listeners, while Fetch's
         * setNotificationManager takes a FetchNotificationManager that shows system notifications.
         */
        public Builder setNotificationManager(FetchListener notificationManager) {
            this.notificationManager = notificationManager;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(context, concurrentLimit, notificationManager, downloader);
        }
    }
}
