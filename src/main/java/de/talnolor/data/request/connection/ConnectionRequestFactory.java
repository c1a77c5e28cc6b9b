package de.talnolor.data.request.connection;

import android.content.Context;

import de.talnolor.data.MapItem;

/**
 * Builds connection searches.
 */
public class ConnectionRequestFactory {

    /**
     * A search from the start (or nowhere yet, for null) to a target still to be chosen, leaving now.
     */
    public static ConnectionRequestParams createDefault(Context context, MapItem start) {
        return new ConnectionRequestParams(start);
    }
}
