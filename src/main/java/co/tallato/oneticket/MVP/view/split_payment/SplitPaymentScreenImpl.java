/*
 * Lets the user split one order's total across several saved cards and then place the order. The
 * cards and the order arrive as fragment arguments, and one row object per card feeds a list
 * adapter, which reports changes back through onPaymentChanged. The Done button is enabled only
 * when the rows sum exactly to the order total and at least two rows are above zero. Done shows a
 * ticket-storage dialog until the storage flag is set, then a confirmation dialog that writes each
 * row's amount onto the order and passes the order to the presenter. The presenter answers through
 * showSuccess or showFailure.
 */
package co.tallato.oneticket.MVP.view.split_payment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.oneticket.Helpers.OneTicketApplication;
import co.tallato.oneticket.MVP.presenter.split_payment.SplitPaymentPresenter;
import co.tallato.oneticket.MVP.presenter.split_payment.SplitPaymentPresenterImpl;
import co.tallato.oneticket.MVP.view.split_payment.rec_view.SplitPaymentAdapter;
import co.tallato.oneticket.MVP.view.split_payment.rec_view.SplitPaymentDataObject;
import co.tallato.oneticket.MVP.view.use_tickets.SelectTripsScreen;
import co.tallato.oneticket.MainActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.HashSet;

import javax.inject.Inject;

public class SplitPaymentScreenImpl extends MvpFragment<SplitPaymentScreen, SplitPaymentPresenter>
        implements SplitPaymentScreen, OnSplitPaymentsAdapterListener{
    private static final String TAG = "SplitPaymentScreenImpl";
    /**
     * These are the cards offered for splitting, in argument order. Row i of rowData is built from
     * cards.get(i), and showConfirmPurchaseDialog relies on that pairing.
     */
    private ArrayList<Card> cards = new ArrayList<>();
    /**
     * Holds one entry per card with the amount entered for it, in pennies. The adapter's list
     * replaces it on every change, and it stays null if no cards were passed.
     */
    private ArrayList<SplitPaymentDataObject> rowData;
    @BindView(R.id.rv_split_payment) RecyclerView cardRecView;
    @BindView(R.id.tv_order_total) TextView orderTotal;
    @BindView(R.id.btn_split_payment_done) Button btn_split_payment_done;
    @Inject SharedPreferences preferences;

    /**
     * This flag is stored only when a purchase is confirmed. Until then, every valid Done press
     * shows the storage dialog first.
     */
    private static final String KEY_STORAGE_PREFERENCE_SEEN = "storagePreferenceSeen";

    private Order order;
    private MaterialDialog ticketSaveLocationDialog;
    /**
     * The order total in pennies, copied once in onViewCreated. It stays 0 when no order was
     * passed, and the balance check then needs the rows to sum to 0.
     */
    private int orderTotalAmount;

    public boolean agreedToTerms = false;
    private MaterialDialog deviceVsCloudStorageDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so that preferences is set before any click handler reads it. The
        // cards come from the CARDS argument and the order from ORDER.
        OneTicketApplication.inject(this);
        cards.clear();
        cards = (ArrayList<Card>)getArguments().getSerializable("CARDS");
        order = getArguments().getParcelable("ORDER");
        Log.d(TAG, "onCreate() called ");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.screen_split_payment,container,false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }

        if (order != null) {
            // Drops any cards already attached to the order before the split is set up here.
            order.removeAllCards();

            orderTotalAmount = order.getOrderAmount();
            orderTotal.setText(Utils.changePennyToGBP(orderTotalAmount, AppConstants.getCurrency()));
        }

        // The rows must exist before the adapter is built, because setupRecyclerView hands rowData
        // to it.
        createRowData();
        setupRecyclerView();
    }


    @OnClick(R.id.btn_split_payment_done)
    public void doneButtonClick(){
        // Both branches need a balanced split, so an unbalanced one makes the click do nothing.
        // For example, a total of 1000 split into rows of 600 and 400 passes: the storage dialog
        // opens while the flag is false, and otherwise the confirmation opens directly.
        if(metSplitPaymentsRequirements() && !preferences.getBoolean(KEY_STORAGE_PREFERENCE_SEEN, false)) {
            displayTicketStorageDialog();
        } else if (metSplitPaymentsRequirements() && preferences.getBoolean(KEY_STORAGE_PREFERENCE_SEEN, false)) {
            showConfirmPurchaseDialog();
        }
    }

