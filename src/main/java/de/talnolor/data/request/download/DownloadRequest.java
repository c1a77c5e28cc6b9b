/*
 * Fetches a station's whole-day board from the print endpoint on a worker thread and writes the
 * bytes unchanged to a file under the app's files directory, named by station and direction.
 * getFile is public and static, so the same file name can be worked out without a request. The
 * callback hears the outcome on the worker thread: completed, error, cancelled or config error.
 */
package de.talnolor.data.request.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import de.talnolor.app.ConfigException;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestOptions;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.loader.RequestHandle;
import de.talnolor.net.ResponseDecoder;

/**
 * The print download of a station board: the server's board of the whole day, stored on the device
 * (files/print/STATION_dep|arr.json), where the offline board reads it.
 */
public class DownloadRequest {

    private final Context context;

    public DownloadRequest(Context context) {
        // The application context lives as long as the app, so the worker thread holds on to no
        // single screen.
        this.context = context.getApplicationContext();
    }

    /**
     * The file a board's download is stored in.
     */
    public static File getFile(Context context, StationTableRequestParams params) {
        // The id is used before the name, and characters outside A-Z, a-z and 0-9 become
        // underscores; for example, the name "Border Town" for arrivals gives
        // print/Border_Town_arr.json.
        String station = params.getLocation().getId() != null ? params.getLocation().getId() : params.getLocation().getName();
        return new File(new File(context.getFilesDir(), "print"),
                station.replaceAll("[^A-Za-z0-9]", "_") + (params.isDeparture() ? "_dep" : "_arr") + ".json");
    }

    /**
     * Downloads on a thread of its own; the callback hears of the end there.
     */
    public void start(final StationTableRequestParams params, final DownloadRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line = params.toRequestUrl("/print").toString();
                    byte[] board = new RequestHandle(ResponseDecoder.create(context)).load(line, new RequestOptions().getTimeout());
                    File file = getFile(context, params);
                    // The print directory may not exist yet at the first download.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(board);
                    }
                    callback.onRequestCompleted();
                } catch (SocketTimeoutException e) {
                    callback.onRequestError(RequestError.from(e));
                } catch (InterruptedIOException e) {
                    callback.onRequestCancelled();
                } catch (IOException e) {
                    callback.onRequestError(RequestError.from(e));
                } catch (ConfigException e) {
                    callback.onConfigError(e);
                }
            }
        }).start();
    }
}
