// Stand-in for com.crashlytics.android.answers.Answers (Answers 1.x, not served; the analytics host is
// not here): writes the logged events to the log; nothing is sent. It works with or
// without Fabric.with, since the app logs events either way.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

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

    private void record(AnswersEvent event) {
        Log.d(TAG, event.toString());
    }
}
