/*
 * Reads download records out of the SQLite table requests through Room and rebuilds each row as a
 * DownloadInfo. Each read method follows the same path. It acquires a pooled RoomSQLiteQuery and
 * binds any arguments by 1-based position. It then runs the query on the shared db, resolves all
 * twenty column indices once, and copies each row into a fresh object, passing coded columns
 * through the shared converter. Finally it closes the cursor and releases the query in a finally
 * block. Insert, update and delete adapters are built in the constructor over the same database
 * and kept in public final fields.
 */
package app.download.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.tonyodev.fetch2.Status;

import com.tonyodev.fetch2.database.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each read method stands alone: it opens no transaction and keeps no state between calls apart
 * from the final fields, so one instance can serve any number of queries.
 */
public class RequestDao implements app.download.dao.RequestStore
{
    /**
     * Database that every query below runs on and that each adapter is built over; it has to be
     * usable before any read method is called.
     */
    public final RoomDatabase db;
    /**
     * Shares its adapter type with deleter, so the type alone does not tell the two apart; what
     * each one writes is set by the RequestUpdater and RequestDeleter classes they are built from
     * in the constructor.
     */
    public final EntityDeletionOrUpdateAdapter<DownloadInfo> updater;
    public final EntityDeletionOrUpdateAdapter<DownloadInfo> deleter;
    /**
     * Translates between stored column values and richer types. Each read method calls its to…
     * methods once per coded column per row, and the two status queries call fromStatus to encode
     * their argument.
     */
    public final Converter converter = new Converter();
    /**
     * Built from RequestInserter in the constructor, over the same database as the other adapters.
     */
    public final EntityInsertionAdapter<DownloadInfo> inserter;

    /**
     * Field initializers run before the constructor body, so converter is already set when this is
     * handed to each adapter, and db is assigned before any adapter is made.
     */
    public RequestDao(RoomDatabase db) {
        this.db = db;
        this.inserter = new RequestInserter(this, db);
        this.updater = new RequestUpdater(this, db);
        this.deleter = new RequestDeleter(this, db);
        new RequestClearer(this, db);
    }

