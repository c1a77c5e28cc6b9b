package co.tallato.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * OpenUDID: a device id kept in the preferences "openudid_prefs" under "openudid". sync()
 * creates it on first use from Secure.ANDROID_ID, or a random 64-bit hex value when that is
 * missing, too short or the well-known broken id.
 */
public final class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static String openUDID;

    private OpenUDID_manager() {
    }

    public static synchronized void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.equals("9774d56d682e549c") || id.length() < 15) {
                id = new BigInteger(64, new SecureRandom()).toString(16);
            }
            prefs.edit().putString(PREF_KEY, id).commit();
        }
        openUDID = id;
    }

    public static synchronized boolean isInitialized() {
        return openUDID != null;
    }

    public static synchronized String getOpenUDID() {
        return openUDID;
    }
}
