/*
 * A Room shared statement that removes every row of the requests table; the compiled statement is
 * reused across calls.
 */
package app.download.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

/**
 * The statement that empties the "requests" table.
 */
public class RequestClearer extends SharedSQLiteStatement
{
    public RequestClearer(RequestDao dao, RoomDatabase db) {
        super(db);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM requests";
    }
}
