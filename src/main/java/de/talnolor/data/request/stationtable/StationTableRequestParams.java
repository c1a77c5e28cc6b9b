package de.talnolor.data.request.stationtable;

import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;
import de.talnolor.data.TimeSettings;
import de.talnolor.net.RequestUrl;

/**
 * What a station board asks for: the station, the time (null = now when the request runs), departures
 * or arrivals, and a product filter.
 */
public class StationTableRequestParams {

    private final MapItem location;
    private DateTime time;
    private final boolean departure;
    private String filter;

    /**
     * @param timeSettings the time, or null for now
     */
    public StationTableRequestParams(MapItem location, TimeSettings timeSettings, boolean departure) {
        this(location, timeSettings != null ? timeSettings.getTime() : null, departure);
    }

    public StationTableRequestParams(MapItem location, DateTime time, boolean departure) {
        this.location = location;
        this.time = time;
        this.departure = departure;
    }

    public MapItem getLocation() {
        return location;
    }

    public boolean isDeparture() {
        return departure;
    }

    /**
     * Departures look forward from the time, arrivals back to it: the same flag as {@link #isDeparture()}.
     */
    public boolean isForward() {
        return departure;
    }

    /**
     * True when the station is named by an id or a name.
     */
    public boolean isValid() {
        return location != null && (location.getId() != null || location.getName() != null);
    }

    /**
     * @return the time, or null for now
     */
    public DateTime getTime() {
        return time;
    }

    public void setTime(DateTime time) {
        this.time = time;
    }

    /**
     * @param filter the products to show, as binary digits of the filter bits
     *               ({@code StringCodec.encode(mask)}); null for all
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }

    /**
     * The request line for a server path ("/stationboard", "/print") with these params.
     */
    public RequestUrl toRequestUrl(String path) {
        return new RequestUrl(path).add("station", location).add(time)
                .add("type", departure ? "dep" : "arr").add("products", filter);
    }
}
