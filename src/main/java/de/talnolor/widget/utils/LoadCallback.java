/*
 * Connects a departures request to the thread blocked in WidgetDataLoader.load. A non-null
 * response body is stored in the loader's cache together with the request time. Each terminal
 * callback (finish, cancel, config error, request error) counts the shared latch down so the
 * waiting thread resumes. Error message events are ignored.
 */
package de.talnolor.widget.utils;

import de.talnolor.app.ConfigException;
import de.talnolor.data.ErrorMessage;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.departures.DeparturesRequestListener;
import de.talnolor.data.request.departures.DeparturesRequestParams;

import java.util.concurrent.CountDownLatch;

class LoadCallback implements DeparturesRequestListener {

    final WidgetDataLoader owner;

    private final int appWidgetId;
    private final CountDownLatch latch;
    private final DeparturesRequestParams t;

    LoadCallback(WidgetDataLoader owner, int appWidgetId, CountDownLatch latch, DeparturesRequestParams t) {
        this.owner = owner;
        this.appWidgetId = appWidgetId;
        this.latch = latch;
        this.t = t;
    }

    @Override
    public void onFinished() {
        latch.countDown();
    }

    @Override
    public void onErrorMessage(ErrorMessage error) {
    }

    @Override
    public void onCancel() {
        latch.countDown();
    }

    @Override
    public void onErrorMessageCleared(ErrorMessage error) {
    }

    /**
     * The body and its request time are saved together, keyed by widget id. This method does not
     * count the latch down, so the loader keeps waiting until a terminal callback arrives.
     */
    @Override
    public void onResponse(byte[] data) {
        if (data != null) {
            owner.cache.saveResponse(appWidgetId, data, t);
            owner.cache.saveRequestTime(appWidgetId, t.getRequestTime().getMillis());
        }
    }

    @Override
    public void onConfigError(ConfigException e) {
        latch.countDown();
    }

    @Override
    public void onRequestError(RequestError e) {
        latch.countDown();
    }
}
