package co.tallato.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Device-specific ID. Uses the Secure.ANDROID_ID as the primary source, with a random
 * 64-bit hex ID as a fallback when ANDROID_ID is missing, too short or the well-known "broken" ID.
 */
class TallatoUDID {
    private static final String DEFAULT_UDID_SOURCE_KEY = "default_udid_source";
    private static final String PREFS_NAME = "TallatoUDID";
    private static final String UDID_PREF_KEY = "udid";
    private String mUdid;
    private boolean mDefaultUDIDSource;
    private static TallatoUDID mTallatoUdid = null;

    /**
     * Lazily creates one shared instance; the context passed on the first call is the one whose
     * preferences are read.
     */
    protected static TallatoUDID getInstance(Context context) {
        if (mTallatoUdid == null) {
            mTallatoUdid = new TallatoUDID(context);
        }
        return mTallatoUdid;
    }

    private TallatoUDID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(UDID_PREF_KEY, null);
        mDefaultUDIDSource = prefs.getBoolean(DEFAULT_UDID_SOURCE_KEY, false);

        // A stored ID always wins, so the value stays the same across launches once saved.
        if (id == null) {
            // Try to get the Secure.ANDROID_ID first
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // If it's not available or it's the well-known broken one, generate
            // a random ID.
            if (id == null || id.equals("9774d56d682e549c") || id.length() < 15) {
                SecureRandom rand = new SecureRandom();
                // Random 64-bit value in hex with leading zeros dropped, so it can be shorter than
                // 16 digits; a value starting 0x0a… gives 15.
                id = new BigInteger(64, rand).toString(16);
            }

            // commit() writes synchronously, so the ID is stored before the constructor returns.
            SharedPreferences.Editor e = prefs.edit();
            e.putString(UDID_PREF_KEY, id);
            e.commit();
        }
        mUdid = id;
    }

    protected String getUDID() {
        return mTallatoUdid.mUdid;
    }

    protected boolean isDefaultUDIDSource() {
        return mTallatoUdid.mDefaultUDIDSource;
    }

    /**
     * Only the stored flag changes; isDefaultUDIDSource keeps returning the value read when the
     * instance was built.
     */
    protected void setDefaultUDIDSource(Context context, boolean defaultUDIDSource) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean(DEFAULT_UDID_SOURCE_KEY, defaultUDIDSource);
        e.commit();
    }
}
