package de.talnolor.tracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Records usage events. No analytics service is connected, so events go to the log, tagged with
 * the context they were tracked in. A context is pushed before tracking and popped after it.
 */
public class Tracker {

    private static final List<Context> states = new ArrayList<>();

    /**
     * @return the state to give to {@link #popState(int)}
     */
    public static synchronized int pushState(Context context) {
        states.add(context);
        return states.size() - 1;
    }

    public static synchronized void track(String type, String value) {
        Context context = states.isEmpty() ? null : states.get(states.size() - 1);
        Log.i("Tracker", type + "=" + value + (context != null ? " (" + context.getClass().getSimpleName() + ")" : ""));
    }

    /**
     * Drops the context pushed for this state and those pushed after it.
     */
    public static synchronized void popState(int state) {
        while (states.size() > state) {
            states.remove(states.size() - 1);
        }
    }
}