// Confirm Purchase
    private void showConfirmPurchaseDialog() {

        // Per-card amounts are cleared and rewritten from the rows each time, so reopening the
        // dialog never adds amounts twice. Only rows above 0 are written.
        order.clearPaymentCard();
        int counter = 0;
        // each row was built from the card at the same position
        for(SplitPaymentDataObject pdo:rowData) {
            if (pdo.getAmount() > 0) order.setAmountInCentsOnCard(pdo.getAmount(),cards.get(counter));
            counter++;
        }

        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.dialog_confirm_purchase_title)
                .customView(R.layout.confirm_purchase_dialog, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Log.d(TAG, "confirm pressed AND terms agreed to, processing order");
                        // The flag is written only on confirm, so cancelling lets the storage
                        // dialog appear again next time. The destination follows whichever
                        // preference is currently saved.
                        Boolean storageLocationIsCloud = AppConstants.getIsPreferenceSavedToCloud();
                        preferences.edit().putBoolean(KEY_STORAGE_PREFERENCE_SEEN, true).apply();
                        order.setDestination(storageLocationIsCloud ? "cloud" : "device");
                        presenter.processOrder(getActivity(), getActivity().getString(R.string.processing_order), order);
                        super.onPositive(dialog);
                    }


                })
                .show();

        View dialogView = dialog.getCustomView();

        // Reuses the shared confirmation layout but hides its terms checkbox and terms text,
        // leaving only the summary message.
        if (dialogView != null) {
            String purchaseMessage = grabInfoFromOrderToCreateConfirmationMessage();
            TextView textView = (TextView) dialogView.findViewById(R.id.content);
            textView.setText(purchaseMessage);
            CheckBox confirmPurchaseCheckBox = (CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox);
            confirmPurchaseCheckBox.setVisibility(View.GONE);
            TextView termsConditionsTv = (TextView) dialogView.findViewById(R.id.termsConditionsTv);
            termsConditionsTv.setVisibility(View.GONE);
        }


    }

    private void displayTicketStorageDialog(){
        // Returns early while this dialog is already showing, so repeated Done presses don't stack
        // copies of it.
        if(ticketSaveLocationDialog != null) {
            if(ticketSaveLocationDialog.isShowing()){
                return;
            }
        }

        ticketSaveLocationDialog = new MaterialDialog.Builder(App.getActivity())
                .customView(R.layout.dialog_ticket_save_location_layout,false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .show();

        View dialogView = ticketSaveLocationDialog.getCustomView();
        View moreInfoButton;

        if(dialogView != null ) {
            moreInfoButton = dialogView.findViewById(R.id.dialog_ticket_save_location_more_info_icon);
        } else {
            moreInfoButton = null;
        }
        // Setting a listener on the positive button replaces any listener already on that button.
        // That is why the listener below dismisses the dialog itself.
        View confirmBtn = ticketSaveLocationDialog.getActionButton(DialogAction.POSITIVE);
        final RadioGroup cloudDeviceGroup = (RadioGroup) ticketSaveLocationDialog.getCustomView().findViewById(R.id.dialog_ticket_save_location_radio_group);

        if(moreInfoButton != null) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeviceVsCloudStorageDialog();
                }
            });
        }

        // Pre-selects the radio button that matches the saved preference, so confirming without a
        // change keeps it.
        int checkedRadioId = AppConstants.getIsPreferenceSavedToCloud() ?
                R.id.dialog_ticket_save_location_cloud_radio :
                R.id.dialog_ticket_save_location_device_radio;

        cloudDeviceGroup.check(checkedRadioId);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any state other than the cloud radio being checked, including no selection at
                // all, is saved as device storage.
                boolean checkedRadioIsCloud = cloudDeviceGroup.getCheckedRadioButtonId() == R.id.dialog_ticket_save_location_cloud_radio;
                setTicketLocationSavedPreferenceToCloud(checkedRadioIsCloud);
                ticketSaveLocationDialog.dismiss();
                showConfirmPurchaseDialog();

            }
        });

    }

    private void setTicketLocationSavedPreferenceToCloud(boolean b) {
        AppConstants.setIsPreferenceSavedToCloud(b);
    }

    private void showDeviceVsCloudStorageDialog(){
        // The same guard as the storage dialog, so no second copy opens while one is showing.
        if(deviceVsCloudStorageDialog != null) {
            if(deviceVsCloudStorageDialog.isShowing()){
                return;
            }
        }

        deviceVsCloudStorageDialog = new MaterialDialog.Builder(App.getActivity())
                .customView(R.layout.dialog_device_vs_cloud_storage, false)
                .negativeText(R.string.back).show();

    }

    /**
     * Reads the per-card amounts from the order, so it must run after showConfirmPurchaseDialog
     * has written them. For example, a 1000 order split 600/400 gives a header with the order
     * amount, a line for each card with its type, last four digits and amount, then a Total of
     * 1000. The local cards set shadows the field and comes from the order.
     */
    private String grabInfoFromOrderToCreateConfirmationMessage() {

        HashSet<Card> cards = order.getDistinctCards();
        String output = "";
        output += Utils.changePennyToGBP(order.getOrderAmount(), AppConstants.getCurrency()) + " "
                + getResources().getString(R.string.dialog_confirm_purchase_content);

        int total = 0;

        for(Card card:cards) {
            int amount = order.getAmountInCentsOnCard(card);
            output += card.getTypeName() + " *" + card.getLastFour() + " --" + Utils.makePennyAmountsPrettyGBP(amount) + " \n";
            total += amount;

        }

        output += "\n Total: " + Utils.makePennyAmountsPrettyGBP(total);
        return output;

    }

    private void createRowData(){
        if(cards != null){
            rowData = new ArrayList<>(cards.size());

            // Rows follow the order of the card list, and the index pairing in
            // showConfirmPurchaseDialog depends on that.
            for(Card card: cards){
                SplitPaymentDataObject dataObj = new SplitPaymentDataObject(card);
                rowData.add(dataObj);
            }
        }
    }

    private void setupRecyclerView() {
        // The adapter receives this fragment as its change listener, along with the shared row
        // list and the order total.
        SplitPaymentAdapter adapter =
                new SplitPaymentAdapter(this, rowData, order.getOrderAmount());
        LinearLayoutManager linearLayout = new LinearLayoutManager(App.getContext());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        cardRecView.setLayoutManager(linearLayout);
        cardRecView.setAdapter(adapter);
    }

    @Override
    public SplitPaymentPresenterImpl createPresenter() {
        return new SplitPaymentPresenterImpl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so the shared toolbar shows it again when the user
        // returns to this screen.
        MasterActivity.toolbar.setTitle(getString(R.string.split_payments));
    }

    @Override
    public void showSuccess(Passes passes) {
        String totalCharged;
        String extraText = "";
        // Appends one formatted row to extraText for each distinct card on the order, showing its
        // amount, card type and last four digits.
        HashSet<Card> cards = order.getDistinctCards();
        for (Card card : cards) {
            extraText += getResources().getString(R.string.purchase_subtext_splitcardS_row,
                    Utils.changePennyToDollar(order.getAmountInCentsOnCard(card), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()),
                    card.getTypeName(),
                    card.getLastFour());
        }
        // Picks the plural form from the number of passes. The chosen string is then formatted
        // with that count and the total cost of all products.
        totalCharged = getResources().getQuantityString(R.plurals.purchase_subtext_splitcards, passes.getPasses().size());

        new MaterialDialog.Builder(getActivity())
                .title(R.string.confirm_purchase_dialog_title_success)
                .positiveText("OK")
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // OK swaps in trip selection through the call that does not add a
                        // back-stack entry.
                        MainActivity.switchFragmentsWithoutBackStack(R.id.container, new SelectTripsScreen(), true);
                    }
                })
                .content(String.format(totalCharged,
                        passes.getPasses().size(),
                        Utils.changePennyToDollar(order.totalCostInCentsOfAllProducts(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()))
                        + "\n" + extraText)
                .show();
    }

    @Override
    public void showFailure() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.confirm_purchase_dialog_title_failure)
                .positiveText("OK")
                .content(R.string.order_not_successful)
                .show();
    }

    // called by the adapter when the entered payment amounts change
    @Override
    public void onPaymentChanged(ArrayList<SplitPaymentDataObject> s) {
        // Adopts the adapter's list before re-checking the rules, so later sums and the
        // confirmation both use the latest amounts.
        this.rowData = s;

        if(metSplitPaymentsRequirements()){
            btn_split_payment_done.setEnabled(true);
            btn_split_payment_done.setAlpha(1f);
        } else {
            btn_split_payment_done.setEnabled(false);
            // When the button is disabled, it is also dimmed to 30% opacity.
            btn_split_payment_done.setAlpha(.3f);
        }
    }

    /**
     * For example, with a total of 1000, rows of 600, 400 and 0 give a balance of 0 and two filled
     * rows, so this returns true. Rows of 1000 and 0 have only one filled row, so it returns
     * false. Rows of 700 and 400 give a balance of -100, so it also returns false.
     */
    private boolean metSplitPaymentsRequirements(){
        return getRemainingBalance() == 0 &&
                calculateFieldsWithValues(rowData) >= 2;
    }

    private int calculateFieldsWithValues(ArrayList<SplitPaymentDataObject> rowData){
        int counter = 0;
        for(SplitPaymentDataObject pdo:rowData) {
            if(pdo.getAmount() > 0) {
                counter++;
            }
        }
        return counter;
    }

    private int getRemainingBalance(){
        // Positive while the amounts fall short of the total, and negative once the rows exceed
        // it.
        return orderTotalAmount - sumOfRowDataAmounts();
    }

    private int sumOfRowDataAmounts(){
        int sum = 0;
        for(SplitPaymentDataObject row : rowData){
            sum += row.getAmount();
        }
        return sum;
    }
}
