// Stands in for the Fetch library.
package com.tonyodev.fetch2.database;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of the "requests" table. Each event hands listeners a copy read afresh, so two copies
 * of one download are equal when their ids are.
 */
public class DownloadInfo implements Download {
    /** Id; 0 until the row is stored. */
    public int a;
    /** Namespace. */
    public String b;
    /** Url. */
    public String c_4;
    /** File path. */
    public String d_3;
    /** Group. */
    public int e;
    public Priority f = Priority.NORMAL;
    /** Request headers. */
    public Map<String, String> g = new HashMap<>();
    /** Bytes downloaded. */
    public long h;
    /** Total bytes; -1 while unknown. */
    public long i = -1;
    public Status j = Status.NONE;
    public Error k = Error.NONE;
    public NetworkType l = NetworkType.ALL;
    /** Created, in milliseconds since 1970. */
    public long m;
    /** Tag. */
    public String n_2;
    public EnqueueAction o = EnqueueAction.FAIL_IF_STORED;
    /** Identifier. */
    public long p;
    /** Download on enqueue. */
    public boolean q = true;
    /** Extras. */
    public Map<String, String> r_2 = new HashMap<>();
    /** Auto-retry limit. */
    public int s;
    /** Auto-retry count. */
    public int t;

    public void b(String namespace) {
        this.b = namespace;
    }

    public void c(String url) {
        this.c_4 = url;
    }

    public void a(String file) {
        this.d_3 = file;
    }

    public void a(Priority priority) {
        this.f = priority;
    }

    public void a(Status status) {
        this.j = status;
    }

    public void a(Error error) {
        this.k = error;
    }

    public void a(NetworkType networkType) {
        this.l = networkType;
    }

    public void a(EnqueueAction enqueueAction) {
        this.o = enqueueAction;
    }

    @Override
    public int getId() {
        return a;
    }

    @Override
    public String getFile() {
        return d_3;
    }

    @Override
    public Status getStatus() {
        return j;
    }

    @Override
    public int getProgress() {
        if (i < 1) {
            return -1;
        }
        return (int) (h * 100 / i);
    }

    @Override
    public long getTotal() {
        return i;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality here goes by id alone, so two reads of one download with different progress are
        // equal; Fetch's DownloadInfo compares all its fields.
        return obj == this || obj instanceof DownloadInfo && ((DownloadInfo) obj).a == a;
    }

    @Override
    public int hashCode() {
        return a;
    }
}
