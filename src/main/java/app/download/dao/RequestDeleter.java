/*
 * Only the _id placeholder is bound, so the other fields of the DownloadInfo play no part. When
 * the bound value matches no row, the adapter removes nothing and reports 0 rows.
 */
package app.download.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.tonyodev.fetch2.database.DownloadInfo;

/**
 * Deletes the row with the DownloadInfo's _id.
 */
public class RequestDeleter extends EntityDeletionOrUpdateAdapter<DownloadInfo>
{
    public RequestDeleter(RequestDao dao, RoomDatabase db) {
        super(db);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM requests WHERE _id = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
        stmt.bindLong(1, value.a);
    }
}