    /**
     * Returns every row of requests, unfiltered. There is no ORDER BY, so the order is whatever
     * SQLite yields. An empty table gives an empty list, never null.
     */
    public List<DownloadInfo> getAll() {
        // The SQL has no placeholders, so the query is acquired with zero bind arguments.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM requests", 0);
        // db.query runs the statement and hands back a cursor that this method owns and must
        // close.
        final Cursor cursor = this.db.query(query);
        try {
            // Presized to the row count so adding rows never regrows the list.
            final List<DownloadInfo> downloadInfoList = new ArrayList<>(cursor.getCount());
            // Indices are resolved by name once, before the loop, and reused for every row.
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so
            // renaming any of these columns fails here rather than reading the wrong data.
            final int columnId = cursor.getColumnIndexOrThrow("_id");
            final int columnNamespace = cursor.getColumnIndexOrThrow("_namespace");
            final int columnUrl = cursor.getColumnIndexOrThrow("_url");
            final int columnFile = cursor.getColumnIndexOrThrow("_file");
            final int columnGroup = cursor.getColumnIndexOrThrow("_group");
            final int columnPriority = cursor.getColumnIndexOrThrow("_priority");
            final int columnHeaders = cursor.getColumnIndexOrThrow("_headers");
            final int columnWrittenBytes = cursor.getColumnIndexOrThrow("_written_bytes");
            final int columnTotalBytes = cursor.getColumnIndexOrThrow("_total_bytes");
            final int columnStatus = cursor.getColumnIndexOrThrow("_status");
            final int columnError = cursor.getColumnIndexOrThrow("_error");
            final int columnNetworkType = cursor.getColumnIndexOrThrow("_network_type");
            final int columnCreated = cursor.getColumnIndexOrThrow("_created");
            final int columnTag = cursor.getColumnIndexOrThrow("_tag");
            final int columnEnqueueAction = cursor.getColumnIndexOrThrow("_enqueue_action");
            final int columnIdentifier = cursor.getColumnIndexOrThrow("_identifier");
            final int columnDownloadOnEnqueue = cursor.getColumnIndexOrThrow("_download_on_enqueue");
            final int columnExtras = cursor.getColumnIndexOrThrow("_extras");
            final int columnAutoRetryMaxAttempts = cursor.getColumnIndexOrThrow("_auto_retry_max_attempts");
            final int columnAutoRetryAttempts = cursor.getColumnIndexOrThrow("_auto_retry_attempts");
            // moveToNext starts before the first row, so its first call lands on row one; the loop
            // ends when no rows remain and never runs on an empty result.
            while (cursor.moveToNext()) {
                // A new object per row keeps list entries from sharing state.
                final DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.a = (cursor.getInt(columnId));
                downloadInfo.b(cursor.getString(columnNamespace));
                downloadInfo.c(cursor.getString(columnUrl));
                downloadInfo.a(cursor.getString(columnFile));
                downloadInfo.e = (cursor.getInt(columnGroup));
                // Priority is stored as an int and passed through converter.toPriority rather than
                // assigned directly.
                final int tmpPriority = cursor.getInt(columnPriority);
                downloadInfo.a(converter.toPriority(tmpPriority));
                // Headers are stored as a single string. getString gives null for a NULL column,
                // and that null is passed on to toHeaders as is.
                final String tmpHeadersString = cursor.getString(columnHeaders);
                downloadInfo.g = (converter.toHeaders(tmpHeadersString));
                downloadInfo.h = (cursor.getLong(columnWrittenBytes));
                downloadInfo.i = (cursor.getLong(columnTotalBytes));
                // Status, error, network type and enqueue action are each stored as an int and
                // decoded by their own converter method before being set.
                final int tmpStatus = cursor.getInt(columnStatus);
                downloadInfo.a(converter.toStatus(tmpStatus));
                final int tmpError = cursor.getInt(columnError);
                downloadInfo.a(converter.toError(tmpError));
                final int tmpNetworkType = cursor.getInt(columnNetworkType);
                downloadInfo.a(converter.toNetworkType(tmpNetworkType));
                downloadInfo.m = (cursor.getLong(columnCreated));
                downloadInfo.n_2 = (cursor.getString(columnTag));
                final int tmpEnqueueAction = cursor.getInt(columnEnqueueAction);
                downloadInfo.a(converter.toEnqueueAction(tmpEnqueueAction));
                downloadInfo.p = (cursor.getLong(columnIdentifier));
                final int tmpDownloadOnEnqueue = cursor.getInt(columnDownloadOnEnqueue);
                // SQLite has no boolean type, so any nonzero stored value becomes true: 1 and 2
                // both give true, and only 0 gives false.
                final boolean _tmpDownloadOnEnqueue = tmpDownloadOnEnqueue != 0;
                downloadInfo.q = (_tmpDownloadOnEnqueue);
                // Extras come back as text and are rebuilt by converter.toExtras, like the headers
                // above.
                final String tmpExtras = cursor.getString(columnExtras);
                downloadInfo.r_2 = (converter.toExtras(tmpExtras));
                downloadInfo.s = (cursor.getInt(columnAutoRetryMaxAttempts));
                downloadInfo.t = (cursor.getInt(columnAutoRetryAttempts));
                downloadInfoList.add(downloadInfo);
            }
            // Returns the filled list; the finally block below still runs before control leaves.
            return downloadInfoList;
        } finally {
            // Runs on success and on any exception thrown while mapping. The cursor is closed
            // first, then the query goes back to Room's pool; neither may be used afterwards.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns rows whose _status matches the encoded status, highest _priority first and, within
     * equal priority, newest _created first. Example: rows (priority 1, created 100), (2, 50) and
     * (1, 300) come back as (2, 50), (1, 300), (1, 100).
     */
    public List<DownloadInfo> getByStatusDesc(final Status status) {
        // The single placeholder gets one bind argument; the ORDER BY is fixed in the SQL, so
        // callers cannot change the sort.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM requests WHERE _status = ? ORDER BY _priority DESC, _created DESC", 1);
        int argPos = 1;
        // The status is encoded by converter.fromStatus and bound as a long at position 1, the
        // only placeholder. Positions are 1-based as SQLite requires.
        query.bindLong(argPos, converter.fromStatus(status));
        // The filter and sort run inside SQLite; this method only maps the rows it returns.
        final Cursor cursor = this.db.query(query);
        try {
            // A status with no matching rows gives an empty list.
            final List<DownloadInfo> downloadInfoList = new ArrayList<>(cursor.getCount());
            // Same twenty columns as getAll, looked up again because each query has its own
            // cursor.
            final int columnId = cursor.getColumnIndexOrThrow("_id");
            final int columnNamespace = cursor.getColumnIndexOrThrow("_namespace");
            final int columnUrl = cursor.getColumnIndexOrThrow("_url");
            final int columnFile = cursor.getColumnIndexOrThrow("_file");
            final int columnGroup = cursor.getColumnIndexOrThrow("_group");
            final int columnPriority = cursor.getColumnIndexOrThrow("_priority");
            final int columnHeaders = cursor.getColumnIndexOrThrow("_headers");
            final int columnWrittenBytes = cursor.getColumnIndexOrThrow("_written_bytes");
            final int columnTotalBytes = cursor.getColumnIndexOrThrow("_total_bytes");
            final int columnStatus = cursor.getColumnIndexOrThrow("_status");
            final int columnError = cursor.getColumnIndexOrThrow("_error");
            final int columnNetworkType = cursor.getColumnIndexOrThrow("_network_type");
            final int columnCreated = cursor.getColumnIndexOrThrow("_created");
            final int columnTag = cursor.getColumnIndexOrThrow("_tag");
            final int columnEnqueueAction = cursor.getColumnIndexOrThrow("_enqueue_action");
            final int columnIdentifier = cursor.getColumnIndexOrThrow("_identifier");
            final int columnDownloadOnEnqueue = cursor.getColumnIndexOrThrow("_download_on_enqueue");
            final int columnExtras = cursor.getColumnIndexOrThrow("_extras");
            final int columnAutoRetryMaxAttempts = cursor.getColumnIndexOrThrow("_auto_retry_max_attempts");
            final int columnAutoRetryAttempts = cursor.getColumnIndexOrThrow("_auto_retry_attempts");
            while (cursor.moveToNext()) {
                final DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.a = (cursor.getInt(columnId));
                downloadInfo.b(cursor.getString(columnNamespace));
                downloadInfo.c(cursor.getString(columnUrl));
                downloadInfo.a(cursor.getString(columnFile));
                downloadInfo.e = (cursor.getInt(columnGroup));
                final int tmpPriority = cursor.getInt(columnPriority);
                downloadInfo.a(converter.toPriority(tmpPriority));
                final String tmpHeadersString = cursor.getString(columnHeaders);
                downloadInfo.g = (converter.toHeaders(tmpHeadersString));
                downloadInfo.h = (cursor.getLong(columnWrittenBytes));
                downloadInfo.i = (cursor.getLong(columnTotalBytes));
                // The stored status is decoded again for each row even though the WHERE clause
                // fixed it, so every returned object carries a full status value.
                final int tmpStatus = cursor.getInt(columnStatus);
                downloadInfo.a(converter.toStatus(tmpStatus));
                final int tmpError = cursor.getInt(columnError);
                downloadInfo.a(converter.toError(tmpError));
                final int tmpNetworkType = cursor.getInt(columnNetworkType);
                downloadInfo.a(converter.toNetworkType(tmpNetworkType));
                // The created value is read as a long, the same value the ORDER BY sorts on.
                downloadInfo.m = (cursor.getLong(columnCreated));
                downloadInfo.n_2 = (cursor.getString(columnTag));
                final int tmpEnqueueAction = cursor.getInt(columnEnqueueAction);
                downloadInfo.a(converter.toEnqueueAction(tmpEnqueueAction));
                downloadInfo.p = (cursor.getLong(columnIdentifier));
                final int tmpDownloadOnEnqueue = cursor.getInt(columnDownloadOnEnqueue);
                final boolean _tmpDownloadOnEnqueue = tmpDownloadOnEnqueue != 0;
                downloadInfo.q = (_tmpDownloadOnEnqueue);
                final String tmpExtras = cursor.getString(columnExtras);
                downloadInfo.r_2 = (converter.toExtras(tmpExtras));
                downloadInfo.s = (cursor.getInt(columnAutoRetryMaxAttempts));
                downloadInfo.t = (cursor.getInt(columnAutoRetryAttempts));
                downloadInfoList.add(downloadInfo);
            }
            // Rows keep the cursor's order, which is the ORDER BY order above.
            return downloadInfoList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up a request by exact _file value. Returns the first matching row, or null when none
     * match. If several rows share a file, only the one SQLite yields first comes back.
     */
    public DownloadInfo getByFile(final String file) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM requests WHERE _file = ?", 1);

        // binding type 1 marks a NULL argument, 4 a string argument
        if (file == null) {
            // SQL NULL never compares equal under =, so a null file always leads to a null result.
            query.bindNull(1);
        } else {
            // The string is bound as a parameter, so quotes or other characters in the file name
            // are not parsed as SQL.
            query.bindString(1, file);
        }
        // At most one row of the result is read below, but the cursor may hold more.
        final Cursor cursor = db.query(query);
        try {
            final int columnId = cursor.getColumnIndexOrThrow("_id");
            final int columnNamespace = cursor.getColumnIndexOrThrow("_namespace");
            final int columnUrl = cursor.getColumnIndexOrThrow("_url");
            final int columnFile = cursor.getColumnIndexOrThrow("_file");
            final int columnGroup = cursor.getColumnIndexOrThrow("_group");
            final int columnPriority = cursor.getColumnIndexOrThrow("_priority");
            final int columnHeaders = cursor.getColumnIndexOrThrow("_headers");
            final int columnWrittenBytes = cursor.getColumnIndexOrThrow("_written_bytes");
            final int columnTotalBytes = cursor.getColumnIndexOrThrow("_total_bytes");
            final int columnStatus = cursor.getColumnIndexOrThrow("_status");
            final int columnError = cursor.getColumnIndexOrThrow("_error");
            final int columnNetworkType = cursor.getColumnIndexOrThrow("_network_type");
            final int columnCreated = cursor.getColumnIndexOrThrow("_created");
            final int columnTag = cursor.getColumnIndexOrThrow("_tag");
            final int columnEnqueueAction = cursor.getColumnIndexOrThrow("_enqueue_action");
            final int columnIdentifier = cursor.getColumnIndexOrThrow("_identifier");
            final int columnDownloadOnEnqueue = cursor.getColumnIndexOrThrow("_download_on_enqueue");
            final int columnExtras = cursor.getColumnIndexOrThrow("_extras");
            final int columnAutoRetryMaxAttempts = cursor.getColumnIndexOrThrow("_auto_retry_max_attempts");
            final int columnAutoRetryAttempts = cursor.getColumnIndexOrThrow("_auto_retry_attempts");
            final DownloadInfo _result;
            // moveToFirst returns false on an empty cursor, which selects the null branch.
            if (cursor.moveToFirst()) {
                // Filled column by column exactly as in the list methods; any change to the
                // mapping has to be repeated in all six read methods.
                _result = new DownloadInfo();
                _result.a = (cursor.getInt(columnId));
                _result.b(cursor.getString(columnNamespace));
                _result.c(cursor.getString(columnUrl));
                _result.a(cursor.getString(columnFile));
                _result.e = (cursor.getInt(columnGroup));
                final int tmpPriority = cursor.getInt(columnPriority);
                _result.a(converter.toPriority(tmpPriority));
                final String tmpHeadersString = cursor.getString(columnHeaders);
                _result.g = (converter.toHeaders(tmpHeadersString));
                _result.h = (cursor.getLong(columnWrittenBytes));
                _result.i = (cursor.getLong(columnTotalBytes));
                final int tmpStatus = cursor.getInt(columnStatus);
                _result.a(converter.toStatus(tmpStatus));
                final int tmpError = cursor.getInt(columnError);
                _result.a(converter.toError(tmpError));
                final int tmpNetworkType = cursor.getInt(columnNetworkType);
                _result.a(converter.toNetworkType(tmpNetworkType));
                _result.m = (cursor.getLong(columnCreated));
                _result.n_2 = (cursor.getString(columnTag));
                final int tmpEnqueueAction = cursor.getInt(columnEnqueueAction);
                _result.a(converter.toEnqueueAction(tmpEnqueueAction));
                _result.p = (cursor.getLong(columnIdentifier));
                final int tmpDownloadOnEnqueue = cursor.getInt(columnDownloadOnEnqueue);
                final boolean _tmpDownloadOnEnqueue = tmpDownloadOnEnqueue != 0;
                _result.q = (_tmpDownloadOnEnqueue);
                final String tmpExtras = cursor.getString(columnExtras);
                // Extras go through converter.toExtras, as in the list methods.
                _result.r_2 = (converter.toExtras(tmpExtras));
                _result.s = (cursor.getInt(columnAutoRetryMaxAttempts));
                _result.t = (cursor.getInt(columnAutoRetryAttempts));
            } else {
                // A missing row is reported only by null, not by an exception, so callers must
                // check the result.
                _result = null;
            }
            // The result is computed before the finally block closes the cursor, so it stays valid
            // after the cursor is gone.
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Fetches the rows whose _id is in ids, using one placeholder per element. Example: ids [3, 7,
     * 9] builds SELECT * FROM requests WHERE _id IN (?,?,?) and binds 3, 7 and 9 at positions 1 to
     * 3. Ids with no row are skipped and duplicate ids still yield each row once, so the result
     * can be shorter than the input. Its order follows SQLite, not the order of ids.
     */
    public List<DownloadInfo> getByIds(final List<Integer> ids) {
        final StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT * FROM requests WHERE _id IN (");
        // A null list throws NullPointerException here, before any query is acquired.
        final int size = ids.size();
        // Appends exactly size comma-separated question marks between the parentheses.
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        // The argument count equals size, so the bind loop below fills exactly the placeholders
        // just appended.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(stringBuilder.toString(), size + 0);
        int argPos = 1;
        for (final Integer _item : ids) {
            // A null element is bound as NULL, which matches no _id, so it adds nothing to the
            // result.
            if (_item == null) {
                query.bindNull(argPos);
            } else {
                // The Integer is unboxed and widened to long for binding.
                query.bindLong(argPos, _item.intValue());
            }
            // Advances for every element, null or not, so positions stay aligned with the
            // placeholders.
            argPos ++;
        }
        // The SQL text depends on the list size, so each distinct size gives a different
        // statement.
        final Cursor cursor = db.query(query);
        try {
            // Presized to the number of matched rows, not to ids.size().
            final List<DownloadInfo> _result = new ArrayList<>(cursor.getCount());
            final int columnId = cursor.getColumnIndexOrThrow("_id");
            final int columnNamespace = cursor.getColumnIndexOrThrow("_namespace");
            final int columnUrl = cursor.getColumnIndexOrThrow("_url");
            final int columnFile = cursor.getColumnIndexOrThrow("_file");
            final int columnGroup = cursor.getColumnIndexOrThrow("_group");
            final int columnPriority = cursor.getColumnIndexOrThrow("_priority");
            final int columnHeaders = cursor.getColumnIndexOrThrow("_headers");
            final int columnWrittenBytes = cursor.getColumnIndexOrThrow("_written_bytes");
            final int columnTotalBytes = cursor.getColumnIndexOrThrow("_total_bytes");
            final int columnStatus = cursor.getColumnIndexOrThrow("_status");
            final int columnError = cursor.getColumnIndexOrThrow("_error");
            final int columnNetworkType = cursor.getColumnIndexOrThrow("_network_type");
            final int columnCreated = cursor.getColumnIndexOrThrow("_created");
            final int columnTag = cursor.getColumnIndexOrThrow("_tag");
            final int columnEnqueueAction = cursor.getColumnIndexOrThrow("_enqueue_action");
            final int columnIdentifier = cursor.getColumnIndexOrThrow("_identifier");
            final int columnDownloadOnEnqueue = cursor.getColumnIndexOrThrow("_download_on_enqueue");
            final int columnExtras = cursor.getColumnIndexOrThrow("_extras");
            final int columnAutoRetryMaxAttempts = cursor.getColumnIndexOrThrow("_auto_retry_max_attempts");
            final int columnAutoRetryAttempts = cursor.getColumnIndexOrThrow("_auto_retry_attempts");
            while (cursor.moveToNext()) {
                final DownloadInfo item = new DownloadInfo();
                item.a = (cursor.getInt(columnId));
                item.b(cursor.getString(columnNamespace));
                item.c(cursor.getString(columnUrl));
                item.a(cursor.getString(columnFile));
                item.e = (cursor.getInt(columnGroup));
                final int tmpPriority = cursor.getInt(columnPriority);
                item.a(converter.toPriority(tmpPriority));
                final String tmpHeadersString = cursor.getString(columnHeaders);
                item.g = (converter.toHeaders(tmpHeadersString));
                item.h = (cursor.getLong(columnWrittenBytes));
                item.i = (cursor.getLong(columnTotalBytes));
                final int tmpStatus = cursor.getInt(columnStatus);
                item.a(converter.toStatus(tmpStatus));
                final int tmpError = cursor.getInt(columnError);
                item.a(converter.toError(tmpError));
                final int tmpNetworkType = cursor.getInt(columnNetworkType);
                item.a(converter.toNetworkType(tmpNetworkType));
                item.m = (cursor.getLong(columnCreated));
                item.n_2 = (cursor.getString(columnTag));
                final int tmpEnqueueAction = cursor.getInt(columnEnqueueAction);
                item.a(converter.toEnqueueAction(tmpEnqueueAction));
                item.p = (cursor.getLong(columnIdentifier));
                final int tmpDownloadOnEnqueue = cursor.getInt(columnDownloadOnEnqueue);
                final boolean _tmpDownloadOnEnqueue = tmpDownloadOnEnqueue != 0;
                item.q = (_tmpDownloadOnEnqueue);
                final String tmpExtras = cursor.getString(columnExtras);
                item.r_2 = (converter.toExtras(tmpExtras));
                item.s = (cursor.getInt(columnAutoRetryMaxAttempts));
                item.t = (cursor.getInt(columnAutoRetryAttempts));
                // Appends in cursor order; no ordering is imposed here or in the SQL.
                _result.add(item);
            }
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns every row whose _group equals group, in no defined order; a group with no rows gives
     * an empty list.
     */
    public List<DownloadInfo> getByGroup(final int group) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM requests WHERE _group = ?", 1);
        int argPos = 1;
        // The int group is widened to long to bind the single placeholder.
        query.bindLong(argPos, group);
        final Cursor cursor = db.query(query);
        try {
            // Presized to the cursor's row count, as in the other list methods.
            final List<DownloadInfo> _result = new ArrayList<>(cursor.getCount());
            final int columnId = cursor.getColumnIndexOrThrow("_id");
            final int columnNamespace = cursor.getColumnIndexOrThrow("_namespace");
            final int columnUrl = cursor.getColumnIndexOrThrow("_url");
            final int columnFile = cursor.getColumnIndexOrThrow("_file");
            final int columnGroup = cursor.getColumnIndexOrThrow("_group");
            final int columnPriority = cursor.getColumnIndexOrThrow("_priority");
            final int columnHeaders = cursor.getColumnIndexOrThrow("_headers");
            final int columnWrittenBytes = cursor.getColumnIndexOrThrow("_written_bytes");
            final int columnTotalBytes = cursor.getColumnIndexOrThrow("_total_bytes");
            final int columnStatus = cursor.getColumnIndexOrThrow("_status");
            final int columnError = cursor.getColumnIndexOrThrow("_error");
            final int columnNetworkType = cursor.getColumnIndexOrThrow("_network_type");
            final int columnCreated = cursor.getColumnIndexOrThrow("_created");
            final int columnTag = cursor.getColumnIndexOrThrow("_tag");
            final int columnEnqueueAction = cursor.getColumnIndexOrThrow("_enqueue_action");
            final int columnIdentifier = cursor.getColumnIndexOrThrow("_identifier");
            final int columnDownloadOnEnqueue = cursor.getColumnIndexOrThrow("_download_on_enqueue");
            final int columnExtras = cursor.getColumnIndexOrThrow("_extras");
            final int columnAutoRetryMaxAttempts = cursor.getColumnIndexOrThrow("_auto_retry_max_attempts");
            final int columnAutoRetryAttempts = cursor.getColumnIndexOrThrow("_auto_retry_attempts");
            while (cursor.moveToNext()) {
                final DownloadInfo item = new DownloadInfo();
                item.a = (cursor.getInt(columnId));
                item.b(cursor.getString(columnNamespace));
                item.c(cursor.getString(columnUrl));
                item.a(cursor.getString(columnFile));
                // The stored group is read back for each row; every row here matched the bound
                // value.
                item.e = (cursor.getInt(columnGroup));
                final int tmpPriority = cursor.getInt(columnPriority);
                item.a(converter.toPriority(tmpPriority));
                final String tmpHeadersString = cursor.getString(columnHeaders);
                item.g = (converter.toHeaders(tmpHeadersString));
                item.h = (cursor.getLong(columnWrittenBytes));
                item.i = (cursor.getLong(columnTotalBytes));
                final int tmpStatus = cursor.getInt(columnStatus);
                item.a(converter.toStatus(tmpStatus));
                final int tmpError = cursor.getInt(columnError);
                item.a(converter.toError(tmpError));
                final int tmpNetworkType = cursor.getInt(columnNetworkType);
                item.a(converter.toNetworkType(tmpNetworkType));
                item.m = (cursor.getLong(columnCreated));
                item.n_2 = (cursor.getString(columnTag));
                final int tmpEnqueueAction = cursor.getInt(columnEnqueueAction);
                item.a(converter.toEnqueueAction(tmpEnqueueAction));
                item.p = (cursor.getLong(columnIdentifier));
                final int tmpDownloadOnEnqueue = cursor.getInt(columnDownloadOnEnqueue);
                final boolean _tmpDownloadOnEnqueue = tmpDownloadOnEnqueue != 0;
                item.q = (_tmpDownloadOnEnqueue);
                final String tmpExtras = cursor.getString(columnExtras);
                item.r_2 = (converter.toExtras(tmpExtras));
                item.s = (cursor.getInt(columnAutoRetryMaxAttempts));
                item.t = (cursor.getInt(columnAutoRetryAttempts));
                _result.add(item);
            }
            // Returned as built; later changes to the list do not touch the database.
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same filter as getByStatusDesc, still highest _priority first, but within equal priority the
     * oldest _created comes first. With the rows from that example the order becomes (2, 50), (1,
     * 100), (1, 300).
     */
    public List<DownloadInfo> getByStatusAsc(final Status status) {
        // Only the _created direction differs from getByStatusDesc; _priority stays DESC in both.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM requests WHERE _status = ? ORDER BY _priority DESC, _created ASC", 1);
        int argPos = 1;
        // Encoded with converter.fromStatus exactly as in getByStatusDesc, so both methods match
        // the same rows for the same status.
        query.bindLong(argPos, converter.fromStatus(status));
        final Cursor cursor = db.query(query);
        try {
            // An empty list, not null, when no row has this status.
            final List<DownloadInfo> _result = new ArrayList<>(cursor.getCount());
            final int columnId = cursor.getColumnIndexOrThrow("_id");
            final int columnNamespace = cursor.getColumnIndexOrThrow("_namespace");
            final int columnUrl = cursor.getColumnIndexOrThrow("_url");
            final int columnFile = cursor.getColumnIndexOrThrow("_file");
            final int columnGroup = cursor.getColumnIndexOrThrow("_group");
            final int columnPriority = cursor.getColumnIndexOrThrow("_priority");
            final int columnHeaders = cursor.getColumnIndexOrThrow("_headers");
            final int columnWrittenBytes = cursor.getColumnIndexOrThrow("_written_bytes");
            final int columnTotalBytes = cursor.getColumnIndexOrThrow("_total_bytes");
            final int columnStatus = cursor.getColumnIndexOrThrow("_status");
            final int columnError = cursor.getColumnIndexOrThrow("_error");
            final int columnNetworkType = cursor.getColumnIndexOrThrow("_network_type");
            final int columnCreated = cursor.getColumnIndexOrThrow("_created");
            final int columnTag = cursor.getColumnIndexOrThrow("_tag");
            final int columnEnqueueAction = cursor.getColumnIndexOrThrow("_enqueue_action");
            final int columnIdentifier = cursor.getColumnIndexOrThrow("_identifier");
            final int columnDownloadOnEnqueue = cursor.getColumnIndexOrThrow("_download_on_enqueue");
            final int columnExtras = cursor.getColumnIndexOrThrow("_extras");
            final int columnAutoRetryMaxAttempts = cursor.getColumnIndexOrThrow("_auto_retry_max_attempts");
            final int columnAutoRetryAttempts = cursor.getColumnIndexOrThrow("_auto_retry_attempts");
            // Rows are mapped in the ORDER BY order, so the list's first entry is the
            // highest-priority, oldest row.
            while (cursor.moveToNext()) {
                final DownloadInfo item = new DownloadInfo();
                item.a = (cursor.getInt(columnId));
                item.b(cursor.getString(columnNamespace));
                item.c(cursor.getString(columnUrl));
                item.a(cursor.getString(columnFile));
                item.e = (cursor.getInt(columnGroup));
                final int tmpPriority = cursor.getInt(columnPriority);
                item.a(converter.toPriority(tmpPriority));
                final String tmpHeadersString = cursor.getString(columnHeaders);
                item.g = (converter.toHeaders(tmpHeadersString));
                item.h = (cursor.getLong(columnWrittenBytes));
                item.i = (cursor.getLong(columnTotalBytes));
                final int tmpStatus = cursor.getInt(columnStatus);
                item.a(converter.toStatus(tmpStatus));
                final int tmpError = cursor.getInt(columnError);
                item.a(converter.toError(tmpError));
                final int tmpNetworkType = cursor.getInt(columnNetworkType);
                item.a(converter.toNetworkType(tmpNetworkType));
                item.m = (cursor.getLong(columnCreated));
                item.n_2 = (cursor.getString(columnTag));
                final int tmpEnqueueAction = cursor.getInt(columnEnqueueAction);
                item.a(converter.toEnqueueAction(tmpEnqueueAction));
                item.p = (cursor.getLong(columnIdentifier));
                final int tmpDownloadOnEnqueue = cursor.getInt(columnDownloadOnEnqueue);
                // Same nonzero-means-true rule as in the other read methods.
                final boolean _tmpDownloadOnEnqueue = tmpDownloadOnEnqueue != 0;
                item.q = (_tmpDownloadOnEnqueue);
                final String tmpExtras = cursor.getString(columnExtras);
                item.r_2 = (converter.toExtras(tmpExtras));
                item.s = (cursor.getInt(columnAutoRetryMaxAttempts));
                item.t = (cursor.getInt(columnAutoRetryAttempts));
                _result.add(item);
            }
            // Returned only after every row is mapped; an exception while mapping leaves nothing
            // returned, but the finally block still closes the cursor.
            return _result;
        } finally {
            // Closes the cursor, then returns the query to the pool, the same cleanup order as
            // every other read method.
            cursor.close();
            query.release();
        }
    }
}
