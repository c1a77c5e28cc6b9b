/*
 * Holds the process-wide SDK state behind one lazily created private instance, reached through
 * static methods. setupEnvironment stores the organization, client and URL settings in static
 * fields. initInBackground must then run with a Context: it loads the stored auth token, reads the
 * v3config.conf and bmsdk.properties assets, picks a device identifier, marks the instance
 * initialized and reports a changed app version to the server. Many getters in the nested
 * SDKUtility class return null or false until that has happened. Logout, the batch pass-use
 * callbacks and the special-error dialogs all work on the same singleton, while ResponseCode maps
 * numeric result codes to messages.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import co.tallato.sdk.Pojo.V3Configuration;
import co.tallato.sdk.Serializers.CalendarSerializer;
import co.tallato.sdk.Serializers.TimezoneSerializer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public final class TallatoSDK {

    /**
     * Request code passed to startActivityForResult when a special-error dialog is launched, so
     * the calling Activity can tell that result apart from its own.
     */
    public static int SPECIAL_ERRORS = 420;

    private static String organization_name;

    /**
     * Gets the same value as organization_name in setupEnvironment; this is the field
     * getOrganization returns, and that getter has no initialization check.
     */
    private static String organization;

    /**
     * Returned by is_support_mutli_lang() whether or not the SDK is initialized.
     */
    private static boolean is_support_mutli_lang;

    /**
     * These static settings come only from setupEnvironment, yet their SDKUtility getters return
     * null until initInBackground has completed, even if setupEnvironment ran earlier.
     */
    private static String base_api_url;

    private static String base_account_url;

    private static String client_id;

    private static String redirect_uri;

    /**
     * Context from the most recent initInBackground call; the asset and preference reads in
     * getDbVersion, getV3Configuration and the install-UUID helpers need it set first.
     */
    private static Context mContext;

    /**
     * Kept in memory only; it is not persisted and is false again after a process restart.
     */
    private static boolean isFirstTimeLogin;

    /**
     * Feature flags read from bmsdk.properties; alert_on_errors is set to true on each
     * initialization and can be changed afterwards with setAlertOnErrors.
     */
    private boolean nfc_enabled, qr_enabled, alert_on_errors, google_native_signin_enabled;

    /**
     * Reset to false on every initInBackground; getPassUseBatchSyncInProgress still reports true
     * until the SDK is initialized.
     */
    private boolean pass_use_batch_sync_in_progress;

    private static GsonBuilder gsonBuilder = new GsonBuilder();

    /**
     * Built once by getGson from gsonBuilder and then reused.
     */
    private static Gson gson = null;

    /**
     * Major.minor part of the app's versionName, for example 1.20 for 1.20.23; the same value is
     * remembered in shared preferences to detect upgrades.
     */
    private String app_version;

    /**
     * Null means logged out; it is loaded from the account database at init, replaced by
     * setAuthToken and cleared by logout.
     */
    private String oauth_token;

    private String organization_uuid;

    /**
     * Device identifier chosen in initInBackground and sent as osi in the login and register
     * payloads.
     */
    private String device_osi;

    /**
     * In-memory caches that getUserPhoto and getUserInfo fill lazily from their databases; logout
     * sets both back to null.
     */
    private UserPhoto userPhoto;

    private User user_info;

    /**
     * Requests that logout cancels; entries come and go through addApiRequest and
     * removeApiRequest. The list is recreated empty on each initInBackground.
     */
    private ArrayList<ApiRequest> mPendingRequests;

    private AlertDialog mUpdateDialog;

    private AlertDialog mDeviceLostDialog;

    /**
     * Becomes true only after the properties asset loads and a device identifier is chosen;
     * isInitialized reads it.
     */
    private boolean initialized = false;

    private static TallatoSDK _mTallatoSdk = null;

    public static int ACTIVE_TILE = 151;

    public static int USE_TICKETS = 152;

    private static String exchangeUrl;

    /**
     * Parsed v3config.conf; it stays null if parsing failed, and getV3Configuration then tries
     * again on each call.
     */
    private static V3Configuration v3Configuration;

    public enum Organization {
        Capital_Metro,
        MassDOT,
        NY_Waterway,
        South_Shore,
        TTC,
        UPE,
        OT
    }



    /**
     * Only assigns the static settings and does not initialize the SDK; a second call overwrites
     * every value. Call it before initInBackground so the getters, the login URL and the request
     * payloads have values.
     */
    public static void setupEnvironment(String organizationName,String clientId, String baseApiUrl,
                                        String baseAccountUrl, String redirectUri, Boolean isSupportMutliLang) {

        Log.e("SDK",organizationName);
        organization_name = organizationName;
        organization  =organizationName;
        client_id = clientId;
        base_api_url = baseApiUrl;
        base_account_url = baseAccountUrl;
        redirect_uri = redirectUri;
        is_support_mutli_lang = isSupportMutliLang;
        Log.d("SDK-2",organization_name);
    }


    public static void initInBackground(Context context) throws UnsupportedEncodingException {

        // On older Android versions CookieSyncManager must exist before CookieManager is used, and
        // logout later clears cookies through CookieManager.
        CookieSyncManager.createInstance(context);
        mContext = context;
        // Starts the OpenUDID lookup early; the loop further down waits for it only when the
        // default UDID source is not in use.
        OpenUDID_manager.sync(mContext);
        // Repeated calls reuse the same instance, so fields this method does not assign, such as
        // the cached user photo and user info, carry over.
        if (_mTallatoSdk == null) {
            _mTallatoSdk = new TallatoSDK();
        }
        try {
            // A database failure here leaves the user logged out instead of aborting
            // initialization.
            _mTallatoSdk.oauth_token = UserAccountDatabaseManager.getInstance(context).getAuthToken();
        } catch (Exception e) {
            Log.e("SDK", "failed to get auth token from db");
            e.printStackTrace();
            _mTallatoSdk.oauth_token = null;
        }
        _mTallatoSdk.pass_use_batch_sync_in_progress = false;
        _mTallatoSdk.mPendingRequests = new ArrayList<>();
        // Seeds the last access time with the current time on first run only, so later reads of
        // getLastAccessTime find a value.
        if (UserAccountDatabaseManager.getInstance(context).getLastAccessTime() == null)
            UserAccountDatabaseManager.getInstance(context).insertOrUpdateLastAccessTime(new GregorianCalendar());
        try {
            // Parsed with a plain Gson rather than getGson, so Calendar and TimeZone fields in
            // this file get Gson's default handling; a failure is only logged and the properties
            // step still runs.
            InputStream inputStream = context.getAssets().open("v3config.conf");
            Gson mGson = new Gson();
            v3Configuration = mGson.fromJson(streamToString(inputStream), V3Configuration.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // This asset is required: if it cannot be opened, the IOException skips everything
            // down to the catch and initialized stays false.
            InputStream inputStream = context.getAssets().open("bmsdk.properties");
            Properties sdkProperties = new Properties();
            sdkProperties.load(inputStream);
            // Each flag is true only for the exact, case-sensitive string true; a missing key or a
            // value such as TRUE or yes gives false.
            _mTallatoSdk.qr_enabled = sdkProperties.getProperty("sdk_qr_enabled") == null ?
                    false : sdkProperties.getProperty("sdk_qr_enabled").equals("true");
            _mTallatoSdk.nfc_enabled = sdkProperties.getProperty("sdk_nfc_enabled") == null ?
                    false : sdkProperties.getProperty("sdk_nfc_enabled").equals("true");
            _mTallatoSdk.google_native_signin_enabled = sdkProperties.getProperty("google_native_signin_enabled") == null ?
                    false : sdkProperties.getProperty("google_native_signin_enabled").equals("true");
            // Null when the key is absent.
            _mTallatoSdk.organization_uuid = sdkProperties.getProperty("sdk_organization_uuid");
            // Set to true every time, overriding any earlier setAlertOnErrors call.
            _mTallatoSdk.alert_on_errors = true;
            if (TallatoUDID.getInstance(context).isDefaultUDIDSource())
                _mTallatoSdk.device_osi = TallatoUDID.getInstance(context).getUDID();
            else {
                // Waits at most three one-second rounds for OpenUDID, blocking the calling thread
                // for about three seconds in the worst case, so this method belongs off the main
                // thread.
                int ctr = 0;
                while ((!OpenUDID_manager.isInitialized()) && (ctr < 3)) {
                    OpenUDID_manager.sync(context);
                    SystemClock.sleep(1000);
                    ctr++;
                }
                _mTallatoSdk.device_osi = OpenUDID_manager.getOpenUDID();

                // If OpenUDID still has nothing, falls back to the SDK's own UDID and records it
                // as the default source, so later initializations take the first branch and skip
                // the wait.
                if (_mTallatoSdk.device_osi == null) {
                    _mTallatoSdk.device_osi = TallatoUDID.getInstance(context).getUDID();
                    TallatoUDID.getInstance(context).setDefaultUDIDSource(context, true);
                }
            }
            // Set before the version handling below, which therefore already runs with the SDK
            // reporting itself initialized.
            _mTallatoSdk.initialized = true;

            //Determine whether to update the configuration on server
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), 0); // 0 - for private mode
            // Preference key made of the package name followed by .version, stored in a preference
            // file named after the package.
            String versionPrefKey = context.getPackageName() + ".version";
            String storedVersion = pref.getString(versionPrefKey, null);
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // Takes the first digits.digits run anywhere in versionName: 1.20.23 gives 1.20 and
            // v2.5-beta gives 2.5. A versionName with no such run, such as 12, throws a
            // RuntimeException that the catch below does not handle, so it escapes
            // initInBackground.
            Pattern p = Pattern.compile("[0-9]+\\.[0-9]+");
            Matcher m = p.matcher(pInfo.versionName);
            if (!m.find()) {
                throw new RuntimeException("Invalid format for versionName in build.gradle: " + pInfo.versionName + " versionName should begin: ab.xyz, e.g.: 1.234");
            }

            // Dropping minor and minisicule digits from app version. E.g. 1.20.23 -> 1.20
            _mTallatoSdk.app_version = m.group();

            // Reports the app version only on first launch or when the major.minor part changes;
            // going from 1.20.23 to 1.20.24 keeps 1.20 and sends nothing.
            if (storedVersion == null || !_mTallatoSdk.app_version.equals(storedVersion)) {
                UpdateAppInfoRequest req = new UpdateAppInfoRequest(context, new UpdateAppInfoRequest.UpdateAppInfoRequestListener() {
                    @Override
                    public void onUpdateAppInfoRequestSuccess() {
                    }

                    @Override
                    public void onUpdateAppInfoRequestFailure(BMErrors errors) {
                    }
                }, _mTallatoSdk.app_version);
                req.execute();

                // The new version is stored right after the request starts rather than on success,
                // and both listener methods are empty, so this method will not send the same
                // version again on the next launch even if the request failed.
                pref.edit().putString(versionPrefKey, _mTallatoSdk.app_version).apply();
            }

        } catch (IOException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }



    /**
     * Same preference file and key as SDKUtility.saveDeviceAppInstallationUUID; commit writes
     * synchronously.
     */
    @Deprecated
    protected static void saveAppInstallationId(String appInstallUUID) {
        mContext.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit().putString("appinstalluuid", appInstallUUID).commit();
    }

    @Deprecated
    public static String getAppInstallationId() {
        // Needs mContext, so it works only after initInBackground; it returns the stored value or
        // an empty default.
        return mContext.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).getString("appinstalluuid", "");
    }

    @Deprecated
    protected static int getDbVersion() {
        // -1 marks that no number was read: an I/O failure leaves it, and the check below turns it
        // into a RuntimeException. A missing db_version key makes parseInt throw
        // NumberFormatException, which is not caught here.
        int dbVersion = -1;
        try {
            InputStream inputStream = mContext.getAssets().open("bmsdk.properties");
            Properties sdkProperties = new Properties();
            sdkProperties.load(inputStream);
            dbVersion = Integer.parseInt(sdkProperties.getProperty("db_version"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (dbVersion == -1) {
            throw new RuntimeException("Database version is not a valid number");
        } else {
            return dbVersion;
        }
    }

    /**
     * Kept in memory only, so the value does not survive a process restart.
     */
    public static void setIsFirstTimeLogin(boolean isFirstTimeLogin){
        TallatoSDK.isFirstTimeLogin = isFirstTimeLogin;
    }

    public static boolean getFirstTimeLogin(){
        return isFirstTimeLogin;
    }

    @Deprecated
    public static String getSdkVersion(Context context) {
        // Same as SDKUtility.getSdkVersion; it reads the version string resource and works before
        // initialization.
        return context.getResources().getString(R.string.sdk_version);
    }

    /**
     * Builds the shared Gson on first use, with serializers for Calendar and TimeZone and all
     * their subclasses such as GregorianCalendar, then returns that same instance. Because later
     * calls take the cached branch, the adapters are registered on the builder only once.
     */
    protected static Gson getGson() {
        if (gson == null) {
            Log.e("sdk","gson ==null");
            gsonBuilder.registerTypeHierarchyAdapter(Calendar.class, new CalendarSerializer());
            gsonBuilder.registerTypeHierarchyAdapter(TimeZone.class, new TimezoneSerializer());
            return gson = gsonBuilder.create();
        } else {
            return gson;
        }
    }

    /**
     * States whether or not the SDK has been initialized yet or not.
     *
     * @return true if and only if the SDK has been initialized, false otherwise.
     * Attempts to call API methods on un-initialized SDKs will simply not do anything.
     */
    public static boolean isInitialized() {
        // _mTallatoSdk exists after the first initInBackground call, but initialized is true only
        // if that call got past the properties and identifier steps.
        return (_mTallatoSdk != null && _mTallatoSdk.initialized);
    }

    /**
     * Sets whether errors should result in alert dialogs for the user, or silently.
     * Note: this will be ignored if the SDK is not initialized.
     *
     * @param alert_on_errors - true if errors should be popped up as alert dialogs for the user; false otherwise.
     * @return true if the new setting was saved, false otherwise.
     */
    public static boolean setAlertOnErrors(boolean alert_on_errors) {
        if (!isInitialized()) {
            return false;
        } else {
            _mTallatoSdk.alert_on_errors = alert_on_errors;
            return true;
        }
    }

    /**
     * Private, so the only instance is the one initInBackground creates.
     */
    private TallatoSDK() {
    }

    /**
     * Checks to see if the user is logged in.
     * Note: this will be ignored if the SDK is not initialized.
     *
     * @return true only if the SDK is initialized and a user is logged in, false otherwise.
     */
    public static boolean isLoggedIn() {
        return isInitialized() && (_mTallatoSdk.oauth_token != null);
    }

    /**
     * Drops the request silently when the SDK is not initialized, and logout then cannot cancel
     * it.
     */
    protected static void addApiRequest(ApiRequest request) {
        if (!isInitialized()) {
            return;
        }
        _mTallatoSdk.mPendingRequests.add(request);
    }

    /**
     * List.remove matches with equals and removes only the first equal entry.
     */
    protected static void removeApiRequest(ApiRequest request) {
        if (!isInitialized()) {
            return;
        }
        _mTallatoSdk.mPendingRequests.remove(request);
    }

    /**
     * Logout of the Tallato SDK
     * Note: this will be ignored if the SDK is not initialized or the user is not logged in.
     */
    public static void logout(Context context) {
        if (!isInitialized()) {
            return;
        } else if (!isLoggedIn()) {
            return;
        }

        // Cancels by index without removing entries; the list keeps cancelled requests until
        // removeApiRequest is called for each one.
        for(int i=0; i<_mTallatoSdk.mPendingRequests.size(); i++) {
            if(_mTallatoSdk.mPendingRequests.get(i)!=null) {
                _mTallatoSdk.mPendingRequests.get(i).cancel();
            }
        }

        // The database managers are called while oauth_token is still set, so isLoggedIn() passes
        // true to the notifications and tiles managers; the token is cleared only afterwards.
        PassCacheDatabaseManager.getInstance(context).deleteDb();
        NotificationsDatabaseManager.getInstance(context, isLoggedIn()).deleteDb();
        TilesDatabaseManager.getInstance(context, isLoggedIn()).deleteDb();
        UserInfoDatabaseManager.getInstance(context).deleteDb();
        UserPhotoDatabaseManager.getInstance(context).deleteDb();
        UserAccountDatabaseManager.getInstance(context).deleteAuthToken();
        // Clearing the cached token, photo and user makes isLoggedIn false and sends getUserPhoto
        // and getUserInfo back to the now emptied databases.
        _mTallatoSdk.oauth_token = null;
        _mTallatoSdk.userPhoto = null;
        _mTallatoSdk.user_info = null;
        // entire cookie database delete

        CookieManager.getInstance().removeAllCookie();
    }


    /**
     * Static helpers that read and change the singleton's state; many of them return null or false
     * until the SDK is initialized, and several need mContext.
     */
    public static class SDKUtility {

        /**
         * Listeners told when a batch pass-use sync finishes. Iterating a synchronizedList still
         * needs an explicit lock on the list, which each method here takes.
         */
        static final List<SendBatchPassUsesRequest.SendBatchPassCallback> sSendPassCallbacks = Collections.synchronizedList(new ArrayList<SendBatchPassUsesRequest.SendBatchPassCallback>());

        private static String TAG = "SDKUtility";

        public static void addSendBatchPassCallback(@NonNull SendBatchPassUsesRequest.SendBatchPassCallback callback) {
            synchronized (sSendPassCallbacks) {
                sSendPassCallbacks.add(callback);
            }
        }

        /**
         * Removes every entry equal to callback, so a callback added twice is gone after one call.
         */
        public static void removeSendBatchPassCallback(@NonNull SendBatchPassUsesRequest.SendBatchPassCallback callback) {
            synchronized (sSendPassCallbacks) {
                for (Iterator<SendBatchPassUsesRequest.SendBatchPassCallback> iterator = sSendPassCallbacks.iterator(); iterator.hasNext(); ) {
                    SendBatchPassUsesRequest.SendBatchPassCallback item = iterator.next();
                    if (item.equals(callback)) {
                        iterator.remove();
                    }
                }
            }
        }

        /**
         * Callbacks run on the caller's thread while the list lock is held. A callback that adds
         * or removes a listener during onFinish causes a ConcurrentModificationException, which is
         * caught and logged, and the remaining callbacks are then not called.
         */
        public static void notifyBatchRequestFinished() {
            try {
                synchronized (sSendPassCallbacks) {
                    for (SendBatchPassUsesRequest.SendBatchPassCallback item : sSendPassCallbacks) {
                        if (item != null) {
                            Log.d(TAG, "notifyBatchRequestFinished: " + sSendPassCallbacks.size());
                            item.onFinish();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static boolean setUserPhoto(UserPhoto newPhoto) {
            // _mTallatoSdk must exist, that is, initInBackground has run at least once. The photo
            // is cached in memory even when not initialized but saved only when initialized, and
            // the return value reports that save.
            _mTallatoSdk.userPhoto = newPhoto;
            if (isInitialized()) {
                return UserPhotoDatabaseManager.getInstance(mContext).save(newPhoto);
            } else {
                return false;
            }
        }

        /**
         * Returns the cached photo, or else loads it from the database and caches it. A null
         * result is not cached, so each call queries the database again until a photo exists.
         */
        public static UserPhoto getUserPhoto() {
            if (!isInitialized()) {
                return null;
            } else if (_mTallatoSdk.userPhoto != null) {
                return _mTallatoSdk.userPhoto;
            } else {
                _mTallatoSdk.userPhoto = UserPhotoDatabaseManager.getInstance(mContext).getUserPhotoFromDB();
                return _mTallatoSdk.userPhoto;
            }
        }

        /**
         * Same lazy load as getUserPhoto, but from the user info database.
         */
        public static User getUserInfo() {
            if (!isInitialized()) {
                return null;
            } else if (_mTallatoSdk.user_info != null) {
                return _mTallatoSdk.user_info;
            } else {
                _mTallatoSdk.user_info = UserInfoDatabaseManager.getInstance(mContext).getUserInfoFromDB();
                return _mTallatoSdk.user_info;
            }
        }

        /**
         * Updates only the in-memory cache and, unlike setUserPhoto, writes nothing to the
         * database, so after a process restart getUserInfo reads whatever the database holds.
         */
        public static void setUserInfo(User new_user) {
            if (!isInitialized()) {
                return;
            } else {
                _mTallatoSdk.user_info = new_user;
            }

        }

        /**
         * False before initialization, so no error alerts are requested then.
         */
        protected static boolean getAlertOnErrors() {
            return isInitialized() && _mTallatoSdk.alert_on_errors;
        }

        /**
         * Reports true before initialization, so a check made then behaves as if a sync were
         * already running.
         */
        protected static boolean getPassUseBatchSyncInProgress() {
            return !isInitialized() || _mTallatoSdk.pass_use_batch_sync_in_progress;
        }

        /**
         * Every call with false notifies the callbacks, even when no sync was running; calls made
         * before initialization change nothing and notify no one.
         */
        protected static void setPassUseBatchSyncInProgress(boolean passUseBatchSyncInProgress) {
            if (!isInitialized()) {
                return;
            }
            _mTallatoSdk.pass_use_batch_sync_in_progress = passUseBatchSyncInProgress;
            if (!_mTallatoSdk.pass_use_batch_sync_in_progress) {
                Log.d(TAG, "setPassUseBatchSyncInProgress: Finished");
                notifyBatchRequestFinished();
            }
        }

        public static String getAppVersion() {
            if (!isInitialized()) {
                return null;
            } else {
                return _mTallatoSdk.app_version;
            }
        }

        public static String getAuthToken() {
            if (!isInitialized()) {
                return null;
            } else {
                return _mTallatoSdk.oauth_token;
            }
        }

        /**
         * Reads the version string resource; it needs no initialization, only a Context.
         */
        public static String getSdkVersion(Context context) {
            return context.getResources().getString(R.string.sdk_version);
        }

        /**
         * Same logic as the deprecated outer getDbVersion, including the RuntimeException when no
         * number could be read.
         */
        protected static int getDbVersion() {
            int dbVersion = -1;
            try {
                InputStream inputStream = mContext.getAssets().open("bmsdk.properties");
                Properties sdkProperties = new Properties();
                sdkProperties.load(inputStream);
                dbVersion = Integer.parseInt(sdkProperties.getProperty("db_version"));
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (dbVersion == -1) {
                throw new RuntimeException("Database version is not a valid number");
            } else {
                return dbVersion;
            }
        }

        /**
         * Writes synchronously with commit into the SHARED_PREFS file; it needs mContext from
         * initInBackground.
         */
        protected static void saveDeviceAppInstallationUUID(String appInstallUUID) {
            mContext.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit().putString("appinstalluuid", appInstallUUID).commit();
        }

        public static String getDeviceAppInstallationUUID() {
            return mContext.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).getString("appinstalluuid", "");
        }

        /**
         * Checks only when no DialogActivity is active, then acts on the first special error in
         * list order and stops. Only SDK_VERSION_OUT_OF_DATE makes it return true; a lost device,
         * a clock mismatch or an expired session opens its dialog but returns false. Dialogs open
         * only when context is an Activity. For example, errors with codes 10000 then 50011 open
         * the out-of-date dialog and return true.
         */
        public static boolean handleSpecialErrors(Context context, BMErrors errors) {
            boolean breakCallback = false;
            boolean is_dialog_already_showing = checkIfTheDialogIsAlreadyShowning();
            // Returns false while a dialog is already showing, so callers go on with their own
            // handling and no second dialog is stacked on top.
            if (is_dialog_already_showing) {
                return breakCallback;
            } else {
                for (BMError error : errors.getErrors()) {
                    if (error.getCode() == ResponseCode.SDK_VERSION_OUT_OF_DATE) {
                        breakCallback = true;
                        if (context != null && context instanceof Activity) {
                            showDialogInNewActivity(context, 0, error.getMessage());
                        }
                        break;
                    } else if (error.getCode() == ResponseCode.DEVICE_LOST_OR_STOLEN) {
                        if (context != null && context instanceof Activity) {
                            showDialogInNewActivity(context, 1, error.getMessage());
                        }
                        break;
                    } else if (error.getCode() == ResponseCode.TIME_INCONSISTENCY_DETECTED) {
                        if (context != null && context instanceof Activity) {
                            showDialogInNewActivity(context, 2, error.getMessage());
                        }
                        break;
                    } else if (error.getCode() == ResponseCode.SESSION_HAS_EXPIRED) {
                        if (context != null && context instanceof Activity) {
                            showDialogInNewActivity(context, 3, error.getMessage());
                        }
                        break;
                    }
                }
                return breakCallback;
            }
        }

        private static void showErrorDialog(final Context context, String message) {
            new MaterialDialog.Builder(context).title(R.string.dialog_error).content(message).positiveText("OK").
                    cancelable(false).
                    onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            ((Activity) context).finish();
                            dialog.cancel();
                        }
                    }).show();
        }

        // Dialog types: 0 = SDK out of date, 1 = device lost or stolen, 2 = clock not synced, 3 = session expired
        private static void showDialogInNewActivity(Context context, int dialogType, String message) {
            // Context must be an Activity: it is cast for startActivityForResult, and the result
            // comes back to that Activity with request code SPECIAL_ERRORS (420) once the dialog
            // closes, so the dialog starts in the caller's task. An unknown type still launches
            // DialogActivity, only without a type extra.
            if (context == null) return;
            Intent intent = new Intent(context, DialogActivity.class);
            intent.putExtra("EXTRA_KEY_DIALOG_MESSAGE", message);
            switch (dialogType) {
                case 0:
                    intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 0);
                    break;
                case 1:
                    intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 1);
                    break;
                case 2:
                    intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 2);
                    break;
                case 3:
                    intent.putExtra("EXTRA_KEY_DIALOG_TYPE", 3);
                    break;
                default:
                    Log.e("SDK", "Invalid dialog type received");
            }
            ((Activity) context).startActivityForResult(intent, SPECIAL_ERRORS);
        }

        /**
         * Reads the static active flag on DialogActivity.
         */
        private static boolean checkIfTheDialogIsAlreadyShowning() {
            return DialogActivity.active;
        }

        /**
         * Tests the same four codes as handleSpecialErrors but only classifies: it returns true if
         * any error matches and shows nothing. An empty error list gives false.
         */
        public static boolean checkIfTheErrorIsSpecialErrorOrNot(BMErrors errors) {
            for (BMError error : errors.getErrors()) {
                if (error.getCode() == ResponseCode.SDK_VERSION_OUT_OF_DATE ||
                        error.getCode() == ResponseCode.DEVICE_LOST_OR_STOLEN ||
                        error.getCode() == ResponseCode.TIME_INCONSISTENCY_DETECTED ||
                        error.getCode() == ResponseCode.SESSION_HAS_EXPIRED) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Stores the token, then reads it back from the database so the cached value matches
         * storage, and returns true only if the read-back equals the given token. A null token or
         * an uninitialized SDK changes nothing and returns false.
         */
        public static boolean setAuthToken(Context context, String oauth_token) {
            if (!isInitialized() || oauth_token == null) {
                return false;
            } else {
                UserAccountDatabaseManager _mUserAccountDatabaseManager = UserAccountDatabaseManager.getInstance(context);
                _mUserAccountDatabaseManager.insertOrUpdateAuthToken(oauth_token);
                _mTallatoSdk.oauth_token = _mUserAccountDatabaseManager.getAuthToken();
                Log.d("SDK ", "auth token updated");
                try {
                    // Clears notification and tile data left from the previous session; failures
                    // are only logged, so the token update still counts as done.
                    NotificationsDatabaseManager.getInstance(context, false).deleteDb();
                    TilesDatabaseManager.getInstance(context, false).deleteDb();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return (_mTallatoSdk.oauth_token != null) && _mTallatoSdk.oauth_token.equals(oauth_token);
            }
        }

        public static String getBaseAccountUrl() {
            if (!isInitialized()) {
                return null;
            } else {
                return base_account_url;
            }
        }

        public static String getBaseApiUrl() {
            if (!isInitialized()) {
                return null;
            } else {
                return base_api_url;
            }
        }

        public static String getClientId() {
            if (!isInitialized()) {
                return null;
            } else {
                return client_id;
            }
        }

        public static String getDeviceOsi() {
            if (!isInitialized()) {
                return null;
            } else {
                return _mTallatoSdk.device_osi;
            }
        }

        /**
         * Joins the parts without URL-encoding, so client_id and redirect_uri must already be safe
         * for a query string. With account URL A, client C and redirect R the result is
         * A/oauth2/authorize?client_id=C&redirect_uri=R&response_type=token, the OAuth 2.0
         * implicit-grant form.
         */
        public static String getLoginUrl() {
            if (!isInitialized()) {
                return null;
            } else {
                String return_url = getBaseAccountUrl();
                return_url = return_url + "/oauth2/authorize";
                return_url = return_url + "?client_id=" + getClientId();
                return_url = return_url + "&redirect_uri=" + getRedirectUri();
                return_url = return_url + "&response_type=token";
                return return_url;
            }
        }

        public static String getRedirectUri() {
            if (!isInitialized()) {
                return null;
            } else {
                return redirect_uri;
            }
        }

        /**
         * Unlike most getters here, this works before initialization and returns whatever
         * setupEnvironment stored, or null if it never ran.
         */
        public static String getOrganization() {
            return organization;
        }

        /**
         * Also works before initialization and stays false until setupEnvironment sets it.
         */
        public static boolean is_support_mutli_lang() {
            return is_support_mutli_lang;
        }

        /**
         * Returns the sdk_organization_uuid property, which is null if the key was missing.
         */
        public static String getOrganizationUuid() {
            if (!isInitialized()) {
                return null;
            } else {
                return _mTallatoSdk.organization_uuid;
            }
        }

        public static boolean getNfcEnabled() {
            if (!isInitialized()) {
                return false;
            } else {
                return _mTallatoSdk.nfc_enabled;
            }
        }

        public static boolean getGoogleNativeSigninEnabled(){
            if (!isInitialized()) {
                return false;
            } else {
                return _mTallatoSdk.google_native_signin_enabled;
            }
        }
        /**
         * Returns the text after the last slash, so a/b/c gives c; with no slash lastIndexOf
         * returns -1 and the whole string comes back. A null token throws NullPointerException.
         */
        protected static String getPassUuidFromToken(String token_string) {
            return token_string.substring(token_string.lastIndexOf("/") + 1);
        }

        /**
         * Needs no initialization; it uses the same DAIU database storage as the deprecated outer
         * insertNewDAIUToken and retrieveDaiuToken.
         */
        protected static void insertNewDAIUToken(String token_json, Context context) {
            UserDaiuDatabase _mUserDatabaseManager = UserDaiuDatabase.getInstance(context);
            _mUserDatabaseManager.insertOrUpdateDAIUToken(token_json);
        }

        public static String getDaiuToken(Context context) {
            UserDaiuDatabase _mUserDatabaseManager = UserDaiuDatabase.getInstance(context);
            return _mUserDatabaseManager.getDAIUToken();
        }

        /**
         * Reads the asset itself if initInBackground did not load it, which needs mContext; after
         * a failed parse the field stays null and the next call tries again.
         */
        public static V3Configuration getV3Configuration() {
            if (v3Configuration == null) {
                try {
                    InputStream inputStream = mContext.getAssets().open("v3config.conf");
                    Gson mGson = new Gson();
                    v3Configuration = mGson.fromJson(streamToString(inputStream), V3Configuration.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return v3Configuration;
        }

        /**
         * Hands the passes to V3_Activity through a static setter instead of Intent extras;
         * setPasses runs before startActivity so the list is in place when the activity reads it.
         */
        public static void displayTickets(Context context, ArrayList<Pass> passes) {
            Intent intent = new Intent(context, V3_Activity.class);
            V3_Activity.setPasses(passes);
            context.startActivity(intent);
        }

    }

    private static class DeleteDatabaseRunnable implements Runnable {

        Context context;

        public void setContext(Context curr_context) {
            context = curr_context;
        }

        @Override
        public void run() {
            PassCacheDatabaseManager.getInstance(context).deleteDb();
            NotificationsDatabaseManager.getInstance(context, isLoggedIn()).deleteDb();
            TilesDatabaseManager.getInstance(context, isLoggedIn()).deleteDb();
            UserInfoDatabaseManager.getInstance(context).deleteDb();
            UserAccountDatabaseManager.getInstance(context).deleteAuthToken();
            context = null;
        }

    }

    /**
     * These wrappers go straight to the database managers; they need only a Context, not an
     * initialized SDK.
     */
    public static boolean saveLastAccessTime(Context context, Calendar calendar) {
        return UserAccountDatabaseManager.getInstance(context).insertOrUpdateLastAccessTime(calendar);
    }

    public static Calendar getLastAccessTime(Context context) {
        return UserAccountDatabaseManager.getInstance(context).getLastAccessTime();
    }

    /**
     * isLoggedIn() is false before initialization, so the notifications manager is opened with
     * false in that case.
     */
    public static Notification getNewestNotification(Context context) {
        return NotificationsDatabaseManager.getInstance(context, isLoggedIn()).getNewestNotification();
    }

    public static ArrayList<Pass> getActivePasses(Context context, Calendar currCal) {
        return PassCacheDatabaseManager.getInstance(context).getActivePasses(currCal);
    }

    /**
     * Codes 100 to 127 plus -1 form one contiguous range and the rest sit far apart; four codes,
     * 10000, 50011, 122 and 50020, are the special errors that handleSpecialErrors turns into
     * dialogs.
     */
    public static class ResponseCode {
        public static final int SDK_VERSION_OUT_OF_DATE = 10000;
        public static final int SUCCESS = -1;
        public static final int SDK_NOT_INITIALIZED = 100;
        public static final int API_ERROR = 101;
        public static final int UNEXPECTED_ERROR = 102;
        public static final int UNABLE_TO_DISPLAY = 103;
        public static final int NO_PASS_SPECIFIED = 104;
        public static final int USER_CANCELLED = 105;
        public static final int NOT_AUTHENTICATED = 106;
        public static final int NETWORK_NOT_AVAILABLE = 107;
        public static final int ORDER_NOT_VALID = 108;
        public static final int CONNECTION_NOT_AVAILABLE = 109;
        public static final int PARAMETERS_INVALID = 110;
        public static final int EVENT_EXPIRED = 111;
        public static final int PASS_NOT_FOUND = 112;
        public static final int PASS_EXPIRED = 113;
        public static final int PASS_USES_GONE = 114;
        public static final int PASS_UNAVAILABLE = 115;
        public static final int PASS_NOT_STACKABLE = 116;
        public static final int INVALID_API_RESPONSE = 117;
        public static final int SDK_FEATURE_NOT_AVAILABLE = 118;
        public static final int NO_EVENT_SPECIFIED = 119;
        public static final int V3_DISPLAY_DURATION_EXPIRED = 120;
        public static final int PASS_REQUIRED_ENABLER_MISSING = 121;
        public static final int TIME_INCONSISTENCY_DETECTED = 122;
        public static final int PASS_ACTIVATION_RESTRICTION = 123;
        public static final int API_SYNC_REQUIRED = 124;
        public static final int LOW_CONNECTIVITY = 125;
        public static final int PASS_EVENTS_DO_NOT_MATCH = 126;
        public static final int PHOTO_STATUS_ERROR = 127;
        public static final int PASS_ACTIVATION_RESTRICTION_API = 50203;
        public static final int ACCOUNT_COLLISION = 8000;
        public static final int DEVICE_LOST_OR_STOLEN = 50011;
        public static final int CARD_CVV_REQUIRED = 24001;
        public static final int SESSION_HAS_EXPIRED = 50020;
        public static final int PASS_STATUS_SPOILED = 50047;
        public static final int CLIENT_NOT_FOUND = 50160;
        public static final int PHOTO_STATUS_REJECTED = 50130;

        /**
         * Returns a fixed English message. PASS_ACTIVATION_RESTRICTION and its API variant share
         * one text, while codes without a case, such as PASS_STATUS_SPOILED, PHOTO_STATUS_REJECTED
         * or any unknown number, get an empty string.
         */
        public static String getResultMessage(int resultCode) {
            switch (resultCode) {
                case SUCCESS:
                    return "Success!";
                case ACCOUNT_COLLISION:
                    return "There was an account collision.";
                case SDK_NOT_INITIALIZED:
                    return "The SDK has not yet been initialized. Please initialize before continuing.";
                case API_ERROR:
                    return "The API encountered an error while processing your request.";
                case UNEXPECTED_ERROR:
                    return "An unexpected error has occurred.";
                case UNABLE_TO_DISPLAY:
                    return "We were unable to display your pass. Please contact technical support.";
                case NO_PASS_SPECIFIED:
                    return "No pass was specified. Please select a pass and try again.";
                case USER_CANCELLED:
                    return "The user cancelled the request.";
                case NOT_AUTHENTICATED:
                    return "The current session is invalid. Please log in to continue.";
                case SESSION_HAS_EXPIRED:
                    return "Your session has expired. Please log back in.";
                case NETWORK_NOT_AVAILABLE:
                    return "A network connection is required for this task. Please check your connectivity and try again.";
                case ORDER_NOT_VALID:
                    return "The submitted order is not valid for processing.";
                case CONNECTION_NOT_AVAILABLE:
                    return "The connection you tried to make could not be made. Please try again later. If this problem persists, please ensure you are using the most recent version of the SDK.";
                case PARAMETERS_INVALID:
                    return "Parameters are invalid.";
                case EVENT_EXPIRED:
                    return "Selected event has expired.";
                case PASS_NOT_FOUND:
                    return "The selected pass(es) could not be found.";
                case PASS_EXPIRED:
                    return "A pass was expired.";
                case PASS_USES_GONE:
                    return "There were not any remaining uses available for a pass.";
                case PASS_UNAVAILABLE:
                    return "An attempt was made to activate a pass that is stored on another device.";
                case PASS_NOT_STACKABLE:
                    return "This pass can not be stacked with the selected PassStack.";
                case INVALID_API_RESPONSE:
                    return "The API returned an invalid response. Please contact technical support.";
                case SDK_FEATURE_NOT_AVAILABLE:
                    return "The requested feature of the SDK is still under development, and is not yet publicly available.";
                case NO_EVENT_SPECIFIED:
                    return "No event was specified. Please select an event and try again.";
                case V3_DISPLAY_DURATION_EXPIRED:
                    return "V3 display duration expired.";
                case PASS_REQUIRED_ENABLER_MISSING:
                    return "Pass group was missing a required enabler type.";
                case DEVICE_LOST_OR_STOLEN:
                    return "Device was marked as lost or stolen.";
                case TIME_INCONSISTENCY_DETECTED:
                    return "Your device's clock is off.  Please set the time on your device to the current time and log back in.";
                case CLIENT_NOT_FOUND:
                    return "Client no found";
                case SDK_VERSION_OUT_OF_DATE:
                    return "SDK version is out of date";
                case PASS_ACTIVATION_RESTRICTION:
                case PASS_ACTIVATION_RESTRICTION_API:
                    return "Due to time-based restrictions on this Pass, it cannot be activated at this time.";
                case LOW_CONNECTIVITY:
                    return "Connection was not strong enough for request.";
                case API_SYNC_REQUIRED:
                    return "Online sync is required to make passes usable offline again";
                case CARD_CVV_REQUIRED:
                    return "Card requires CVV entry at each time of purchase.";
                case PASS_EVENTS_DO_NOT_MATCH:
                    return "These passes are for different events and can not be used concurrently.";
                case PHOTO_STATUS_ERROR:
                    return "The photo associated with the user account does not have an allowed status for the product";
                default:
                    return "";
            }
        }

    }

    /**
     * Builds the payload with org.json, then reparses the text into a Gson JsonObject. org.json
     * drops a key whose value is null, so before initialization client_id and osi are simply
     * missing from the payload. Returns null only when org.json throws.
     */
    public static JsonObject wrapUserForLogin(String action, String email,
                                              final String password) {
        JSONObject returnValue = new JSONObject();
        try {
            returnValue.put("action", action);
            returnValue.put("client_id", TallatoSDK.SDKUtility.getClientId());
            returnValue.put("username", email);
            returnValue.put("password", password);
            returnValue.put("osi", TallatoSDK.SDKUtility.getDeviceOsi());
            String jsonStr = returnValue.toString();
            JsonParser parser = new JsonParser();
            return (JsonObject) parser.parse(jsonStr);
        } catch (JSONException e) {
            Log.e("SDK", "error wrapping user: "
                    + e.toString());
            return null;
        }
    }

    /**
     * Same pattern as wrapUserForLogin with the register field names; the confirmation fields are
     * sent exactly as given and are not compared here.
     */
    public static JsonObject wrapUserForRegister(String action,
                                                 String setPassword, String setPasswordConfirm, String firstName,
                                                 String lastName, String signupEmail, String signupEmailConfirm) {
        JSONObject returnValue = new JSONObject();
        try {
            returnValue.put("action", action);
            returnValue.put("client_id", TallatoSDK.SDKUtility.getClientId());
            returnValue.put("first_name", firstName);
            returnValue.put("last_name", lastName);
            returnValue.put("signup_email", signupEmail);
            returnValue.put("confirm_signup_email", signupEmailConfirm);
            returnValue.put("set_password", setPassword);
            returnValue.put("confirm_password", setPasswordConfirm);
            returnValue.put("osi", TallatoSDK.SDKUtility.getDeviceOsi());
            String jsonStr = returnValue.toString();
            JsonParser parser = new JsonParser();
            return (JsonObject) parser.parse(jsonStr);
        } catch (JSONException e) {
            Log.e("SDK", "error wrapping user: "
                    + e.toString());
            return null;
        }
    }

    /**
     * Password-reset payload; unlike the login and register payloads it carries no osi.
     */
    public static JsonObject wrapUserForReset(String action, String email) {
        JSONObject returnValue = new JSONObject();
        try {

            returnValue.put("action", action);
            returnValue.put("client_id", TallatoSDK.SDKUtility.getClientId());
            returnValue.put("forgot_email", email);
            String jsonStr = returnValue.toString();
            JsonParser parser = new JsonParser();
            return (JsonObject) parser.parse(jsonStr);
        } catch (JSONException e) {
            Log.e("SDK", "Error creating jsonObject for password reset: " + e.toString());
            return null;
        }
    }

    /**
     * readLine strips line terminators and nothing is added back, so a line a followed by a line b
     * becomes ab, which is harmless for JSON whose strings do not span lines. Uses the platform
     * default charset and closes the reader after the last line.
     */
    private static String streamToString(InputStream inputStream) throws IOException {
        String lineVal;
        StringBuilder totalFileStr = new StringBuilder();
        BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream));
        while ((lineVal = streamReader.readLine()) != null) {
            totalFileStr.append(lineVal);
        }
        streamReader.close();
        return totalFileStr.toString();
    }


    /**
     * For each broadcast received, starts a batch pass-use upload once initInBackground has run at
     * least once; it checks only that the singleton exists, not the initialized flag.
     */
    public static class ConnectionChangeReceiver extends BroadcastReceiver {

        private String TAG = "ConnectionChangeReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive");
            if (_mTallatoSdk != null) {
                SendBatchPassUsesRequest req = new SendBatchPassUsesRequest(context);
                req.execute();
            }
        }
    }

    /**
     * Same storage as SDKUtility.getDaiuToken; needs no initialization.
     */
    @Deprecated
    public static String retrieveDaiuToken(Context context) {
        return UserDaiuDatabase.getInstance(context).getDAIUToken();
    }

    /**
     * Same storage as SDKUtility.insertNewDAIUToken; needs no initialization.
     */
    @Deprecated
    protected static void insertNewDAIUToken(String daiu_token, Context context) {
        UserDaiuDatabase.getInstance(context).insertOrUpdateDAIUToken(daiu_token);
    }

}
