package de.talnolor.data.request.departures;

import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;
import de.talnolor.data.request.stationtable.StationTableRequestParams;

/**
 * The departures (or arrivals) a widget asks for at a station from a time on.
 */
public class DeparturesRequestParams extends StationTableRequestParams {

    public DeparturesRequestParams(MapItem location, DateTime time, boolean departure) {
        super(location, time, departure);
    }

    public DateTime getRequestTime() {
        return getTime();
    }
}
