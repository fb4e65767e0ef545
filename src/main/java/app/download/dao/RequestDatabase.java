/*
 * An abstract Room database whose single accessor gives code its data access object for the
 * requests table.
 */
package app.download.dao;

import android.arch.persistence.room.RoomDatabase;

/**
 * The database of the "requests" table. Room.databaseBuilder builds it as RequestDatabase_Impl.
 */
public abstract class RequestDatabase extends RoomDatabase
{
    public abstract RequestDao requestDao();
}
