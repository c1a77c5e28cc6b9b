package de.talnolor.data.request.trainsearch;

import java.util.Calendar;

import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;
import de.talnolor.net.RequestUrl;

/**
 * A train search: a line name, train number or both ("RE5", "4711", "RE5 4711") on a day, trains
 * not yet at their end by the time, optionally stopping at a station and in a country (the start
 * of the station ids, e.g. "80").
 */
public class TrainSearchRequestParams {

    private String input;
    private MapItem station;
    private DateTime requestTime;
    private boolean useCurrentDate;
    private boolean useCurrentTime;
    private String uicFilter;

    public void setInput(String input) {
        this.input = input;
    }

    public void setStation(MapItem station) {
        this.station = station;
    }

    public void setRequestTime(DateTime requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Search on today instead of the request time's day.
     */
    public void setUseCurrentDate(boolean useCurrentDate) {
        this.useCurrentDate = useCurrentDate;
    }

    /**
     * Search from the current clock time instead of the request time's.
     */
    public void setUseCurrentTime(boolean useCurrentTime) {
        this.useCurrentTime = useCurrentTime;
    }

    public void setUicFilter(String uicFilter) {
        this.uicFilter = uicFilter;
    }

    /**
     * The day and time searched for: the request time with today or the current clock time put in
     * as asked (now when no time is set).
     */
    DateTime getSearchTime() {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        if (requestTime != null) {
            time.setTimeInMillis(requestTime.getMillis());
        }
        if (useCurrentDate) {
            time.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        if (useCurrentTime) {
            time.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            time.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        }
        return new DateTime(time.getTimeInMillis());
    }

    String toRequestLine() {
        return new RequestUrl("/trainsearch").add("input", input).add("station", station).add(getSearchTime())
                .add("uic", uicFilter).toString();
    }
}
