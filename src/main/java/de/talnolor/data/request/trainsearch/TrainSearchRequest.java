package de.talnolor.data.request.trainsearch;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.talnolor.app.ConfigException;
import de.talnolor.data.Journey;
import de.talnolor.data.request.RequestOptions;
import de.talnolor.loader.RequestHandle;
import de.talnolor.net.ResponseDecoder;

/**
 * Runs a train search on the calling thread.
 */
public class TrainSearchRequest {

    private static class Answer {
        List<Journey> journeys;
    }

    /**
     * @return the trains found, each with all its stops, by their first departure
     */
    public static List<Journey> search(Context context, TrainSearchRequestParams params)
            throws ConfigException, IOException {
        byte[] answer = new RequestHandle(ResponseDecoder.create(context)).load(params.toRequestLine(),
                new RequestOptions().getTimeout());
        Answer result = new Gson().fromJson(new String(answer, "UTF-8"), Answer.class);
        return result.journeys != null ? result.journeys : new ArrayList<Journey>();
    }
}
