// Stand-in for com.crashlytics.android.answers.Answers (Answers 1.x, not served; the analytics host is
// not here): records the logged events in memory and in the log; nothing is sent. It works with or
// without Fabric.with, since the app logs events either way.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    final List<AnswersEvent> events = new ArrayList<>();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        record(event);
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    public void logLogin(LoginEvent event) {
        record(event);
    }

    public void logPurchase(PurchaseEvent event) {
        record(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        record(event);
    }

    private synchronized void record(AnswersEvent event) {
        events.add(event);
        Log.d(TAG, event.toString());
    }
}
