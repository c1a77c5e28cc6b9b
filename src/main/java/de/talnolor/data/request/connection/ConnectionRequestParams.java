package de.talnolor.data.request.connection;

import com.google.gson.Gson;

import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;
import de.talnolor.net.RequestUrl;

/**
 * A connection search: from start to target, leaving at the time (forward) or arriving by it,
 * optionally only with some products. In links it travels as JSON, e.g.
 * {@code {"start":{"id":"8000003"},"target":{"name":"Border Town"},"time":{"millis":...},"forward":true}}.
 */
public class ConnectionRequestParams {

    private MapItem start;
    private MapItem target;
    private DateTime time;
    private boolean forward = true;
    private String filter;

    public ConnectionRequestParams() {
    }

    ConnectionRequestParams(MapItem start) {
        this.start = start;
    }

    /**
     * The params a link carries (JSON, as in the class comment).
     */
    public static ConnectionRequestParams fromString(String json) {
        return new Gson().fromJson(json, ConnectionRequestParams.class);
    }

    /**
     * The server request line of the search.
     */
    public String toRequestLine() {
        return new RequestUrl("/connection").add("from", start).add("to", target).add(time)
                .add("arrival", forward ? "0" : "1").add("products", filter).toString();
    }
}
