// Stands in for the Fetch library.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2.fetch.FetchImpl;

/**
 * A download manager. Callers use it as a FetchImpl; a_5 makes one from a configuration.
 */
public interface Fetch {
    a_2 a_5 = new a_2() {
        @Override
        public Fetch a(FetchConfiguration configuration) {
            return new FetchImpl(configuration);
        }
    };

    interface a_2 {
        Fetch a(FetchConfiguration configuration);
    }
}
