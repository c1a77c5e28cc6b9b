/*
 * Builds the settings fragment. It fills a personal list whose rows depend on whether TallatoSDK
 * reports a logged-in user, and a fixed more-info list of terms, privacy policy and
 * acknowledgments. When logged out, the only personal row is sign-in, which opens SignInActivity
 * for a result. A successful result marks a first-time login, starts a GetUserInfoRequest with
 * this fragment as listener, and flips MainActivity's static sign-in and sign-out menu items.
 * Either request callback rebuilds the personal list, and onResume drops a leftover sign-in row
 * once a login is detected.
 */
package co.tallato.oneticket.MVP.view.settings_screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.SettingsItem;
import co.tallato.MVP.View.settings.SettingsItemClickListener;
import co.tallato.MVP.View.settings.SettingsItemView;
import co.tallato.MVP.View.settings.SettingsViewImpl;
import co.tallato.MVP.View.settings.payment_methods.PaymentMethodsViewImpl;
import co.tallato.MVP.View.settings.pin.PinViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.oneticket.MVP.view.home_screen.HomeScreen;
import co.tallato.oneticket.MVP.view.photo_upload.PhotoStandardsScreen;
import co.tallato.oneticket.MVP.view.photo_upload.UploadAccountPhotoScreen;
import co.tallato.oneticket.MVP.view.settings_screen.purchase_history.PurchaseHistoryScreen;
import co.tallato.oneticket.MVP.view.settings_screen.ticket_storage.TicketStorageScreen;
import co.tallato.oneticket.MainActivity;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetUserInfoRequest;
import co.tallato.sdk.User;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

/**
 * Overrides the SettingsViewImpl hooks setPersonalSettingsOptions and setMoreInfoSettingsOptions,
 * and receives the user-info request that follows a successful sign-in.
 */
public class SettingsScreen extends SettingsViewImpl implements GetUserInfoRequest.GetUserInfoRequestListener {
    private static final String TAG = "SettingsScreen";
    @BindView(R.id.personalSettingsList)
    LinearLayout personalSettingsList;
    @BindView(R.id.moreInfoList)
    LinearLayout moreInfoList;
    @BindView(R.id.iv_branding_logo)
    ImageView brandingLogo;
    @BindView(R.id.tv_branding_name)
    TextView brandingName;
    @BindView(R.id.settingsTopView)
    LinearLayout settingsTopView;
    @BindView(R.id.moreInfoText)
    TextView moreInfoText;

