/*
 * Application subclass that, when the process starts, updates the security provider, picks the
 * client id and endpoint URLs for the current build type from string resources, hands them to the
 * SDK, starts the SDK, and then builds the Dagger network component from the chosen API URL. After
 * that it serves as a static registry: screens store the current activity, fragment manager, date
 * format and feature flags in static fields, and the inject overloads pass objects to the shared
 * component. The order of steps in onCreate matters, because both the SDK setup and the component
 * read the URLs that the switch assigns. Static getters return null or default values until the
 * matching setter, or onCreate, has run.
 */
package co.tallato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.webkit.CookieManager;

import co.tallato.DI.DaggerNetComponent;
import co.tallato.DI.NetComponent;
import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.NetModule;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.MVP.Presenter.home.HomePresenterImpl;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate;
import co.tallato.sdk.TallatoSDK;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.squareup.otto.Bus;

import de.talnolor.app.TalnolorApplication;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;

public class App extends TalnolorApplication {


    public static int ACTIVE_TILE = 151;
    public static int USE_TICKETS = 152;
    private static final String TAG = "App";
    /**
     * Filled by the build-type switch in onCreate, together with api_url, account_url and
     * redirect_uri, and read back through getClient_id.
     */
    protected static String client_id;
    private static String passwordUrl;
    private static String profileUrl;
    protected static String redirect_uri;
    protected static String api_url;
    protected static String account_url;
    private static SimpleDateFormat simpleDateFormat;
    /**
     * Holds a Class object rather than an instance, and stays null until setMainActivity is
     * called.
     */
    private static Class<?> mainActivity;
    private static boolean usesOriginAndDestination;
    /**
     * Keeps a strong reference to whichever activity last called setActivity, and goTov3Screen
     * launches from it.
     */
    private static Activity activity;
    private static CookieManager cookieManager;
    /**
     * Defaults to 0 until setNumberOfDifferentRoutes is called.
     */
    private static int numberOfDifferentRoutes;
    private static FragmentManager fragmentManager;
    private static Bus eventBus;

    private static Context context;
    private static String loginUrl;
    /**
     * Built in setUpMainDi and used by every inject overload, so any inject call made before
     * onCreate reaches that step throws NullPointerException.
     */
    private static NetComponent netComponent;
    private static boolean usesNativeNotification;
    public static String getClient_id() {
        return client_id;
    }

    public void onCreate(){
        super.onCreate();


        try {
            // Asks Google Play services to update the security provider, and the call blocks until
            // it finishes. Both failure types are only printed, so startup goes on with the
            // existing provider.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        cookieManager = CookieManager.getInstance();
        context = getApplicationContext();

        Log.d("BUILD TYPE", BuildConfig.BUILD_TYPE);

        //Setup the SDK Environment for back communications and the endpoints used
        switch (BuildConfig.BUILD_TYPE) {
            // Each case reads four string resources for one environment. BuildConfig sets
            // BUILD_TYPE to "release", so the release case runs, and it reads the same production
            // resources as the production case. A build type that matches no case leaves all four
            // fields null on a first start, and those nulls then reach setupEnvironment and
            // NetModule.
            case "uat":
                client_id = getResources().getString(R.string.client_id_uat);
                api_url = getResources().getString(R.string.uat_api_url);
                account_url = getResources().getString(R.string.uat_account_url);
                redirect_uri = getResources().getString(R.string.uat_redirect_uri);
                break;
            case "staging":
                client_id = getResources().getString(R.string.client_id_staging);
                api_url = getResources().getString(R.string.staging_api_url);
                account_url = getResources().getString(R.string.staging_account_url);
                redirect_uri = getResources().getString(R.string.staging_redirect_uri);
                break;
            case "alpha":
                client_id = getResources().getString(R.string.client_id_alpha);
                api_url = getResources().getString(R.string.alpha_api_url);
                account_url = getResources().getString(R.string.alpha_account_url);
                redirect_uri = getResources().getString(R.string.alpha_redirect_uri);
                break;
            case "production":
                client_id = getResources().getString(R.string.client_id_prod);
                api_url = getResources().getString(R.string.production_api_url);
                account_url = getResources().getString(R.string.production_account_url);
                redirect_uri = getResources().getString(R.string.production_redirect_uri);
                break;
            case "release":
                client_id = getResources().getString(R.string.client_id_prod);
                api_url = getResources().getString(R.string.production_api_url);
                account_url = getResources().getString(R.string.production_account_url);
                redirect_uri = getResources().getString(R.string.production_redirect_uri);
                break;
        }
        Log.d(TAG, "onCreate: "+client_id);
        // Called before initTallaToSDK, so the SDK already holds the environment values when
        // initialization begins.
        TallatoSDK.setupEnvironment(BuildConfig.ORGANIZATION_NAME, client_id, api_url, account_url, redirect_uri, false);

        initTallaToSDK();
        // setUpMainDi reads api_url, so this call has to stay after the switch.
        setUpMainDi();
    }

    private void setUpMainDi() {
        // AppModule receives this application and NetModule receives the API URL chosen in
        // onCreate. Calling this again replaces the component that every inject method uses.
        netComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(this))
                .netModule(new NetModule(api_url))
                .build();
    }

    public void setUpDependencyInjection(){
    }

    /**
     * This method initializes the TallatoSDK
     */

