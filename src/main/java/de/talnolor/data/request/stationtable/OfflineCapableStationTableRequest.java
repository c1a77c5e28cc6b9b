package de.talnolor.data.request.stationtable;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import de.talnolor.app.ConfigException;
import de.talnolor.data.StationTable;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.download.DownloadRequest;

/**
 * A station board that can also be shown offline, from the board's day stored on the device by a
 * print download ({@link DownloadRequest}): offline it shows that whole day.
 */
public class OfflineCapableStationTableRequest extends StationTableRequest {

    private boolean offline;

    public OfflineCapableStationTableRequest(Context context, StationTableRequestParams params) {
        super(context, params);
    }

    /**
     * Switches to offline or online mode.
     *
     * @return an error when the mode cannot work now: offline without a stored download
     * ({@link RequestError#NO_OFFLINE_DATA}), online without a network ({@link RequestError#NETWORK})
     */
    public RequestError setOfflineMode(boolean offline) {
        this.offline = offline;
        if (offline) {
            return isEmptyResult() ? RequestError.NO_ERROR : new RequestError(RequestError.NO_OFFLINE_DATA, null);
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected() ? RequestError.NO_ERROR : new RequestError(RequestError.NETWORK, null);
    }

    /**
     * True when the board's day is stored on the device, so it can be downloaded again to update it
     * (the board's update button).
     */
    public boolean isEmptyResult() {
        return DownloadRequest.getFile(context, params).exists();
    }

    /**
     * True when the board's day is not stored yet, so it can be downloaded as a whole (the board's
     * download button).
     */
    public boolean isGroupedResult() {
        return !isEmptyResult();
    }

    @Override
    StationTable loadPage(int page) throws ConfigException, IOException {
        if (!offline) {
            return super.loadPage(page);
        }
        // The stored day is the whole board, so it is the first page and later pages add nothing.
        if (page > 0) {
            return new StationTable();
        }
        File file = DownloadRequest.getFile(context, params);
        if (!file.exists()) {
            throw new IOException("No download stored for " + params.getLocation().getName());
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Gson().fromJson(in, StationTable.class);
        }
    }
}