    private Unbinder unbinder;
    /**
     * The sign-in row, added only in the logged-out branch and kept so handleSignInItem can remove
     * that exact view after login; it is null whenever no such row is held.
     */
    private SettingsItemView signItemItemView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the next lines, which use brandingLogo, brandingName and
        // moreInfoText and reach settingsTopView through setTopViewColor.
        unbinder = ButterKnife.bind(this, view);
        setTopViewColor(getResources().getColor(R.color.button_color));
        setBrandingForSettings();
        moreInfoText.setText(R.string.bytetoken_text);
    }

    /**
     * Applies one fixed logo and brand name with no condition, so the log line always reports
     * true.
     */
    public void setBrandingForSettings() {
        Log.i(TAG, "onViewCreated: byteToken?: true");
        brandingLogo.setBackground(getResources().getDrawable(R.drawable.ic_byte_token_logo));
        brandingName.setText(R.string.bytetoken_brand_name);
    }

    /**
     * What is placed in the Personal Settings.
     */
    @Override
    public void setPersonalSettingsOptions() {
        super.setPersonalSettingsOptions();
        // Logged in: the top view is shown, any old sign-in row is removed, and ten rows are
        // appended, from profile down to sign-out. Logged out: the top view is hidden and a single
        // sign-in row is appended.
        if (TallatoSDK.isLoggedIn()) {
            settingsTopView.setVisibility(View.VISIBLE);
            handleSignInItem();

            // Rows built with SettingsItemClickListener get the context, an index and the title.
            // This list uses indices 0 to 3 and the more-info list uses 4 and 5; every other row
            // has its own click handler.
            SettingsItem profileItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT)
                    .setTitle(R.string.settings_your_profile)
                    .setSettingsItemClickListener(new SettingsItemClickListener(getContext(), 0, getString(R.string.settings_your_profile))).build();
            personalSettingsList.addView(new SettingsItemView(getContext(), profileItem));

            SettingsItem changePwdItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.LOCK_OUTLINE)
                    .setTitle(R.string.settings_change_pwd)
                    .setSettingsItemClickListener(new SettingsItemClickListener(getContext(), 1, getString(R.string.settings_change_pwd))).build();
            personalSettingsList.addView(new SettingsItemView(getContext(), changePwdItem));

            // A tap passes a new PinViewImpl for R.id.container to
            // MasterActivity.switchFragmentsWithBackStack with true as the last argument. The
            // photo, storage, history, payment and sign-out rows use the same call.
            SettingsItem pinItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.LOCK_OUTLINE)
                    .setTitle(R.string.pin_lock)
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MasterActivity.switchFragmentsWithBackStack(R.id.container, new PinViewImpl(), true);
                        }
                    }).build();
            personalSettingsList.addView(new SettingsItemView(getContext(), pinItem));

            // Registers a freshly created SettingsScreen instance, not this one, with
            // UploadAccountPhotoScreen each time the logged-in list is built.
            UploadAccountPhotoScreen.setSettingsFragment(new SettingsScreen());
            SettingsItem accountPhoto = new SettingsItem.Builder()
                    .setIcon(MaterialDrawableBuilder.IconValue.CAMERA)
                    .setTitle(R.string.account_photo)
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MasterActivity.switchFragmentsWithBackStack(R.id.container, new PhotoStandardsScreen(), true);
                        }
                    }).build();
            personalSettingsList.addView(new SettingsItemView(getContext(), accountPhoto));

            SettingsItem ticketStorageItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.CLOUD_OUTLINE)
                    .setTitle(R.string.settings_ticket_strg)
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ticket storage, purchase history and payment methods each check
                            // isThereInternet on every tap. When it returns false, they show the
                            // connection dialog instead of opening their screen.
                            if (!isThereInternet()) {
                                showConnectionErrorDialog();
                            } else {
                                MasterActivity.switchFragmentsWithBackStack(R.id.container, new TicketStorageScreen(), true);
                            }
                        }
                    }).build();
            personalSettingsList.addView(new SettingsItemView(getContext(), ticketStorageItem));

            SettingsItem purchaseHistoryItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.FILE_OUTLINE)
                    .setTitle(R.string.settings_purchase_hist)
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isThereInternet()) {
                                showConnectionErrorDialog();
                            } else {
                                MasterActivity.switchFragmentsWithBackStack(R.id.container, new PurchaseHistoryScreen(), true);
                            }
                        }
                    }).build();
            personalSettingsList.addView(new SettingsItemView(getContext(), purchaseHistoryItem));

            SettingsItem paymentMethodsItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.CREDIT_CARD_MULTIPLE)
                    .setTitle(R.string.settings_payment_methods)
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isThereInternet()) {
                                showConnectionErrorDialog();
                            } else {
                                MasterActivity.switchFragmentsWithBackStack(R.id.container, new PaymentMethodsViewImpl(), true);
                            }
                        }
                    }).build();
            personalSettingsList.addView(new SettingsItemView(getContext(), paymentMethodsItem));

            SettingsItem notificationsItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.ALERT)
                    .setTitle(R.string.settings_notifications)
                    .setSettingsItemClickListener(new SettingsItemClickListener(getContext(), 2, getString(R.string.settings_notifications))).build();
            personalSettingsList.addView(new SettingsItemView(getContext(), notificationsItem));

            SettingsItem socialItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.SHARE_VARIANT)
                    .setTitle(R.string.settings_social_net)
                    .setSettingsItemClickListener(new SettingsItemClickListener(getContext(), 3, getString(R.string.settings_social_net))).build();
            personalSettingsList.addView(new SettingsItemView(getContext(), socialItem));

            SettingsItem singoutItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.LOGOUT)
                    .setTitle(R.string.settings_sign_out)
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Logout runs before the home screen is pushed. The static menu items
                            // are then swapped to sign-in shown and sign-out hidden, the reverse
                            // of what onActivityResult does after a login.
                            TallatoSDK.logout(getContext());
                            MasterActivity.switchFragmentsWithBackStack(R.id.container, new HomeScreen(), true);
                            MainActivity.signInItem.setVisible(true);
                            MainActivity.signOutItem.setVisible(false);
                        }
                    }).build();
            personalSettingsList.addView(new SettingsItemView(getContext(), singoutItem));

        } else {
            settingsTopView.setVisibility(View.GONE);
            SettingsItem signInItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.LOGIN)
                    .setTitle(getString(R.string.signin))
                    .setSettingsItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isThereInternet()) {
                                showConnectionErrorDialog();
                            } else {
                                login();
                            }
                        }
                    }).build();
            // Stored in the field so handleSignInItem can later remove this exact row from
            // personalSettingsList.
            signItemItemView = new SettingsItemView(getContext(), signInItem);
            personalSettingsList.addView(signItemItemView);
        }
    }

    /**
     * Handling sign in item ref near the end of life cycle on login.
     */
    private void handleSignInItem() {
        // Both checks are needed: the field is null when no sign-in row is held, and the row must
        // stay while the user is still logged out. Nulling the field after removal makes a second
        // call do nothing.
        if (signItemItemView != null && TallatoSDK.isLoggedIn()) {
            personalSettingsList.removeView(signItemItemView);
            signItemItemView = null;
        }
    }

    /**
     * What is placed in the More Info area
     */
    @Override
    public void setMoreInfoSettingsOptions() {
        super.setMoreInfoSettingsOptions();

        SettingsItem acknowledgmentsItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.CLIPBOARD_CHECK)
                .setTitle(getResources().getString(R.string.settings_ack))
                .setSettingsItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every field of R.string is handed over by reflection for LibsBuilder to
                        // read its library entries from. The resulting fragment has sorting, the
                        // app name, the about icon and the version enabled.
                        LibsBuilder f = new LibsBuilder()
                                //strings
                                .withFields(R.string.class.getFields())
                                .withAboutIconShown(true)
                                .withAboutVersionShown(true)
                                .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                                .withActivityTitle(getString(R.string.acknowledgments))
                                .withAboutAppName(getString(R.string.app_name))
                                .withSortEnabled(true);
                        // Only this row switches fragments through MainActivity rather than
                        // MasterActivity.
                        MainActivity.switchFragmentsWithBackStack(R.id.container, f.fragment(), true);
                    }
                }).build();

        SettingsItem tosItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.FILE_OUTLINE)
                .setTitle("Terms and Agreement")
                .setSettingsItemClickListener(new SettingsItemClickListener(getContext(), 4, "Terms and Agreement")).build();

        SettingsItem privacyPolicyItem = new SettingsItem.Builder().setIcon(MaterialDrawableBuilder.IconValue.FILE_OUTLINE)
                .setTitle("Privacy Policy")
                .setSettingsItemClickListener(new SettingsItemClickListener(getContext(), 5, "Privacy Policy")).build();

        // Rows are added in a different order than they are built: terms, privacy policy, then
        // acknowledgments last.
        moreInfoList.addView(new SettingsItemView(getContext(), tosItem));
        moreInfoList.addView(new SettingsItemView(getContext(), privacyPolicyItem));
        moreInfoList.addView(new SettingsItemView(getContext(), acknowledgmentsItem));
    }

    protected void showConnectionErrorDialog() {
        // Built on App.getActivity() rather than this fragment's context. The only button is the
        // negative one, whose callback dismisses the dialog.
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.dialog_dismiss)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume called");
        // Title is the literal "Settings", not a string resource.
        MainActivity.toolbar.setTitle("Settings");
        MasterActivity.setIsOnOneOfTheMainScreens(true);
        // Returning from SignInActivity resumes this fragment, so a successful login removes the
        // stale sign-in row here, before the user-info request rebuilds the list.
        handleSignInItem();
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super and clearing signItemItemView keeps handleSignInItem from later
        // trying to remove a view of the destroyed hierarchy.
        unbinder.unbind();
        signItemItemView = null;
        super.onDestroyView();
    }

    @Override
    public void onGetUserInfoRequestSuccess(User user) {
        // Name and email are stored in AppConstants before the view is updated and the personal
        // list is rebuilt for the logged-in state.
        AppConstants.setCurrentUserName(user.getFullName());
        AppConstants.setCurrentUserEmail(user.getEmail());
        setUserInfo(user);
        setPersonalSettingsOptions();
    }

    @Override
    public void onGetUserInfoRequestError(BMErrors bmErrors) {
        // A failure is logged and the personal list is still rebuilt, without the user's info.
        Log.d(TAG, "onGetUserInfoRequestError() called with: errors = [" + bmErrors + "]");
        setPersonalSettingsOptions();
    }

    protected void login() {
        Intent signInIntent = new Intent(getActivity(), SignInActivity.class);
        // The same request code 164 is matched in onActivityResult to recognize this sign-in
        // result.
        startActivityForResult(signInIntent, 164);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((MainActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
        // Every result is first forwarded to MainActivity. Only code 164 with RESULT_OK continues
        // to the login handling below; any other result stops after forwarding.
        if (requestCode == 164 && resultCode == Activity.RESULT_OK) {
            TallatoSDK.setIsFirstTimeLogin(true);
            // This fragment is the listener, so the request ends in onGetUserInfoRequestSuccess or
            // onGetUserInfoRequestError, and each of them rebuilds the personal list.
            new GetUserInfoRequest(App.getActivity(), this, getString(R.string.status_loading)).execute();
            MainActivity.signInItem.setVisible(false);
            MainActivity.signOutItem.setVisible(true);
        }
    }

}
