package de.talnolor.data.serialization;

import com.google.gson.Gson;

import de.talnolor.data.Connection;

/**
 * Turns a connection into JSON and back, as it is exchanged with a connected device.
 */
public class ConnectionParser {

    public static String serialize(Connection connection) {
        return new Gson().toJson(connection);
    }

    public static Connection parse(String json) {
        return new Gson().fromJson(json, Connection.class);
    }
}
