/*
 * Defines the preference keys, intent/attribute key strings and fixed web links used across the
 * app, and wraps one private SharedPreferences file with static getters and setters. Every
 * accessor looks the file up again through App.getContext(), so the application context must exist
 * before any of them is called; the link constants need no context. Each setter makes a fresh
 * editor, applies one change and commits it at once. Getters return a fixed default when a key is
 * absent: an empty string, 0, false, or true for the first-run flag.
 */
package co.tallato.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import co.tallato.App;

public class AppConstants {

    public static final String attrkey_ORIGIN_ID = "origin_id";
    public static final String attrkey_DESTINATION_ID = "destination_id";
    public static final String attrkey_AGENCY_ID = "agency_id";
    public static final String attrkey_FARE_CLASS = "fare_class";
    public static final String attrkey_ORIGIN_CODE = "origin_code";
    public static final String attrkey_ORIGIN_NAME = "origin_name";
    public static final String attrkey_DESTINATION_CODE = "destination_code";
    public static final String attrkey_DESTINATION_NAME = "destination_name";
    public static final String EVENT_NAME_SHARED_PREF = "eventNameSharedPref";
    public static final String KEY_EVENT_NAME = "PASSES";
    public static final String LOGIN = "login";
    public static final String CAD = "CAD";
    public static final String CANADIAN_DOLLARS = "Canadian Dollars";
    public static final String KEY_SHOW_USE_BY = "KEY_SHOW_USE_BY";
    public static final String KEY_SHOW_USES_LEFT = "KEY_SHOW_USES_LEFT";
    public static final String KEY_SHOW_ACTIVATION_RESTRICTION = "KEY_SHOW_ACTIVATION_RESTRICTION";
    public static final String KEY_GROUP_PASSES = "GROUP_PASSES";
    public static final String PASS_NOTIFICATION = "notifications";
    public static final String RECEIPT = "receipt";
    public static final String REGISTER = "register";
    public static final String FORGOT ="forgot";
    /**
     * These links are built once, when the class loads, by prefixing the scheme returned by
     * getHttp, so changing getHttp changes every link below.
     */
    public static final String NEXT_BUS_LINK = getHttp() + "www.transit.example/info/default.aspx?src=bmk";
    public static final String TRIP_PLANNER_LINK = getHttp() + "www.transit.example/planner/m.default.aspx?src=bmk";
    public static final String SCHEDULES_LINK = getHttp() + "www.transit.example/m.scheduleselect.aspx?src=bmk";
    public static final String SCHEDULES_LINK_ATTACH = getHttp() + "www.transit.example/schedmap/main.aspx?src=bmk";
    public static final String MAPS_LINK = getHttp() + "www.transit.example/m.mapselect.aspx?src=bmk";
    public static final String FIRST_RUN = "first_run";
    private static final String CURRENT_USER_EMAIL = "user_email";
    private static final String CURRENT_USER_USERNAME = "username";

    private static final String SHAREDPREFS_LABEL = "drawerapp_sharedprefs";
    private static final String PAYPAL_NONCE = "payPalNonce";
    private static final String APP_INSTALLATION = "app_install";
    private static final String FAVORITE_TRIP = "favoriteTrip";
    private static final String PAYPAL_TOKEN = "payPalToken";
    private static final String CURRENCY_SYMBOL = "currency_symbol";
    private static final String CURRENCY = "currency";
    private static final String PIN = "pin_code";
    private static final String key_prefs_FAVORITE_TRIP_PLANNER_URL_EXTENTION = "favoriteTripLink";
    private static final String key_prefs_FAVORITE_SCHEDULE_URL_EXTENTION = "favoriteScheduleLink";
    private static final String key_prefs_FAVORITE_TRIP = "favoriteTrip";
    private static final String key_prefs_FAVORITE_SCHEDULE = "favoriteSchedule";
    private static final String key_prefs_SAVED_TO_CLOUD = "is_saved_cloud";
    private static final String UPLOAD_PHOTO_DIALOG_COUNT = "uploadphotodialogcount";
    private static final String UPLOAD_PHOTO_DIALOG_FIRST_LAUNCH = "photouploaddialogfirstlaunch";
    public static final String CLIENT_ID = "client_id";
    private static String currency;

    /**
     * Nothing is cached: each call asks the application context for the file by name, and
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getSharedPrefs() {
        return App.getContext().getSharedPreferences("drawerapp_sharedprefs", Context.MODE_PRIVATE);
    }

    /**
     * Every setter gets its own editor, so changes are never batched; two setters called in a row
     * cause two separate commits.
     */
    private static SharedPreferences.Editor getSharedPrefsEditor() {
        return getSharedPrefs().edit();
    }

    /**
     * Unlike the other setters, this one passes on commit's result, which is true only when the
     * value was written to storage.
     */
    public static boolean setIsPreferenceSavedToCloud(boolean value){
        return getSharedPrefsEditor().putBoolean(key_prefs_SAVED_TO_CLOUD,value).commit();
    }

    /**
     * Reads false until a value has been committed.
     */
    public static boolean getIsPreferenceSavedToCloud(){
        return getSharedPrefs().getBoolean(key_prefs_SAVED_TO_CLOUD,false);
    }

    /**
     * commit writes synchronously on the calling thread; its boolean result is dropped here, so
     * callers cannot tell whether the write succeeded.
     */
    public static void setCurrentUserName(String userName){
       getSharedPrefsEditor().putString(CURRENT_USER_USERNAME,userName).commit();
    }

    public static void setCurrentUserEmail(String userEmail){
          getSharedPrefsEditor().putString(CURRENT_USER_EMAIL,userEmail).commit();
    }

