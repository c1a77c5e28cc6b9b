package de.talnolor.data;

import java.util.List;

/**
 * A run of a line with its stops in order: a train search result or one section of a connection
 * (then only the stops from boarding to leaving).
 */
public class Journey extends Product {

    private List<Stop> stops;

    public List<Stop> getStops() {
        return stops;
    }
}
