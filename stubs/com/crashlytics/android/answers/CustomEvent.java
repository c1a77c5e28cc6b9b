// Stand-in for com.crashlytics.android.answers.CustomEvent (Answers 1.x, not served).
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent {
    /**
     * The event name is stored in the same map as the attributes, so a custom attribute keyed
     * eventName replaces it; Answers keeps the name apart.
     */
    public CustomEvent(String eventName) {
        put("eventName", eventName);
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        put(key, value);
        return this;
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        put(key, value);
        return this;
    }
}
