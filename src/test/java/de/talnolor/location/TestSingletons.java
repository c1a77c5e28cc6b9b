package de.talnolor.location;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields from test to test, with a new application each time: a test that
 * starts like a new process clears the process singletons (static field "instance") first.
 */
public class TestSingletons {

    public static void reset(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
