/*
 * Maps the requests table's stored column values to fetch2 types and back, for the inserter and
 * the updater. Enum fields become ints through their ordinal, and the header and extra maps become
 * JSON text through one shared pair of map helpers. Each to/from pair must stay the inverse of the
 * other, since a row written by one is read back by the other.
 */
package app.download.dao;

import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the column values of the "requests" table into their types and back. Enums are stored as
 * their ordinal, and null as -1. Headers and extras are stored as one JSON object text each, and
 * null as NULL.
 */
public class Converter
{
    public Priority toPriority(int value) {
        // Storing the ordinal ties stored rows to the enum's declaration order, so reordering or
        // inserting Priority constants changes what stored ints mean. Any negative value reads as
        // null, and a value at or past values().length throws ArrayIndexOutOfBoundsException. The
        // same holds for the other enum readers below.
        return value < 0 ? null : Priority.values()[value];
    }

    public int fromPriority(Priority priority) {
        // -1 for null can never clash with an ordinal, because ordinals start at 0; for example,
        // the first constant is stored as 0.
        return priority == null ? -1 : priority.ordinal();
    }

    public Status toStatus(int value) {
        return value < 0 ? null : Status.values()[value];
    }

    public int fromStatus(Status status) {
        return status == null ? -1 : status.ordinal();
    }

    public Error toError(int value) {
        return value < 0 ? null : Error.values()[value];
    }

    public int fromError(Error error) {
        return error == null ? -1 : error.ordinal();
    }

    public NetworkType toNetworkType(int value) {
        return value < 0 ? null : NetworkType.values()[value];
    }

    public int fromNetworkType(NetworkType networkType) {
        return networkType == null ? -1 : networkType.ordinal();
    }

    public EnqueueAction toEnqueueAction(int value) {
        return value < 0 ? null : EnqueueAction.values()[value];
    }

    public int fromEnqueueAction(EnqueueAction enqueueAction) {
        return enqueueAction == null ? -1 : enqueueAction.ordinal();
    }

    public Map<String, String> toHeaders(String text) {
        return toMap(text);
    }

    public String fromHeaders(Map<String, String> headers) {
        return fromMap(headers);
    }

    public Map<String, String> toExtras(String text) {
        return toMap(text);
    }

    public String fromExtras(Map<String, String> extras) {
        return fromMap(extras);
    }

    private static Map<String, String> toMap(String text) {
        if (text == null) {
            return null;
        }
        try {
            final JSONObject json = new JSONObject(text);
            // JSONObject keeps its keys in the order they were put, so the map comes back in the
            // order it was written.
            final Map<String, String> map = new LinkedHashMap<>();
            final Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                // A JSON null comes back as a null map value, the inverse of what fromMap writes
                // for a null value.
                map.put(key, json.isNull(key) ? null : json.getString(key));
            }
            return map;
        } catch (JSONException e) {
            // Text that is not a JSON object fails as an unchecked IllegalArgumentException, so
            // callers need no JSONException handling.
            throw new IllegalArgumentException("not a JSON object: " + text, e);
        }
    }

    private static String fromMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        try {
            final JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // put drops a key whose value is null, so a null value is written as JSON null.
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            }
            // An empty map gives {} rather than null, so only a null map is stored as NULL.
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
