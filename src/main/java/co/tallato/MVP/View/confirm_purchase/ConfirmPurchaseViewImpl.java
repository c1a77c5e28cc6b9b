/*
 * Confirm-purchase screen: it lists the cart items passed in its arguments with a total, loads the
 * user's saved cards while the device is online, and leads the user through a chain of dialogs
 * before handing the order to the presenter. onViewCreated reads the order and products from the
 * arguments. onResume registers a connectivity callback which, once connected and logged in, asks
 * the presenter to load cards. The presenter answers through displayCards, which fills and sizes
 * the card list. Tapping a card may open a storage-location dialog, then opens a confirmation
 * dialog and possibly a CVV dialog, and ends in presenter.processOrder, which is answered by
 * showSuccess or showFailure. selectedCard, currentOrder and the dialog fields are shared across
 * these callbacks; the callback is removed in onPause and the dialogs are dismissed in
 * onDestroyView.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenter;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.MVP.View.buy_tickets.BuyTicketsCartAdapter;
import co.tallato.MVP.View.settings.payment_methods.AddCard;
import co.tallato.MVP.View.settings.payment_methods.rec_view.PayPalAdapter;
import co.tallato.MVP.View.split_payment.SplitPaymentScreenImpl;
import co.tallato.MVP.View.use_tickets.UseTicketsNewImpl;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Pojo.PayPalAccount;
import co.tallato.sdk.Product;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.dropin.view.PaymentButton;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Mosby's MvpFragment supplies the presenter field through createPresenter. The fragment is also
 * the card list's item click listener, so card taps arrive in onItemClick.
 */
