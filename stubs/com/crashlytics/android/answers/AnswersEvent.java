// Stand-in for com.crashlytics.android.answers.AnswersEvent (Answers 1.x, not served; the analytics
// host is not here): an event's named values.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent {
    final Map<String, Object> attributes = new LinkedHashMap<>();

    void put(String name, Object value) {
        attributes.put(name, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + attributes;
    }
}
