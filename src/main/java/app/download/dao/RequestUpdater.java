/*
 * Rewrites whole requests rows through Room's update adapter. It reuses
 * RequestInserter.bindColumns for the SET values, so both statements keep the same column order.
 */
package app.download.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.tonyodev.fetch2.database.DownloadInfo;

/**
 * Writes every column of a DownloadInfo over the row with its _id. No row, no change.
 */
public class RequestUpdater extends EntityDeletionOrUpdateAdapter<DownloadInfo>
{
    public final RequestDao dao;

    public RequestUpdater(RequestDao dao, RoomDatabase db) {
        super(db);
        this.dao = dao;
    }

    @Override
    protected String createQuery() {
        // OR ABORT means that setting _file to a value another row holds fails the statement and
        // leaves the row unchanged.
        return "UPDATE OR ABORT requests SET _id = ?, _namespace = ?, _url = ?, _file = ?, _group = ?,"
                + " _priority = ?, _headers = ?, _written_bytes = ?, _total_bytes = ?, _status = ?,"
                + " _error = ?, _network_type = ?, _created = ?, _tag = ?, _enqueue_action = ?,"
                + " _identifier = ?, _download_on_enqueue = ?, _extras = ?, _auto_retry_max_attempts = ?,"
                + " _auto_retry_attempts = ? WHERE _id = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
        RequestInserter.bindColumns(dao.converter, stmt, value);
        // Place 21 is the WHERE _id, bound from the same value as place 1, so the row keeps its
        // id. An id of 0 matches no stored row, because inserts turn 0 into a fresh id.
        stmt.bindLong(21, value.a);
    }
}
