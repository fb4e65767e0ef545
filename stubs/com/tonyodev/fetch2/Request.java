// Stands in for the Fetch library.
package com.tonyodev.fetch2;

/**
 * What to download and where to. A file given as "file://<path>" names that path.
 */
public class Request {
    public final String url;
    public final String file;
    public int group;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public void setGroupId(int groupId) {
        this.group = groupId;
    }
}