    /**
     * Returns an empty string when no name has been stored.
     */
    public static String getCurrentUserName(){
        return getSharedPrefs().getString(CURRENT_USER_USERNAME, "");
    }

    public static String getCurrentUserEmail(){
       return getSharedPrefs().getString(CURRENT_USER_EMAIL,"");
    }

    public static void setPinCode(int pinCode) {
        getSharedPrefsEditor().putInt(PIN, pinCode).commit();
    }

    /**
     * Returns 0 when no pin has been stored, and isPinSet treats that 0 as "no pin".
     */
    public static int getPinCode() {
        return getSharedPrefs().getInt(PIN, 0);
    }

    /**
     * For example, a stored 1234 gives true and a missing key gives the default 0, which gives
     * false, so a pin of 0 looks the same as no pin.
     */
    public static boolean isPinSet() {
        return getPinCode() != 0;
    }

    public static void setIsFirstRun(boolean value) {
        getSharedPrefsEditor().putBoolean(FIRST_RUN, value).commit();
    }

    /**
     * Defaults to true, so a fresh install reads as a first run until setIsFirstRun(false) has
     * been committed.
     */
    public static boolean getIsFirstRun() {
        return getSharedPrefs().getBoolean(FIRST_RUN, true);
    }

    public static void setAppInstallationUUID(String uuid) {
        getSharedPrefsEditor().putString(APP_INSTALLATION, uuid).commit();
    }

    /**
     * Empty until an installation id has been stored through the setter above; nothing here
     * creates one.
     */
    public static String getAppInstallationUUID() {
        return getSharedPrefs().getString(APP_INSTALLATION, "");
    }

    public static void setPayPalNonce(String payPalnonce) {
        getSharedPrefsEditor().putString(PAYPAL_NONCE, payPalnonce).commit();
    }

    public static String getPayPalNonce() {
        return getSharedPrefs().getString(PAYPAL_NONCE, "");
    }

    public static String getFavoriteTripLink() {
        return getSharedPrefs().getString(key_prefs_FAVORITE_TRIP_PLANNER_URL_EXTENTION, "");
    }

    public static void setFavoriteTripLink(String value) {
        getSharedPrefsEditor().putString(key_prefs_FAVORITE_TRIP_PLANNER_URL_EXTENTION, value).commit();
    }

    /**
     * Removing the key, rather than storing an empty string, makes later reads fall back to the
     * getter's empty-string default.
     */
    public static void removeFavoriteTripLink() {
        getSharedPrefsEditor().remove(key_prefs_FAVORITE_TRIP_PLANNER_URL_EXTENTION).commit();
    }

    /**
     * Reads the key "favoriteTrip", the same string that the FAVORITE_TRIP constant holds.
     */
    public static String getFavoriteTrip() {
        return getSharedPrefs().getString(key_prefs_FAVORITE_TRIP, "");
    }

    public static void setFavoriteTrip(String value) {
        getSharedPrefsEditor().putString(key_prefs_FAVORITE_TRIP, value).commit();
    }

    public static void removeFavoriteTrip() {
        getSharedPrefsEditor().remove(key_prefs_FAVORITE_TRIP).commit();
    }

    public static String getFavoriteScheduleLink() {
        return getSharedPrefs().getString(key_prefs_FAVORITE_SCHEDULE_URL_EXTENTION, "");
    }

    public static void setFavoriteScheduleLink(String value) {
        getSharedPrefsEditor().putString(key_prefs_FAVORITE_SCHEDULE_URL_EXTENTION, value).commit();
    }

    public static void removeFavoriteScheduleLink() {
        getSharedPrefsEditor().remove(key_prefs_FAVORITE_SCHEDULE_URL_EXTENTION).commit();
    }

    public static String getFavoriteSchedule() {
        return getSharedPrefs().getString(key_prefs_FAVORITE_SCHEDULE, "");
    }

    public static void setFavoriteSchedule(String value) {
        getSharedPrefsEditor().putString(key_prefs_FAVORITE_SCHEDULE, value).commit();
    }

    public static void removeFavoriteSchedule() {
        getSharedPrefsEditor().remove(key_prefs_FAVORITE_SCHEDULE).commit();
    }

    /**
     * Returns an empty string when no currency has been saved.
     */
    public static String getCurrency(){
        return getSharedPrefs().getString(CURRENCY, "");
    }

    public static void setCurrency(String currency) {
        getSharedPrefsEditor().putString(CURRENCY, currency).commit();
    }

    public static String getCurrencySymbol(){
        return getSharedPrefs().getString(CURRENCY_SYMBOL, "");
    }

    public static void setCurrencySymbol(String currencySymbol) {
        getSharedPrefsEditor().putString(CURRENCY_SYMBOL, currencySymbol).commit();
    }

    /**
     * Stored as a long; the getter returns 0 when nothing has been written.
     */
    public static void setUploadPhotoDialogCount(long count){
        getSharedPrefsEditor().putLong(UPLOAD_PHOTO_DIALOG_COUNT,count).commit();
    }

    public static long getUploadPhotoDialogCount(){
        return getSharedPrefs().getLong(UPLOAD_PHOTO_DIALOG_COUNT,0);
    }

    /**
     * Uses the same long type and zero default as the count above, but its own key.
     */
    public static void setFirstPhotoUploadDialog(long count){
        getSharedPrefsEditor().putLong(UPLOAD_PHOTO_DIALOG_FIRST_LAUNCH,count).commit();
    }

    public static long getFirstPhotoUploadDialog(){
        return getSharedPrefs().getLong(UPLOAD_PHOTO_DIALOG_FIRST_LAUNCH,0);
    }

    public static String getHttp(){
        return "https://";
    }

}