public class ConfirmPurchaseViewImpl
        extends MvpFragment<ConfirmPurchaseView, ConfirmPurchasePresenter>
        implements ConfirmPurchaseView, AdapterView.OnItemClickListener {

    private static final String TAG = "ConfirmPurchaseViewImpl";
    /**
     * Argument key used both to read the order here and to pass it on to the split payment screen.
     */
    private static final String KEY_ORDER = "ORDER";
    /**
     * Preference flag that is set true by setTicketLocationSavedPreferenceToCloud and by the
     * confirm dialog's positive button; while it is false, a card tap goes through the
     * storage-location dialog first.
     */
    private static final String KEY_STORAGE_PREFERENCE_SEEN = "storagePreferenceSeen";
    /**
     * The card list and its label are shown or hidden together by handlePaymentMethodVisibility.
     */
    @BindViews({R.id.lv_payment_method, R.id.tv_label_payment_method})
    List<View> paymentViews;

    /**
     * Set by onItemClick and read by the confirm, CVV, success and retry paths; null when no card
     * was tapped.
     */
    private Card selectedCard;
    /**
     * Assigned by displayCards; its size decides whether split payment is offered.
     */
    private ArrayList<Card> cardList;
    /**
     * Nested product lists taken from the PRODUCTS_IN_CART argument and handed to the cart
     * adapter.
     */
    private ArrayList<ArrayList<Product>> productList;
    private Fragment homeFragment;

    @BindView(R.id.lv_payment_method)
    ListView cardListView;

    @BindView(R.id.lv_shopping_cart)
    ListView cartListView;

    @BindView(R.id.btn_split_payment)
    Button splitPaymentButton;

    /**
     * Not bound by ButterKnife because it sits in the footer layout that is inflated at runtime.
     */
    TextView totalText;

    /**
     * Reusable actions that ButterKnife.apply runs on each view of a bound list; index is the
     * view's position in that list.
     */
    static final ButterKnife.Action<View> VISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.VISIBLE);
        }
    };
    static final ButterKnife.Action<View> INVISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.INVISIBLE);
        }
    };
    static final ButterKnife.Action<View> GONE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.GONE);
        }
    };

    @BindView(R.id.ppBtnProgressBar)
    ProgressBar ppBtnProgressBar;
    /**
     * Static button that onBrainTreeInitSuccess initializes once with the Braintree instance and
     * shows, and that onBrainTreeInitFailure hides.
     */
    public static PaymentButton addPayPalButton;

    /**
     * Offline banner; the show/hide methods null-check it, so a connectivity change that arrives
     * before binding does nothing.
     */
    @BindView(R.id.confirmPurchaseOfflineView)
    LinearLayout confirmPurchaseOfflineView;

    @BindView(R.id.payPalButtonLayout)
    LinearLayout payPalButtonLayout;
    @BindView(R.id.payPalRecView)
    RecyclerView payPalRecView;

    private BuyTicketsCartAdapter cartAdapter;
    private ConfirmPurchasePaymentAdapter cardAdapter;
    private PayPalAdapter payPalAdapter;

    /**
     * Kept so onDestroyView can dismiss a retry Snackbar that is still shown.
     */
    private Snackbar snackbar;
    private Order currentOrder;
    /**
     * Rebuilt on every onResume and removed in onPause, so it is registered only while the
     * fragment is resumed.
     */
    private OnConnectionChangedListener connectionCallback;
    /**
     * Read once in onViewCreated and reapplied to the shared toolbar on each resume.
     */
    private String titleString;
    private Context context;
    private ProgressDialog progressDialog;

    /**
     * Root view, used as the anchor for Snackbars.
     */
    private View thisScreen;
    /**
     * The dialog fields are kept so repeat taps can check isShowing and onDestroyView can dismiss
     * them.
     */
    private MaterialDialog confirmDialog;
    private MaterialDialog cvvDialog;
    /**
     * Guards the one-time initialize of the payment button; it is reset in onViewCreated so each
     * new view initializes again.
     */
    private boolean isBrainTreeInitialized = false;
    private String cvv = "";
    public boolean agreedToTerms = false;
    private String confirmPurchaseConfirmDialogBody;
    private MaterialDialog ticketSaveLocationDialog;
    private MaterialDialog deviceVsCloudStorageDialog;

    /**
     * Snapshot taken in onCreate and used by showConfirmPurchaseDialog, while onItemClick reads
     * the preference fresh.
     */
    private boolean hasViewedPreferenceDialog;

    @Inject
    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the next line reads preferences; otherwise the field is still
        // null.
        App.inject(this);
        // Defaults to false, so on first use the storage-location dialog is shown.
        hasViewedPreferenceDialog = preferences.getBoolean(KEY_STORAGE_PREFERENCE_SEEN, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.screen_confirm_purchase, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        context = getActivity();

        // Binding must come before setupCartListView, which uses the bound cartListView.
        ButterKnife.bind(this, rootView);
        // Analytics are registered unless the SDK's organization equals the string compared here.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
        createProgressDialog();
        thisScreen = rootView;
        titleString = getString(R.string.confirm_purchase);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
        Bundle arguments = getArguments();

        // The arguments must be non-null; onResume reads the order from them again.
        currentOrder = arguments.getParcelable(KEY_ORDER);
        productList = (ArrayList<ArrayList<Product>>) arguments.get("PRODUCTS_IN_CART");
        // Without products the cart list and its total footer are not set up at all.
        if (productList != null) {
            setupCartListView(rootView);
        }
        isBrainTreeInitialized = false;
        rootView.announceForAccessibility(getContext().getString(R.string.confirm_purchase));
    }

    private void setupConnectionListening() {
        connectionCallback = new OnConnectionChangedListener() {

            @Override
            public void onConnectionChanged(Connectivity connectivity) {
                // DISCONNECTED, UNKNOWN and SUSPENDED count as offline; any other state,
                // CONNECTING included, takes the else branch and triggers a card load.
                if (connectivity.getState().equals(NetworkInfo.State.DISCONNECTED)
                        || connectivity.getState().equals(NetworkInfo.State.UNKNOWN)
                        || connectivity.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    showOfflineView();
                    hideLoading();
                    // Split payment is hidden while offline; displayCards shows it again once it
                    // gets more than one card.
                    splitPaymentButton.setVisibility(View.GONE);
                } else {
                    if (TallatoSDK.isLoggedIn()) {
                        presenter.loadCards(getActivity());
                        // The progress dialog stays up until hideLoading is called.
                        showLoading();
                    } else {
                        Intent intent = new Intent(context, SignInActivity.class);
                        // The sign-in screen is started from the host activity with request code
                        // 16, so its result goes to the activity's onActivityResult, not to this
                        // fragment.
                        getActivity().startActivityForResult(new Intent(getActivity(), SignInActivity.class), 16);
                    }
                    // The offline banner is hidden both when logged in and when sent to sign in.
                    hideOfflineView();
                }
            }
        };
    }

    @Override
    public void hideOfflineView() {
        if (confirmPurchaseOfflineView != null) {
            confirmPurchaseOfflineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOfflineView() {
        if (confirmPurchaseOfflineView != null) {
            confirmPurchaseOfflineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeOfflineViewColor(String color) {
        if (confirmPurchaseOfflineView != null && color != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for a string it cannot parse.
            confirmPurchaseOfflineView.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops connectivity updates while paused; onResume registers a fresh callback.
        unSubscribeNetworkScanning();
    }

    private void unSubscribeNetworkScanning() {
        // The same listener instance that was added must be passed here for removal to take
        // effect.
        MasterActivity.removeCallback(connectionCallback);
    }

    private void initNetworkScanning() {
        MasterActivity.addCallback(connectionCallback);
    }

    private void createProgressDialog() {
        // Created once per view; indeterminate because the load gives no progress amount.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the drawer menu and checks the buy-tickets item so the drawer matches this
        // screen after returning to it.
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        currentOrder = getArguments().getParcelable(KEY_ORDER);
        MasterActivity.toolbar.setTitle(titleString);
        NavigationDrawerMasterActivity.navigationView.setCheckedItem(R.id.nav_buy_tickets);
        Log.d(TAG, "onResumeCalled");

        // A new listener is built before registering, so the one removed in the next onPause is
        // this one.
        setupConnectionListening();
        initNetworkScanning();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setupCartListView(View view) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.footer_confirm_purchase_ticket_list, cartListView, false);
        // On older platform versions addFooterView must be called before setAdapter, so this order
        // has to stay.
        cartListView.addFooterView(footer);
        cartAdapter = new BuyTicketsCartAdapter(getActivity(), productList, null);
        cartListView.setAdapter(cartAdapter);
        if (currentOrder != null) {
            totalText = (TextView) view.findViewById(R.id.footer_tv_total);
            // The order amount goes through Utils.changePennyToDollar with the app's currency
            // symbol and code and is appended after the localized total label.
            totalText.setText(context.getString(R.string.total) + Utils.changePennyToDollar(currentOrder.getOrderAmount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        }
    }

    @Override
    public ConfirmPurchasePresenter createPresenter() {
        // Called by Mosby to create a new presenter for this view.
        return new ConfirmPurchasePresenterImpl();
    }

    @Override
    public void displayCards(ArrayList<Card> cards) {
        // cards must be non-null here, since its size is read at once.
        Log.d(TAG, "displayCards() called with: cards = [" + cards.size() + "]");
        this.cardList = cards;
        // Split payment needs at least two cards, for example 2 shows the button and 1 leaves it
        // as it was.
        if (cardList.size() > 1) {
            splitPaymentButton.setVisibility(View.VISIBLE);
        }
        handlePaymentMethodVisibility(cards.size());
    }

    @Override
    public void handlePaymentMethodVisibility(int cardSize) {
        Log.d("cardSize", "handlePaymentMethodVisibility() called with: size = [" + cardSize + "]");
        // With zero cards both the label and the list are set to GONE.
        if (cardSize > 0) {
            ButterKnife.apply(paymentViews, VISIBLE);
            // A new adapter is built on each call from the current cardList.
            cardAdapter = new ConfirmPurchasePaymentAdapter(context, cardList);
            cardListView.setAdapter(cardAdapter);
            cardListView.setOnItemClickListener(this);
            ListAdapter listAdapter = cardListView.getAdapter();
            if (listAdapter == null) {

                return;
            }

            // Size the list to fit all of its rows
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(cardListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View view = null;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // The previous row is passed as convertView, so the adapter may reuse one view
                // object for every measurement.
                view = listAdapter.getView(i, view, cardListView);

                if (i == 0) {
                    // Only the first row needs layout params; if the adapter reuses that view,
                    // later rows already carry them.
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = cardListView.getLayoutParams();
            // Dividers sit between rows only: 3 rows of 100px with a 2px divider give 300 + 2 * 2
            // = 304px.
            params.height = totalHeight + (cardListView.getDividerHeight() * (listAdapter.getCount() - 1));
            cardListView.setLayoutParams(params);

        } else {
            ButterKnife.apply(paymentViews, GONE);
        }
    }

    @Override
    public void showSuccess(Passes orderSuccess) {

        // The plural is picked by the number of passes; the result is a format string that
        // String.format fills below with the count and the formatted total.
        String subtext = getResources().getQuantityString(R.plurals.purchase_subtext_splitcards, orderSuccess.getPasses().size());


        // With a card the text names its type and last four digits; with no tapped card it uses
        // the with_paypal text instead.
        if (selectedCard != null) {
            subtext = subtext + " " + selectedCard.getTypeName() + " " + getResources().getString(R.string.ending_in) + " " + selectedCard.getLastFour();
        } else {
            subtext = subtext + " " + getResources().getString(R.string.with_paypal);
        }

        // Any exception while building or showing the dialog is logged and otherwise ignored, so
        // the screen stays as it is.
        try {
            new MaterialDialog.Builder(context)
                    .title(R.string.confirm_purchase_dialog_title_success)
                    .positiveText("OK")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            MasterActivity.switchFragmentsWithBackStack(R.id.container, new UseTicketsNewImpl(), true);
                        }
                    })
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            MasterActivity.switchFragmentsWithBackStack(R.id.container, new UseTicketsNewImpl(), true);
                        }
                    })
                    .content(String.format(subtext, orderSuccess.getPasses().size(), Utils.changePennyToDollar(currentOrder.totalCostInCentsOfAllProducts(), "$", "USD")))
                    .show();
        } catch (Exception ex) {
            Log.e("ConfirmPurchaseViewImpl", "Error displaying the dialog due to exception : " + ex.getMessage());
        }
    }

    @Override
    public void showFailure(String message) {
        snackbar = Snackbar.make(thisScreen, message, Snackbar.LENGTH_LONG)
                .setActionTextColor(Color.YELLOW)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.processOrder(getActivity(), selectedCard, currentOrder);
                    }
                });
        snackbar.show();
    }

    @Override
    public void showLoading() {
        // Shows both the inline progress bar and the blocking progress dialog.
        ppBtnProgressBar.setVisibility(View.VISIBLE);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that is showing; the inline bar is hidden either way.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ppBtnProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showConfirmPurchaseDialog() {
        // Ignores a repeat call while the storage-location dialog is already open.
        if ((ticketSaveLocationDialog != null) && (ticketSaveLocationDialog.isShowing())) {
            return;
        }
        // Uses the snapshot from onCreate, not a fresh read of the preference.
        if (!hasViewedPreferenceDialog) {
            ticketSaveLocationDialog = new MaterialDialog.Builder(App.getActivity())
                    .customView(R.layout.dialog_ticket_save_location_layout, false)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.dialog_cancel)
                    .show();

            // null when the dialog has no custom view, in which case no info listener is set.
            final View moreInfoIcon = ticketSaveLocationDialog.getCustomView() != null ? ticketSaveLocationDialog.getCustomView()
                    .findViewById(R.id.dialog_ticket_save_location_more_info_icon) : null;
            //Set Positive Button Instance
            View actionButton = ticketSaveLocationDialog.getActionButton(DialogAction.POSITIVE);
            //Find RadioGroup
            final RadioGroup cloudDeviceGroup = (RadioGroup) ticketSaveLocationDialog.getCustomView()
                    .findViewById(R.id.dialog_ticket_save_location_radio_group);

            if (moreInfoIcon != null) {
                moreInfoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeviceVsCloudStorageDialog();
                    }
                });
            }

            // Preselect the radio button from the saved preference
            cloudDeviceGroup.check(AppConstants.getIsPreferenceSavedToCloud() ? R.id.dialog_ticket_save_location_cloud_radio : R.id.dialog_ticket_save_location_device_radio);
            //Set on click listener
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Check which radio button was clicked
                    boolean isCloudSaved = (cloudDeviceGroup.getCheckedRadioButtonId() == R.id.dialog_ticket_save_location_cloud_radio);
                    // Stores the choice and marks the preference as seen; the
                    // hasViewedPreferenceDialog snapshot is left unchanged.
                    setTicketLocationSavedPreferenceToCloud(isCloudSaved);
                    ticketSaveLocationDialog.dismiss();
                    // Let the user know what we are about to purchase.
                    displayConfirmPurchaseDialog(selectedCard);
                }
            });
        } else {
            // Let the user know what we are about to purchase.
            displayConfirmPurchaseDialog(selectedCard);
        }
    }

    @NonNull
    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    /**
     * The parameter shadows the field and is captured by the callbacks; it must be non-null
     * because its type name and last four digits fill the text.
     */
    private void displayConfirmPurchaseDialog(final Card selectedCard) {
        confirmDialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_confirm_purchase_title)
                .customView(R.layout.confirm_purchase_dialog, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Set the flag that indicates we've seen the ticket storage location preference dialog.
                        preferences.edit().putBoolean(KEY_STORAGE_PREFERENCE_SEEN, true).apply();
                        // Check if this Card has a CVV required
                        if (selectedCard.getCvvRequired()) {
                            // With a required CVV, processOrder is deferred to the CVV dialog's
                            // confirm button.
                            createRequiredCvnDialog();
                        } else {
                            presenter.processOrder(getActivity(), selectedCard, currentOrder);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
        View view = confirmDialog.getCustomView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.content);
            // Text is the formatted order amount, then the content string, then the card type and
            // last four digits.
            textView.setText(
                    Utils.changePennyToDollar(currentOrder.getOrderAmount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()) + " "
                            + getResources().getString(R.string.dialog_confirm_purchase_content) + selectedCard.getTypeName() + " " + selectedCard.getLastFour());
            CheckBox confirmPurchaseCheckBox = (CheckBox) view.findViewById(R.id.confirmPurchaseCheckBox);
            confirmPurchaseCheckBox.setVisibility(View.GONE);
        }
    }

    public void setTicketLocationSavedPreferenceToCloud(boolean isCloudSaved) {
        // The choice goes to AppConstants, and the seen flag goes to preferences.
        AppConstants.setIsPreferenceSavedToCloud(isCloudSaved);
        preferences.edit().putBoolean(KEY_STORAGE_PREFERENCE_SEEN, true).apply();
    }

    public void showDeviceVsCloudStorageDialog() {
        // Ignores a repeat tap on the info icon while the explanation is open.
        if ((deviceVsCloudStorageDialog != null) && (deviceVsCloudStorageDialog.isShowing())) return;

        deviceVsCloudStorageDialog = new MaterialDialog.Builder(App.getActivity())
                .customView(R.layout.dialog_device_vs_cloud_storage, false)
                .negativeText(R.string.back)
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every item of the card adapter is a Card.
        selectedCard = (Card) parent.getItemAtPosition(position);
        Log.d(TAG, "onItemClick() called with: parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");

        // Reads the preference directly, so a choice saved earlier in this fragment skips the
        // storage-location dialog.
        if (!preferences.getBoolean(KEY_STORAGE_PREFERENCE_SEEN, false)) {
            showConfirmPurchaseDialog();
        } else {
            // Prevents a second confirmation dialog from being stacked over an open one.
            if ((confirmDialog != null) && (confirmDialog.isShowing())) return;
            // Let the user know what we are about to purchase.
            displayConfirmPurchaseDialog(selectedCard);
        }
    }

    protected void createRequiredCvnDialog() {
        cvvDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.cvv_dialog, false)
                .title(R.string.creditcards_required_cvv_title)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The code is read from the dialog only when confirm is pressed.
                        EditText cvvEditText = (EditText) cvvDialog.getCustomView().findViewById(R.id.required_cvn_edittext);
                        cvv = cvvEditText.getText().toString();
                        if (cvv != null) {
                            // The typed code, possibly empty, is set on the card before the order
                            // is processed.
                            selectedCard.setCvv(cvv);
                            presenter.processOrder(getActivity(), selectedCard, currentOrder);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Cancelling removes this card from the order rather than processing it.
                        currentOrder.removeCard(selectedCard);
                    }
                })
                .show();
        View view = cvvDialog.getCustomView();
        if (view != null) {
            TextView requiredCvnText = (TextView) view.findViewById(R.id.required_cvn_text);
            // The 4-digit prompt is used only when the type name equals the compared string; every
            // other type gets the 3-digit prompt.
            if (!selectedCard.getTypeName().equals("American Express")) {
                requiredCvnText.setText("'" + selectedCard.getNickname() + "' (" + selectedCard.getTypeName() + " *" + selectedCard.getLastFour() + ") " + getString(R.string.creditcards_required_3_cvv_text));
            } else if (selectedCard.getTypeName().equals("American Express")) {
                requiredCvnText.setText("'" + selectedCard.getNickname() + "' (" + selectedCard.getTypeName() + " *" + selectedCard.getLastFour() + ") " + getString(R.string.creditcards_required_4_cvv_text));
            }

        }
    }

    @OnClick(R.id.btn_split_payment)
    void goToSplitPayment() {
        // Closes any confirmation dialog before leaving this screen.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Fewer than two cards shows a Snackbar instead of navigating.
        if (cardList.size() <= 1) {
            Snackbar.make(thisScreen, "This requires multiple cards associated with your account", Snackbar.LENGTH_LONG).show();
            Log.d(TAG, "card size:  " + cardList.size());

        } else {
            SplitPaymentScreenImpl splitPaymentFragment = new SplitPaymentScreenImpl();
            Bundle bundle = new Bundle();
            // The split payment screen receives the cards under CARDS and the order under the same
            // KEY_ORDER key.
            bundle.putSerializable("CARDS", cardList);
            bundle.putParcelable(KEY_ORDER, currentOrder);
            splitPaymentFragment.setArguments(bundle);
            // Added to the back stack so Back returns to this screen.
            MasterActivity.switchFragmentsWithBackStack(R.id.container, splitPaymentFragment, true);
        }
    }

    @OnClick(R.id.btn_add_payment_method)
    void goToAddCard() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Also pushed onto the back stack so Back returns here after a card is added.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new AddCard(), true);
    }


    private String getConfirmPurchaseConfirmDialogBody() {
        return confirmPurchaseConfirmDialogBody;
    }

    public void setConfirmPurchaseConfirmDialogBody(String confirmPurchaseConfirmDialogBody) {
        this.confirmPurchaseConfirmDialogBody = confirmPurchaseConfirmDialogBody;
    }

    @Override
    public void setPayPalAccounts(ArrayList<PayPalAccount> paypal_accounts_list) {
        Log.d(TAG, "setPayPalAccounts() called with: paypal_accounts_list.size() = [" + paypal_accounts_list.size() + "]");
    }


    private void setUpPayPalRecView() {
        Log.d(TAG, "setUpPayPalRecView() called.");
        // The adapter gets the presenter and the current order so its rows can act on that order.
        payPalRecView.setLayoutManager(new LinearLayoutManager(getContext()));
        payPalAdapter.setPresenter(presenter);
        payPalAdapter.setOrder(currentOrder);
        payPalRecView.setAdapter(payPalAdapter);
        payPalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPayPalInitSuccess() {
        Log.d(TAG, "onPayPalInitSuccess() called.");
        setUpPayPalRecView();
    }

    @Override
    public void onBrainTreeInitSuccess(Braintree braintree) {
        Log.d(TAG, "onBrainTreeInitSuccess() called with: braintree = [" + braintree + "]");
        if (addPayPalButton != null && braintree != null) {
            // Initialize runs at most once per view, guarded by the flag reset in onViewCreated.
            if (!isBrainTreeInitialized) {
                addPayPalButton.initialize(getActivity(), braintree);
                isBrainTreeInitialized = true;
            }
        }
        // The progress bar is hidden whether or not initialize ran on this call.
        ppBtnProgressBar.setVisibility(View.GONE);
        addPayPalButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddPayPalAccountSuccess() {
        Log.d(TAG, "onAddPayPalAccountSuccess()");
        // Reloads payment methods so the newly added account appears.
        presenter.loadCards(getActivity());
    }

    @Override
    public void onPayPalAccountRemovalSuccess() {

    }

    @Override
    public void onBrainTreeInitFailure() {
        Log.d(TAG, "onBrainTreeInitFailure()");
        ppBtnProgressBar.setVisibility(View.GONE);
        addPayPalButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView: " );
        // The presenter drops its Braintree listeners so no callbacks reach this destroyed view.
        presenter.removeBrainTreeListeners();
        // Open Snackbar and dialogs are dismissed so none outlives the view it was shown over.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (ticketSaveLocationDialog != null) {
            ticketSaveLocationDialog.dismiss();
        }
        if (cvvDialog != null) {
            cvvDialog.dismiss();
        }
    }

    public Fragment getHomeFragment() {
        return homeFragment;
    }

    public void setHomeFragment(Fragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
