package de.talnolor.storage;

import android.content.Context;

/**
 * Named key-value stores of the journey planner and the store for bitmaps. {@link #init(Context)}
 * runs at the application's start.
 */
public class PreferenceStore {

    private static Context context;
    private static BitmapStore bitmapStore;

    public static void init(Context context) {
        PreferenceStore.context = context.getApplicationContext();
        bitmapStore = new BitmapStore(PreferenceStore.context, getStore("bitmapstore"));
    }

    public static Preferences getStore(String name) {
        return new Preferences(context.getSharedPreferences("store." + name, Context.MODE_PRIVATE));
    }

    public static Preferences get(String name) {
        return getStore(name);
    }

    public static BitmapStore getBitmapStore() {
        return bitmapStore;
    }
}
