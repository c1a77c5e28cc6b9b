/*
 * Shows the purchase confirmation: the cart and order total come from the fragment arguments, and
 * the saved cards are loaded by the presenter once the connection listener reports a live network.
 * The presenter returns those cards through displayCards. Tapping a card runs a chain of dialogs:
 * a ticket-storage choice the first time, then a confirmation, then a code prompt if the card
 * needs one. The chain ends in presenter.processOrder with the selected card and currentOrder.
 * onResume builds the connection listener and registers it with MasterActivity, and onPause
 * removes it. Results come back through showSuccess and showFailure.
 */
package co.tallato.oneticket.MVP.view.confirm_purchase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import co.tallato.MVP.View.settings.payment_methods.AddCard;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.oneticket.Helpers.OneTicketApplication;
import co.tallato.oneticket.MVP.presenter.confirm_purchase.ConfirmPurchasePresenter;
import co.tallato.oneticket.MVP.presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.oneticket.MVP.view.split_payment.SplitPaymentScreenImpl;
import co.tallato.oneticket.MVP.view.use_tickets.SelectTripsScreen;
import co.tallato.oneticket.MainActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Product;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ConfirmPurchaseScreenImpl extends MvpFragment<ConfirmPurchaseScreen, ConfirmPurchasePresenter> implements ConfirmPurchaseScreen, AdapterView.OnItemClickListener {

    /**
     * Preference flag that is set when a purchase is confirmed; while it is false, tapping a card
     * opens the ticket storage dialog first.
     */
    private static final String KEY_STORAGE_PREFERENCE_SEEN = "storagePreferenceSeen";
    private Context context;
    /**
     * Read from the arguments under KEY_ORDER in both onViewCreated and onResume; the same object
     * goes to the presenter and to the split-payment screen.
     */
    private Order currentOrder;
    /**
     * Last code typed into the code dialog; it is copied onto selectedCard before the order is
     * processed.
     */
    private String cvv = "";
    /**
     * Cart rows from the "PRODUCTS_IN_CART" argument, as lists of products; the cart list is built
     * only when this is present.
     */
    private ArrayList<ArrayList<Product>> productList;
    private OnConnectionChangedListener connectionCallback;
    public boolean agreedToTerms = false;
    /**
     * Last state reported by the connection callback; it is null until the first report, and
     * checksplitButtonVisibility treats null as offline.
     */
    private Connectivity currentNetStatus = null;
    private View view;
    private static final String KEY_ORDER = "ORDER";
    private static final String TAG = "ConfirmPurchaseScreen";
    @BindView(R.id.lv_shopping_cart)
    ListView cartListView;
    @BindView(R.id.lv_payment_method)
    ListView cardListView;
    @BindView(R.id.btn_split_payment)
    Button splitPaymentButton;
    /**
     * Cards from the latest displayCards call, shared by the card adapter and the split-payment
     * screen; null until then.
     */
    private ArrayList<Card> cardList;
    /**
     * Most recently tapped card; the code dialog reads it and writes the code onto it.
     */
    private Card selectedCard;
    private ConfirmPurchaseProductAdapter cartAdapter;
    private ConfirmPurchasePaymentAdapter cardAdapter;
    /**
     * The card list, its label and the split button, shown or hidden together by
     * handlePaymentMethodVisibility.
     */
    @BindViews({R.id.lv_payment_method, R.id.tv_label_payment_method, R.id.btn_split_payment})
    List<View> paymentViews;
    /**
     * ButterKnife actions that set one visibility on every view in paymentViews in a single call.
     */
    static final ButterKnife.Action<View> VISIBLE = new ButterKnife.Action<View>() {
        @Override public void apply(View view, int index) {
            view.setVisibility(View.VISIBLE);
        }
    };
    static final ButterKnife.Action<View> INVISIBLE = new ButterKnife.Action<View>() {
        @Override public void apply(View view, int index) {
            view.setVisibility(View.INVISIBLE);
        }
    };
    static final ButterKnife.Action<View> GONE = new ButterKnife.Action<View>() {
        @Override public void apply(View view, int index) {
            view.setVisibility(View.GONE);
        }
    };
    @Inject
    SharedPreferences preferences;
    /**
     * Total label inside the cart footer, looked up only when an order is present.
     */
    TextView totalText;
    @BindView(R.id.confirmPurchaseOfflineView)
    LinearLayout confirmPurchaseOfflineView;
    /**
     * Kept so a repeated tap doesn't stack confirm dialogs, and so navigating away can dismiss it.
     */
    MaterialDialog confirmDialog;
    /**
     * Kept so a second storage dialog isn't opened while one is showing.
     */
    private MaterialDialog ticketSaveLocationDialog;
    private MaterialDialog deviceVsCloudStorageDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects preferences before any view exists, so onItemClick can rely on it.
        OneTicketApplication.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.screen_confirm_purchase, container, false);
        // Fills cartListView, cardListView, splitPaymentButton, the offline view and paymentViews;
        // they are null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        Bundle storedArgs = getArguments();

        if (storedArgs != null) {
            currentOrder = storedArgs.getParcelable(KEY_ORDER);
            // Unchecked cast: the argument must hold an ArrayList of ArrayList<Product>.
            productList = (ArrayList<ArrayList<Product>>) storedArgs.get("PRODUCTS_IN_CART");
            if (productList != null) setupCartListView(view);
        } else {
            Log.e(TAG, "onViewCreated: storedArgs == null");
        }
        this.view.announceForAccessibility(context.getString(R.string.accessibility_confirm_purchase_descriptor));
    }

    /**
     * setupConnectionListening must run before initNetworkScanning, because registering needs the
     * new listener instance. The split button is then re-evaluated from whatever network state and
     * cards are already known.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupConnectionListening();
        initNetworkScanning();
        currentOrder = getArguments().getParcelable(KEY_ORDER);
        Log.d(TAG, "onResumeCalled");
        MainActivity.toolbar.setTitle(getResources().getString(R.string.confirm_purchase));
        checksplitButtonVisibility();
    }

    private void initNetworkScanning() {
        MasterActivity.addCallback(connectionCallback);
    }

    /**
     * The button shows only when the last state is online and either more than one card is known
     * or no cards have loaded yet. For example, online with 2 cards shows it, online with 1 card
     * hides it, and a null state hides it.
     */
    private void checksplitButtonVisibility() {
        if (currentNetStatus != null && (!currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) && !currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) && !currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED))) {
            if ((cardList != null && cardList.size() <= 1)) {
                splitPaymentButton.setVisibility(View.GONE);
            } else {
                splitPaymentButton.setVisibility(View.VISIBLE);
            }
        } else {
            splitPaymentButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The footer is added before setAdapter, which older ListView versions require. The total is
     * "Total" plus the order amount in pennies, converted by Utils.changePennyToGBP with the app
     * currency. With no order, the footer stays without a total.
     */
    private void setupCartListView(View view) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.footer_confirm_purchase_ticket_list, cartListView, false);
        cartListView.addFooterView(footer);
        cartAdapter = new ConfirmPurchaseProductAdapter(getActivity(), productList);
        cartListView.setAdapter(cartAdapter);

        if (currentOrder != null) {
            totalText = (TextView) view.findViewById(R.id.footer_tv_total);
            totalText.setText(context.getString(R.string.total) + Utils.changePennyToGBP(currentOrder.getOrderAmount(), AppConstants.getCurrency()));
        }
    }

    @Override
    public void displayCartProducts() {

    }

    @Override
    public ConfirmPurchasePresenter createPresenter() {
        return new ConfirmPurchasePresenterImpl();
    }

    @Override
    public void displayCards(ArrayList<Card> cards) {
        cardList = cards;
        handlePaymentMethodVisibility(cards.size());
    }

    @Override
    public void applyPayment() {

    }

    @Override
    public void handlePaymentMethodVisibility(int cards) {
        if (cards > 0) {
            ButterKnife.apply(paymentViews, VISIBLE);
            cardAdapter = new ConfirmPurchasePaymentAdapter(context, cardList);
            cardListView.setAdapter(cardAdapter);
            cardListView.setOnItemClickListener(this);
            // One card leaves nothing to split, so the button the VISIBLE action just showed is
            // hidden again.
            if (cards == 1) {
                splitPaymentButton.setVisibility(View.GONE);
            }
            // getWidth returns 0 if the list has not been laid out yet.
            int deviceWidth = cardListView.getWidth();
            int totalHeight = 0;
            View v = null;
            // Measure every row so the list can be sized to show all cards without scrolling
            for (int i = 0; i < cardAdapter.getCount(); i++) {
                // The row from the previous pass is handed back as convertView, so the adapter may
                // reuse one view for every measurement.
                v = cardAdapter.getView(i, v, cardListView);
                // Layout params are set only on the first pass; later passes receive that same
                // view back as convertView.
                if (i == 0) {
                    v.setLayoutParams(new ViewGroup.LayoutParams(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                // The width uses UNSPECIFIED mode with the list width as a hint. The height spec
                // of 0 also means UNSPECIFIED with size 0, so each row reports its natural height.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.UNSPECIFIED);

                v.measure(widthSpec, 0);
                totalHeight += v.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = cardListView.getLayoutParams();
            // Rows plus the dividers between them: 3 rows of 100px with 1px dividers give 300 + 1
            // × 2 = 302px.
            params.height = totalHeight + (cardListView.getDividerHeight() * (cardAdapter.getCount() - 1));
            cardListView.setLayoutParams(params);
        } else {
            ButterKnife.apply(paymentViews, GONE);
        }
    }

    @Override
    public void showSuccess(Passes passes) {
        String dialogSubText = getResources().getQuantityString(R.plurals.purchase_subtext_splitcards, passes.getPasses().size());
        try {
            new MaterialDialog.Builder(context)
                    .title(R.string.confirm_purchase_dialog_title_success)
                    .positiveText("OK")
                    .negativeText(R.string.dialog_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            MainActivity.switchFragmentsWithoutBackStack(R.id.container, new SelectTripsScreen(), true);
                        }
                    })
                    .content(String.format(dialogSubText, passes.getPasses().size(), Utils.changePennyToDollar(currentOrder.totalCostInCentsOfAllProducts(), "\u00A3", "GBP")))
                    .show();
        } catch (Exception e) {
            Log.e(TAG, "Error displaying the dialog due to exception : " + e.getMessage());
        }
    }

    @Override
    public void showFailure(String message) {
        new MaterialDialog.Builder(context)
                .title(R.string.confirm_purchase_dialog_title_failure)
                .positiveText("OK")
                .content(message)
                .show();
    }

    @Override
    public void confirmPurchase(Order order) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick() called with: " + "parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");
        selectedCard = (Card) parent.getItemAtPosition(position);
        if (!preferences.getBoolean(KEY_STORAGE_PREFERENCE_SEEN, false)) {
            displayTicketStorageDialog(selectedCard);
        } else if (confirmDialog == null || !confirmDialog.isShowing()) {
            displayConfirmPurchaseDialog(selectedCard);
        }
    }

    /**
     * Confirming marks the storage prompt as seen, then either asks for the card code or sends the
     * order straight to the presenter. The body text is the converted order amount, the content
     * string, the card type name and the last four digits.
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
                        // Set on confirm rather than in the storage dialog, so cancelling here
                        // shows the storage dialog again on the next tap.
                        preferences.edit().putBoolean(KEY_STORAGE_PREFERENCE_SEEN, true).apply();
                        if (selectedCard.getCvvRequired()) {
                            createRequiredCvnDialog();
                        } else {
                            presenter.processOrder(getActivity(), selectedCard, currentOrder);
                        }
                    }
                })
        .show();

        View dialogView = confirmDialog.getCustomView();
        if(dialogView != null) {
            TextView content = (TextView) dialogView.findViewById(R.id.content);
            String text = Utils.changePennyToGBP(currentOrder.getOrderAmount(), AppConstants.getCurrency())
                    + " "
                    + getResources().getString(R.string.dialog_confirm_purchase_content)
                    + selectedCard.getTypeName()
                    + " "
                    + selectedCard.getLastFour();

            content.setText(text);

            // Hide the checkbox
            CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox);
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming with text stores the code on selectedCard and processes the order; confirming
     * with an empty box does nothing more; cancelling removes the card from currentOrder. The
     * prompt names the card by nickname, type and last four digits, followed by the three- or
     * four-digit text chosen by type name.
     */
    protected void createRequiredCvnDialog() {

        final View customView = new MaterialDialog.Builder(context)
                    .customView(R.layout.cvv_dialog, false)
                    .title(R.string.creditcards_required_cvv_title)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.dialog_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            EditText cvvBox = (EditText) dialog.getCustomView().findViewById(R.id.required_cvn_edittext);
                            cvv = cvvBox.getText().toString();
                            // An empty entry closes the dialog without placing the order.
                            if (!cvv.isEmpty()) {
                                selectedCard.setCvv(cvv);
                                presenter.processOrder(getActivity(), selectedCard, currentOrder);
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            currentOrder.removeCard(selectedCard);
                        }
                    }).show()
                    .getCustomView();
        if (customView != null) {
            TextView cvvText = (TextView) customView.findViewById(R.id.required_cvn_text);
            if (!selectedCard.getTypeName().equals("American Express")) {
                String text = "'" + selectedCard.getNickname() + "' (" + selectedCard.getTypeName() + " *" + selectedCard.getLastFour() + ") " + getString(R.string.creditcards_required_3_cvv_text);
                cvvText.setText(text);
            } else {
                if (selectedCard.getTypeName().equals("American Express")) {
                    String text = "'" + selectedCard.getNickname() + "' (" + selectedCard.getTypeName() + " *" + selectedCard.getLastFour() + ") " + getString(R.string.creditcards_required_4_cvv_text);
                    cvvText.setText(text);
                }
            }
        }
    }

    /**
     * Preselects the radio button from the saved cloud preference. Setting the positive button's
     * listener replaces the dialog's own handling, so this code dismisses the dialog itself, saves
     * the choice and opens the confirm dialog for the same card. Cancel only closes it and leaves
     * the flag unset.
     */
    private void displayTicketStorageDialog(final Card selected) {
        if (ticketSaveLocationDialog != null && ticketSaveLocationDialog.isShowing()) return;

        ticketSaveLocationDialog = new MaterialDialog.Builder(App.getActivity())
                .customView(R.layout.dialog_ticket_save_location_layout, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .show();

        View informationIcon = null;

        View customView = ticketSaveLocationDialog.getCustomView();
        if (customView != null) {
            informationIcon = customView.findViewById(R.id.dialog_ticket_save_location_more_info_icon);
        }

        View button = ticketSaveLocationDialog.getActionButton(DialogAction.POSITIVE);

        // Looks up the custom view again without a null check, so it relies on the layout having
        // been inflated.
        final RadioGroup cloudDeviceGroup = (RadioGroup) ticketSaveLocationDialog.getCustomView().findViewById(R.id.dialog_ticket_save_location_radio_group);

        if (informationIcon != null) {
            informationIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeviceVsCloudStorageDialog();
                }
            });
        }

        int activeRadioButton = AppConstants.getIsPreferenceSavedToCloud() ? R.id.dialog_ticket_save_location_cloud_radio : R.id.dialog_ticket_save_location_device_radio;

        cloudDeviceGroup.check(activeRadioButton);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean savedToCloud = cloudDeviceGroup.getCheckedRadioButtonId() == R.id.dialog_ticket_save_location_cloud_radio;
                setTicketLocationSavedPreferenceToCloud(savedToCloud);
                ticketSaveLocationDialog.dismiss();
                displayConfirmPurchaseDialog(selected);
            }
        });
    }

    /**
     * Writes to AppConstants, the same place the storage dialog reads its preselection from.
     */
    private void setTicketLocationSavedPreferenceToCloud(boolean savedToCloud) {
        AppConstants.setIsPreferenceSavedToCloud(savedToCloud);
    }

    private void showDeviceVsCloudStorageDialog() {
        if (deviceVsCloudStorageDialog != null && deviceVsCloudStorageDialog.isShowing()) return;

        deviceVsCloudStorageDialog = new MaterialDialog.Builder(App.getActivity())
                .customView(R.layout.dialog_device_vs_cloud_storage, false)
                .negativeText(R.string.back)
                .show();
    }

    @OnClick(R.id.btn_split_payment)
    void goToSplitPayment() {
        if (confirmDialog != null) confirmDialog.dismiss();
        SplitPaymentScreenImpl splitPaymentScreenImpl = new SplitPaymentScreenImpl();
        Bundle storedArgs = new Bundle();
        storedArgs.putSerializable("CARDS", cardList);
        storedArgs.putParcelable(KEY_ORDER, currentOrder);
        splitPaymentScreenImpl.setArguments(storedArgs);
        MainActivity.switchFragmentsWithBackStack(R.id.container, splitPaymentScreenImpl, true);
    }

    @OnClick(R.id.btn_add_payment)
    void goToAddCard() {
        if (confirmDialog != null) confirmDialog.dismiss();
        MainActivity.switchFragmentsWithBackStack(R.id.container, new AddCard(), true);
    }

    /**
     * Builds a new listener on each call. It records the state and shows the offline view for
     * disconnected, unknown or suspended states. Otherwise, when signed in, it sends analytics for
     * the order unless the SDK organization equals a fixed name, then asks for cards. When signed
     * out, it starts SignInActivity from the activity, so the result goes to the activity rather
     * than this fragment.
     */
    private void setupConnectionListening() {
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivity) {
                currentNetStatus = connectivity;
                if (connectivity.getState().equals(NetworkInfo.State.DISCONNECTED) || connectivity.getState().equals(NetworkInfo.State.UNKNOWN) || connectivity.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    showOfflineView();
                } else {
                    if (TallatoSDK.isLoggedIn()) {
                        if (currentOrder != null && !TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                            presenter.registerAnalytics(currentOrder);
                        }
                        presenter.getCards(getActivity());
                    } else {
                        getActivity().startActivityForResult(new Intent(getActivity(), SignInActivity.class), 16);
                    }
                    hideOfflineView();
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribeNetworkScanning();
    }

    private void unSubscribeNetworkScanning() {
        MasterActivity.removeCallback(connectionCallback);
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
}
