/*
 * Settings screen fragment. onViewCreated binds its views, has the presenter load the settings
 * options and register analytics, and fills in the user name, email, app name and version texts.
 * While resumed it registers a connectivity callback with the main activity; that callback writes
 * a static internet flag, which SettingsItemClickListener reads before opening a page, and the
 * callback is removed on pause. A second static flag records whether this screen has been resumed
 * and not yet destroyed. The presenter can push user info, top bar colour and branding visibility
 * back through the public methods.
 */
package co.tallato.MVP.View.settings;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.settings.SettingsPresenter;
import co.tallato.MVP.Presenter.settings.SettingsPresenterImpl;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.User;

import com.crashlytics.android.Crashlytics;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

public class SettingsViewImpl extends MvpFragment<SettingsView, SettingsPresenter> implements SettingsView {
    @BindView(R.id.settingsUserName) TextView settingsUserName;
    @BindView(R.id.settingsUserEmail) TextView settingsUserEmail;
    @BindView(R.id.appVersionTV) TextView appVersionTV;
    @BindView(R.id.appName) TextView appName;
    @BindView(R.id.settingsTopView) LinearLayout settingsTopView;
    @BindView(R.id.sdkVersionTV) TextView sdkVersionTV;
    @BindView(R.id.iv_branding_logo) ImageView brandingLogo;
    @BindView(R.id.tv_branding_name) TextView brandingName;

    private static final int LOG_IN_USE_TICKETS = 166;
    private Unbinder unbinder;
    private OnConnectionChangedListener connectionCallback;
    /**
     * Static so other classes can read it without a fragment reference. It keeps the last value
     * written even after this fragment is gone, and it starts as true.
     */
    private static boolean isThereInternet = true;
    private Connectivity currentNetStatus;
    /**
     * Set to true on resume and back to false only in onDestroy, so it stays true while the
     * fragment is paused or its view is destroyed.
     */
    private static boolean isFromSettingsScreen = false;

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before any bound field below is used. The Unbinder is kept so that
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);
        view.announceForAccessibility(getContext().getString(R.string.navigation_item_settings));
        presenter.getSettingsOptions();
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
        settingsUserName.setText(AppConstants.getCurrentUserName());
        settingsUserEmail.setText(AppConstants.getCurrentUserEmail());
        appVersionTV.setText(String.format("V %s", "1.0.2"));
        appName.setText(String.format("%s Mobile App", getContext().getResources().getString(R.string.app_name)));
        if ("One Ticket".equals("York")) {
            appName.setContentDescription(String.format("%s Mobile App", getContext().getResources().getString(R.string.app_name_description)));
        }
        sdkVersionTV.setText(String.format("SDK V %s", TallatoSDK.getSdkVersion(getActivity())));
    }

    @Override
    public void hideTallatoBranding(int visibility){
        brandingLogo.setVisibility(visibility);
        brandingName.setVisibility(visibility);
    }

    @Override
    public void setMoreInfoSettingsOptions() {
    }

    @Override
    public void setPersonalSettingsOptions() {
    }

    public static boolean isThereInternet() {
        return isThereInternet;
    }

    public static void setIsThereInternet(boolean isThereInternet) {
        SettingsViewImpl.isThereInternet = isThereInternet;
    }

    public static boolean isFromSettingsScreen() {
        return isFromSettingsScreen;
    }

    private void setupConnectionListening() {
        // A new listener object is made on each resume. onPause removes the one stored in
        // connectionCallback, so the add and remove calls must stay paired.
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivity) {
                if (connectivity != null) {
                    currentNetStatus = connectivity;
                    // Disconnected, unknown and suspended states count as no internet, and any
                    // other state sets the flag to true. A null connectivity also clears the flag.
                    if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                            || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                            || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                        setIsThereInternet(false);
                    } else {
                        setIsThereInternet(true);
                    }
                } else {
                    setIsThereInternet(false);
                }
            }
        };
    }

    /**
     * This only works while the view is bound, because settingsTopView is null before
     * onViewCreated and after onDestroyView.
     */
    public void setTopViewColor(@ColorInt int color) {
        settingsTopView.setBackgroundColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
        isFromSettingsScreen = true;
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        MasterActivity.toolbar.setTitle(getString(R.string.drawer_settings));
        // When a PIN is set, the presenter shows its dialog on every resume, including a return
        // from another screen.
        if (AppConstants.isPinSet()) {
            presenter.showPinDialog(getContext());
        }
        // The callback is rebuilt before it is added, so connectionCallback is not null when
        // addCallback runs here or when removeCallback runs in onPause.
        setupConnectionListening();
        MasterActivity.addCallback(connectionCallback);

    }

    @Override
    public void onPause() {
        super.onPause();
        MasterActivity.removeCallback(connectionCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset stop a repeated call from reaching unbind twice, which would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFromSettingsScreen = false;
    }

    public void setUserInfo(User user) {
        if (!"One Ticket".equals("Capital Metro")) {
            if (!"One Ticket".equals("One Ticket")) {
                Crashlytics.setUserIdentifier(user.getUuid());
            }
        }
        // The bound views are null outside the view lifecycle, so an update that arrives then is
        // skipped. onViewCreated reads the same AppConstants values when the view is next created.
        if (settingsUserName != null && settingsUserEmail != null) {
            settingsUserName.setText(AppConstants.getCurrentUserName());
            settingsUserEmail.setText(AppConstants.getCurrentUserEmail());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
