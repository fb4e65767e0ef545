/*
 * Supplies Room's schema callbacks and the lazily made RequestDao for the request database. Room
 * calls createOpenHelper once when the database is built. The helper creates the table on first
 * open, and on every open it hands the live connection to the base class and starts change
 * tracking for requests. clearAllTables and requestDao both work through that helper afterwards.
 */
package app.download.dao;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

/**
 * The class Room.databaseBuilder loads by name for RequestDatabase. Version 1 has the one table,
 * "requests"; _id never comes back once used, and _file is unique.
 */
public class RequestDatabase_Impl extends RequestDatabase
{
    private volatile RequestDao requestDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version Room checks against the file's version. "requests-1" is the
        // identity string Room stores in the file and compares on open.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // Column names here must match those in RequestInserter's and RequestUpdater's
                // statements. The NOT NULL enum columns are why the converters store a null enum
                // as -1 rather than NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS requests (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " _namespace TEXT, _url TEXT, _file TEXT UNIQUE, _group INTEGER NOT NULL,"
                        + " _priority INTEGER NOT NULL, _headers TEXT, _written_bytes INTEGER NOT NULL,"
                        + " _total_bytes INTEGER NOT NULL, _status INTEGER NOT NULL, _error INTEGER NOT NULL,"
                        + " _network_type INTEGER NOT NULL, _created INTEGER NOT NULL, _tag TEXT,"
                        + " _enqueue_action INTEGER NOT NULL, _identifier INTEGER NOT NULL,"
                        + " _download_on_enqueue INTEGER NOT NULL, _extras TEXT,"
                        + " _auto_retry_max_attempts INTEGER NOT NULL, _auto_retry_attempts INTEGER NOT NULL)");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS requests");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // This runs on every open, not just on creation, so the base class and its
                // invalidation tracker always hold the current connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
            }
        }, "requests-1");
        final SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the requests table is observed for changes.
        return new InvalidationTracker(this, "requests");
    }

    @Override
    public void clearAllTables() {
        // Throws IllegalStateException on the main thread unless the builder allowed main-thread
        // queries.
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM requests");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public RequestDao requestDao() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // RequestDao. The second check under the lock keeps two threads from each making one.
        if (requestDao == null) {
            synchronized (this) {
                if (requestDao == null) {
                    requestDao = new RequestDao(this);
                }
            }
        }
        return requestDao;
    }
}
