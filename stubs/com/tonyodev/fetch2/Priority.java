// Stands in for the Fetch library.
package com.tonyodev.fetch2;

public enum Priority {
    /**
     * Fetch also has LOW and HIGH; this stub has only NORMAL.
     */
    NORMAL
}
