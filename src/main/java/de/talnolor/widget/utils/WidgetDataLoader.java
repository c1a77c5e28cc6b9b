/*
 * Loads departures for a widget's station synchronously. It builds request parameters for now,
 * adds the widget's filter flags and starts the request with a LoadCallback. It then blocks the
 * calling thread on a latch until the callback reports a terminal event; the callback stores the
 * response in the shared cache.
 */
package de.talnolor.widget.utils;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;
import de.talnolor.data.request.departures.DeparturesRequest;
import de.talnolor.data.request.departures.DeparturesRequestFactory;
import de.talnolor.data.request.departures.DeparturesRequestParams;
import de.talnolor.utils.StringCodec;

import java.util.concurrent.CountDownLatch;

public class WidgetDataLoader {

    final WidgetDataCache cache;

    private final Context context;

    public WidgetDataLoader(Context context, WidgetDataCache cache) {
        this.context = context;
        this.cache = cache;
    }

    public void load(int appWidgetId, MapItem station) {
        if (station == null) {
            return;
        }

        DeparturesRequestParams t = new DeparturesRequestParams(station, new DateTime(), true);
        int mode = cache.getFilterFlags(appWidgetId);
        // Flags of 0 or below, or Integer.MAX_VALUE, leave the request unfiltered; otherwise the
        // app's required flags are ORed in and the encoded value is set.
        if (mode > 0 && mode < Integer.MAX_VALUE) {
            t.setFilter(StringCodec.encode(mode | MainConfig.getInstance().getRequiredFilterFlags()));
        }

        DeparturesRequest service = DeparturesRequestFactory.create(context, t);
        // With no request for these parameters, nothing is loaded and the cache is untouched.
        if (service == null) {
            return;
        }

        // block until the request has finished, failed or was cancelled
        final CountDownLatch latch = new CountDownLatch(1);
        service.setListener(new LoadCallback(this, appWidgetId, latch, t));
        service.start();

        try {
            // Returns only after a LoadCallback terminal event counts the latch down.
            latch.await();
        } catch (InterruptedException e) {
            // On interruption the request is cancelled and the interrupt flag is restored for the
            // caller.
            service.cancel();
            Thread.currentThread().interrupt();
        }
    }
}
