package de.talnolor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the tests of the emergency contacts and the location share.
 */
public class TestSupport {

    /**
     * Robolectric keeps static fields from test to test, with a new application each time: a test
     * that starts like a new process clears the process singletons (static field "instance") first.
     */
    public static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Waits for work on background threads, whose results reach the screen on the main looper.
     */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A GPS position taken now, accurate to 20 m.
     */
    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * The first view of the type in the tree (depth first), or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
