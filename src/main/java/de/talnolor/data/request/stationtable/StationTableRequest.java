package de.talnolor.data.request.stationtable;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import de.talnolor.app.ConfigException;
import de.talnolor.data.StationTable;
import de.talnolor.data.history.RequestHistory;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestOptions;
import de.talnolor.loader.RequestHandle;
import de.talnolor.net.ResponseDecoder;

/**
 * Loads a station board from the timetable server, a page of {@link #PAGE_SIZE} entries at a time,
 * each load on a thread of its own. A loaded board is added to the {@link RequestHistory}.
 */
public class StationTableRequest {

    public static final int PAGE_SIZE = 20;

    final Context context;
    final StationTableRequestParams params;
    private StationTableRequestCallback callback;
    private volatile StationTable table;

    public StationTableRequest(Context context, StationTableRequestParams params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public void setCallback(StationTableRequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Loads the first page.
     */
    public void start() {
        run(0, 0);
    }

    /**
     * Loads the board again, as many pages as it holds.
     */
    public void reload() {
        run(0, table != null ? table.getPage() : 0);
    }

    /**
     * Adds the next page to the loaded board ({@code onDataChanged}); nothing without a board or
     * when it has no more entries.
     */
    public void searchLater() {
        if (table != null && table.hasMore()) {
            run(table.getPage() + 1, table.getPage() + 1);
        }
    }

    private void run(final int firstPage, final int lastPage) {
        final StationTable before = table;
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(before, firstPage, lastPage);
            }
        }).start();
    }

    private void load(StationTable before, int firstPage, int lastPage) {
        callback.onRequestStarted();
        try {
            StationTable result = firstPage > 0 ? before : null;
            for (int page = firstPage; page <= lastPage; page++) {
                StationTable next = loadPage(page);
                result = result == null ? next : result.withLater(next);
            }
            table = result;
            if (firstPage > 0) {
                callback.onDataChanged(result);
            } else {
                RequestHistory.getInstance().add(params);
                callback.onDataReceived(result);
            }
        } catch (SocketTimeoutException e) {
            callback.onRequestError(RequestError.from(e));
        } catch (InterruptedIOException e) {
            callback.onRequestCancelled();
        } catch (IOException e) {
            callback.onRequestError(RequestError.from(e));
        } catch (ConfigException e) {
            callback.onErrorMessage(e);
        }
    }

    /**
     * One page of the board from the server.
     */
    StationTable loadPage(int page) throws ConfigException, IOException {
        String line = params.toRequestUrl("/stationboard").add("max", String.valueOf(PAGE_SIZE))
                .add("page", String.valueOf(page)).toString();
        byte[] answer = new RequestHandle(ResponseDecoder.create(context)).load(line, new RequestOptions().getTimeout());
        callback.onRawResponse(answer);
        return new Gson().fromJson(new String(answer, "UTF-8"), StationTable.class);
    }
}
