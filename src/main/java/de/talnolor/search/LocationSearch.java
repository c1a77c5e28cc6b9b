package de.talnolor.search;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.talnolor.app.ConfigException;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.request.LocationSuggestion;
import de.talnolor.data.request.RequestOptions;
import de.talnolor.net.RequestUrl;
import de.talnolor.net.ResponseDecoder;

/**
 * Station search by name: stations with a word of their name starting with the query, nearest to
 * the position first when one is known.
 */
public class LocationSearch {

    private static class Answer {
        List<LocationSuggestion> suggestions;
    }

    /**
     * Runs on the calling thread.
     *
     * @param position the user's position, or null
     * @param options  how to run the request, or null for the defaults
     */
    public static List<LocationSuggestion> search(Context context, String query, GeoPoint position,
                                                  ResponseDecoder decoder, RequestOptions options)
            throws ConfigException, IOException {
        RequestUrl url = new RequestUrl("/locations").add("input", query);
        if (position != null) {
            url.add("lat", String.valueOf(position.getLatitude())).add("lon", String.valueOf(position.getLongitude()));
        }
        int timeout = (options != null ? options : new RequestOptions()).getTimeout();
        byte[] answer = new de.talnolor.loader.RequestHandle(decoder).load(url.toString(), timeout);
        Answer result = new Gson().fromJson(new String(answer, "UTF-8"), Answer.class);
        return result.suggestions != null ? result.suggestions : new ArrayList<LocationSuggestion>();
    }
}
