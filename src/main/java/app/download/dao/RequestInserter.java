/*
 * Writes new DownloadInfo rows into the requests table through Room's insertion adapter.
 * bindColumns turns each field into its column value, using the DAO's converter for enums and
 * maps. RequestUpdater reuses bindColumns for the first 20 places of its UPDATE.
 */
package app.download.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.tonyodev.fetch2.database.DownloadInfo;

/**
 * Inserts a DownloadInfo as a new row of the "requests" table. A second row for a stored _id or
 * _file aborts.
 */
public class RequestInserter extends EntityInsertionAdapter<DownloadInfo>
{
    /**
     * Its converter is read on every bind, so the DAO must have it set before the first insert.
     */
    public final RequestDao dao;

    public RequestInserter(RequestDao dao, RoomDatabase db) {
        super(db);
        this.dao = dao;
    }

    @Override
    protected String createQuery() {
        return "INSERT OR ABORT INTO requests (_id, _namespace, _url, _file, _group, _priority, _headers,"
                + " _written_bytes, _total_bytes, _status, _error, _network_type, _created, _tag,"
                + " _enqueue_action, _identifier, _download_on_enqueue, _extras, _auto_retry_max_attempts,"
                + " _auto_retry_attempts) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
        bindColumns(dao.converter, stmt, value);
    }

    /**
     * Binds the 20 columns at places 1 to 20, in the order of the table. Id 0 is bound as NULL,
     * so SQLite picks the id of a new row.
     */
    static void bindColumns(Converter converter, SupportSQLiteStatement stmt, DownloadInfo value) {
        // Because 0 is bound as NULL, the first insert into an empty table gets _id 1. Any other
        // value is kept as given, and a value already used aborts the insert.
        if (value.a == 0) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.a);
        }
        bindString(stmt, 2, value.b);
        bindString(stmt, 3, value.c_4);
        bindString(stmt, 4, value.d_3);
        stmt.bindLong(5, value.e);
        // The enum columns are NOT NULL, so a null enum arrives here as -1 from the converter,
        // never as NULL.
        stmt.bindLong(6, converter.fromPriority(value.f));
        bindString(stmt, 7, converter.fromHeaders(value.g));
        stmt.bindLong(8, value.h);
        stmt.bindLong(9, value.i);
        stmt.bindLong(10, converter.fromStatus(value.j));
        stmt.bindLong(11, converter.fromError(value.k));
        stmt.bindLong(12, converter.fromNetworkType(value.l));
        stmt.bindLong(13, value.m);
        bindString(stmt, 14, value.n_2);
        stmt.bindLong(15, converter.fromEnqueueAction(value.o));
        stmt.bindLong(16, value.p);
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        stmt.bindLong(17, value.q ? 1 : 0);
        bindString(stmt, 18, converter.fromExtras(value.r_2));
        stmt.bindLong(19, value.s);
        stmt.bindLong(20, value.t);
    }

    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        // Android's SQLite statements reject null in bindString, so null text goes through
        // bindNull instead.
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }
}
