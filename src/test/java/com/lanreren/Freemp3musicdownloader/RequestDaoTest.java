/*
 * Tests RequestDao against an in-memory Room RequestDatabase, opened fresh before each test and
 * closed after it. Rows are inserted through dao.inserter, and put writes the returned id back
 * into a. Every read is compared through cols, which lists all twenty DownloadInfo fields, so a
 * lost or altered column fails the equality.
 */
package com.lanreren.Freemp3musicdownloader;

import android.arch.persistence.room.Room;

import app.download.dao.RequestDao;
import app.download.dao.RequestDatabase;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RequestDaoTest {
    private RequestDatabase db;
    private RequestDao dao;

    @Before
    public void open() {
        // Robolectric runs tests on the main thread, and Room rejects main-thread queries unless
        // this is allowed.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RequestDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.requestDao();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * List equality compares element by element with equals, so maps and enums match by content.
     */
    private static List<Object> cols(DownloadInfo d) {
        return asList(d.a, d.b, d.c_4, d.d_3, d.e, d.f, d.g, d.h, d.i, d.j, d.k, d.l, d.m, d.n_2, d.o, d.p, d.q,
                d.r_2, d.s, d.t);
    }

    private int put(DownloadInfo d) {
        // insertAndReturnId returns a long row id, cast to int and stored in a so later
        // comparisons use the assigned ids.
        return d.a = (int) dao.inserter.insertAndReturnId(d);
    }

    /**
     * Fields not set here keep the defaults of a new DownloadInfo.
     */
    private int put(String file, int group, Status status, long created) {
        DownloadInfo d = new DownloadInfo();
        d.d_3 = file;
        d.e = group;
        d.j = status;
        d.m = created;
        return put(d);
    }

    /**
     * Keyed by a so the order a query returns does not matter; two rows with the same a would
     * collapse into one entry.
     */
    private static Map<Integer, List<Object>> byId(List<DownloadInfo> rows) {
        Map<Integer, List<Object>> map = new HashMap<>();
        for (DownloadInfo d : rows) {
            map.put(d.a, cols(d));
        }
        return map;
    }

    /**
     * Keeps query order, which the ordering checks rely on.
     */
    private static List<Integer> ids(List<DownloadInfo> rows) {
        List<Integer> ids = new ArrayList<>();
        for (DownloadInfo d : rows) {
            ids.add(d.a);
        }
        return ids;
    }

    // job 13: every read gives back all 20 columns as written, nulls and maps through the Converter
    @Test
    public void everyReadReturnsEveryColumn() {
        DownloadInfo full = new DownloadInfo();
        full.b = "downloads";
        full.c_4 = "http://127.0.0.1/a.mp3";
        full.d_3 = "/s/a.mp3";
        full.e = 7;
        full.g = new HashMap<>();
        full.g.put("Range", "bytes=0-");
        // A null map value must survive the round trip through the converter.
        full.g.put("none", null);
        full.h = 5;
        full.i = 10;
        full.j = Status.DOWNLOADING;
        full.k = Error.DOWNLOAD_FAILED;
        full.m = 123;
        full.n_2 = "tag";
        full.p = 99;
        full.q = false;
        // r_2 is filled without being assigned, so a new DownloadInfo must already hold a map
        // there.
        full.r_2.put("k", "v");
        full.s = 3;
        full.t = 1;
        DownloadInfo nulls = new DownloadInfo();
        nulls.e = 7;
        nulls.f = null;
        nulls.g = null;
        nulls.j = null;
        nulls.k = null;
        nulls.l = null;
        nulls.o = null;
        nulls.r_2 = null;
        put(full);
        put(nulls);
        // Generated ids are positive and rise with insertion order.
        assertTrue(full.a > 0 && nulls.a > full.a);
        Map<Integer, List<Object>> both = byId(asList(full, nulls));
        assertEquals(both, byId(dao.getAll()));
        assertEquals(both, byId(dao.getByGroup(7)));
        assertEquals(cols(full), cols(dao.getByFile("/s/a.mp3")));
        assertEquals(cols(full), cols(dao.getByIds(asList(full.a)).get(0)));
        assertEquals(cols(full), cols(dao.getByStatusDesc(Status.DOWNLOADING).get(0)));
        assertEquals(cols(full), cols(dao.getByStatusAsc(Status.DOWNLOADING).get(0)));
        // Only the nulls row has a null j, so the null status query returns it alone.
        assertEquals(cols(nulls), cols(dao.getByStatusDesc(null).get(0)));
        assertNull(dao.getByFile("/s/none.mp3"));
        assertNull(dao.getByFile(null));
    }

    // job 13: status reads order by priority then created; group, ids and file reads select only their rows
    @Test
    public void selectsAndOrders() {
        // Queued rows are old (created 100), young (200) and low (150, group 2, f null). low comes
        // last in both directions even though 150 lies between, so its null f decides its place
        // before created does.
        int old = put("/s/1", 1, Status.QUEUED, 100);
        int young = put("/s/2", 1, Status.QUEUED, 200);
        DownloadInfo low = new DownloadInfo();
        low.d_3 = "/s/3";
        low.e = 2;
        low.f = null;
        low.j = Status.QUEUED;
        low.m = 150;
        int lowId = put(low);
        int done = put("/s/4", 1, Status.COMPLETED, 50);
        assertEquals(asList(young, old, lowId), ids(dao.getByStatusDesc(Status.QUEUED)));
        assertEquals(asList(old, young, lowId), ids(dao.getByStatusAsc(Status.QUEUED)));
        assertEquals(asList(done), ids(dao.getByStatusAsc(Status.COMPLETED)));
        assertEquals(new HashSet<>(asList(old, young, done)), new HashSet<>(ids(dao.getByGroup(1))));
        assertTrue(dao.getByGroup(3).isEmpty());
        // Unknown id 999 and a null id are ignored, and a list holding only null returns nothing.
        assertEquals(new HashSet<>(asList(old, done)), new HashSet<>(ids(dao.getByIds(asList(old, 999, null, done)))));
        assertTrue(dao.getByIds(Arrays.asList((Integer) null)).isEmpty());
        assertEquals(lowId, dao.getByFile("/s/3").a);
        assertEquals(4, dao.getAll().size());
    }
}
