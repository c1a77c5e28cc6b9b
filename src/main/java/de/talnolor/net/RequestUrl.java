package de.talnolor.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;

/**
 * Builds a request line for {@link ResponseDecoder}: a path and its query parameters.
 */
public class RequestUrl {

    private final StringBuilder url;
    private boolean first = true;

    public RequestUrl(String path) {
        url = new StringBuilder(path);
    }

    /**
     * Adds a parameter; a null value is left out.
     */
    public RequestUrl add(String key, String value) {
        if (value != null) {
            try {
                url.append(first ? '?' : '&').append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            first = false;
        }
        return this;
    }

    /**
     * Adds a station: its id, or its name when it has none.
     */
    public RequestUrl add(String key, MapItem location) {
        return location == null ? this : add(key, location.getId() != null ? location.getId() : location.getName());
    }

    /**
     * Adds the local date ("date", yyyy-MM-dd) and time ("time", HH:mm); null leaves both out, so
     * the server takes now.
     */
    public RequestUrl add(DateTime time) {
        if (time != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time.getMillis());
            add("date", String.format(java.util.Locale.ROOT, "%04d-%02d-%02d", c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
            add("time", String.format(java.util.Locale.ROOT, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
        }
        return this;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