    private void initTallaToSDK() {
        // Any exception thrown while starting the SDK or turning off error alerts is printed and
        // swallowed, so the Crashlytics check below still runs.
        try {
            TallatoSDK.initInBackground(getApplicationContext());
            TallatoSDK.setAlertOnErrors(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Initialize Crashlytics only when the SDK organization differs from this build's organization.
        if (TallatoSDK.isInitialized() && !TallatoSDK.SDKUtility.getOrganization().equals(BuildConfig.ORGANIZATION_NAME)) {
            // Registers Crashlytics with Fabric for this application. isInitialized is checked
            // first, so getOrganization is only consulted once the SDK reports that it is ready.
            Fabric.with(this, new Crashlytics());
        }



        // Logging only, because being logged in or not changes nothing else here.
        if (TallatoSDK.isInitialized() && TallatoSDK.isLoggedIn()) {
            Log.d(TAG, "logged in and initialized");
        }



    }

    public static void goTov3Screen() {
        // Starts the container activity from the stored activity. setActivity must have been
        // called first, otherwise activity is null and this call throws NullPointerException.
        activity.startActivity(new Intent(getActivity(), V3ActivityContainer.class));
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        App.activity = activity;
    }

    public static Class<?> getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(Class<?> mainActivity) {
        App.mainActivity = mainActivity;
    }

    public static SimpleDateFormat getSimpleDateFormat() {
        return simpleDateFormat;
    }

    public static void setSimpleDateFormat(SimpleDateFormat simpleDateFormat) {
        App.simpleDateFormat = simpleDateFormat;
    }

    public static void setUsesOriginAndDestination(boolean originAndDestination) {
        usesOriginAndDestination = originAndDestination;
    }

    public static boolean isUsesOriginAndDestination() {
        return usesOriginAndDestination;
    }

    public static void setSupportFragmentManager(FragmentManager supportFragmentManager) {
        fragmentManager = supportFragmentManager;
    }

    public static FragmentManager getSupporFragmentManager() {
        return fragmentManager;
    }

    public static Bus getEventBus() {
        // Created on the first call, and every later call returns the same Bus, so all
        // registrations and posts share one instance.
        if (eventBus == null) {
            eventBus = new Bus();
        }
        return eventBus;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installs the secondary dex files as soon as the base context is attached, before
        // onCreate, so classes stored in them can load during startup.
        MultiDex.install(this);

    }

    public static int getNumberOfDifferentRoutes() {
        return numberOfDifferentRoutes;
    }

    public static void setNumberOfDifferentRoutes(int numberOfDifferentRoutes) {
        App.numberOfDifferentRoutes = numberOfDifferentRoutes;
    }

    public static void setEventname(SharedPreferences preferences, String eventName) {
        // commit writes synchronously on the calling thread and its boolean result is ignored. The
        // key is fixed, so each call overwrites the previously stored event name.
        preferences.edit().putString("eventNameSharedPref", eventName).commit();
    }

    public static void setUsesNativeNotification(boolean usesNativeNotification) {
        App.usesNativeNotification = usesNativeNotification;
    }

    public static boolean isUsesNativeNotification() {
        return usesNativeNotification;
    }

    public static CookieManager getCookieManager() {
        return cookieManager;
    }

    public static void setCookieManager(CookieManager cookieManager) {
        // Replaces the CookieManager.getInstance value captured in onCreate.
        App.cookieManager = cookieManager;
    }


    /**
     * Each inject overload hands its target to the component, which fills in that target's
     * injected fields. All of them except the ConfirmPurchasePresenterImpl and
     * UseTicketsPresenterNew overloads log the call first, and all of them need onCreate to have
     * built netComponent.
     */
    public static void inject(ConfirmPurchaseViewImpl confirmPurchaseViewImpl) {
        Log.d(TAG, "inject() called with: confirmPurchaseViewImpl = [" + confirmPurchaseViewImpl + "]");
         netComponent.inject(confirmPurchaseViewImpl);

    }

    public static void inject(MasterActivity masterActivity) {
        Log.d(TAG, "inject() called with: masterActivity = [" + masterActivity + "]");
        netComponent.inject(masterActivity);
    }

    public static void inject(AvailablePassTileDelegate availablePassTileDelegate) {
        Log.d(TAG, "inject() called with: availablePassTileDelegate = [" + availablePassTileDelegate + "]");
        netComponent.inject(availablePassTileDelegate);
    }

    public static void inject(HomePresenterImpl homePresenter) {
        Log.d(TAG, "inject() called with: homePresenter = [" + homePresenter + "]");
        netComponent.inject(homePresenter);

    }

    public static void inject(ConfirmPurchasePresenterImpl confirmPurchasePresenter) {
        netComponent.inject(confirmPurchasePresenter);
    }

    public static void inject(PurchaseHistoryPresenterImpl purchaseHistoryPresenter) {
        Log.d(TAG, "inject() called with: purchaseHistoryPresenter = [" + purchaseHistoryPresenter + "]");
        netComponent.inject(purchaseHistoryPresenter);
    }

    public static void inject(NotificationsPresenterImpl notificationsPresenter) {
        Log.d(TAG, "inject() called with: notificationsPresenter = [" + notificationsPresenter + "]");
        netComponent.inject(notificationsPresenter);
    }

    public static void inject(PaymentMethodsPresenterImpl paymentMethodsPresenter) {
        Log.d(TAG, "inject() called with: purchaseHistoryPresenter = [" + paymentMethodsPresenter + "]");
        netComponent.inject(paymentMethodsPresenter);
    }

    public static void setNetComponent(NetComponent netComponent) {
        // Replaces the component built in setUpMainDi, and every inject call after this one uses
        // the new component.
        App.netComponent = netComponent;
    }

    public static void inject(UseTicketsPresenterImpl useTicketsPresenter) {
        Log.d(TAG, "inject() called with: useTicketsPresenter = [" + useTicketsPresenter + "]");
        netComponent.inject(useTicketsPresenter);
    }

    public static void inject(UseTicketsPresenterNew utpn) {
        netComponent.inject(utpn);
    }
}
