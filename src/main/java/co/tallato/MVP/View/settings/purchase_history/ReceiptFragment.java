/*
 * Shows a past purchase receipt and lets the user buy the same order again. A Receipt passed to
 * newInstance is read back in onCreate. onCreateView then binds the views, merges duplicate
 * products, fills in the header, totals and discount rows, and attaches adapters for the ordered
 * items and the payment cards. The purchase-again button opens a yes/cancel dialog that either
 * starts a ProcessReorderRequest at once or first goes through a confirm dialog whose checkbox
 * sets the shared agreedToTerms flag. The request reports back through the listener methods, which
 * close the progress dialog and show a success, retry or error dialog.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.settings.purchase_history.rec_view.CardsPayedWithAdapter;
import co.tallato.MVP.View.settings.purchase_history.rec_view.ReceiptFragmentAdapter;
import co.tallato.MVP.View.use_tickets.UseTicketsViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Payment;
import co.tallato.sdk.ProcessReorderRequest;
import co.tallato.sdk.Product;
import co.tallato.sdk.Receipt;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the listener for ProcessReorderRequest, so the two callback methods below receive the
 * result of every reorder this screen starts.
 */
public class ReceiptFragment extends Fragment implements ProcessReorderRequest.ProcessReorderRequestListener {

    /**
     * Static, so one value is shared by every instance of this fragment. It is passed to each
     * reorder request, kept when a retryable error occurs, and set to null only after an error
     * that cannot be retried.
     */
    public static String receiptTraceNumber;
    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView and released by unbind
     * in onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.currentUserName)
    TextView currentUserName;
    @BindView(R.id.currentUserEmail)
    TextView currentUserEmail;
    @BindView(R.id.receiptPurchaseDate)
    TextView receiptPurchaseDate;
    @BindView(R.id.receiptHourMin)
    TextView receiptHourMin;
    @BindView(R.id.receiptOrderNumber)
    TextView receiptOrderNumber;

    @BindView(R.id.receiptTicketsRV)
    RecyclerView receiptTicketsRV;

    @BindView(R.id.cardsPayedWithRV)
    RecyclerView cardsPayedWithRV;

    @BindView(R.id.receiptTotal)
    TextView receiptTotal;
    @BindView(R.id.subtotal)
    TextView subtotal;
    @BindView(R.id.discount)
    TextView discount;
    @BindView(R.id.discount_ll)
    LinearLayout discount_ll;
    @BindView(R.id.ll_thank_you)
    LinearLayout llThankYou;
    @BindView(R.id.receiptPurchaseAgainButton)
    Button purchaseAgainButton;

    @BindView(R.id.topLogo)
    ImageView topLogo;

    @BindView(R.id.appNameTopReceipt)
    TextView appNameTopReceipt;

    @BindView(R.id.tvAppName)
    TextView textViewAppName;

    @BindView(R.id.extra_app_name)
    TextView appNameExtraPart;
    @BindView(R.id.llDiscountChild)
    LinearLayout linearLayoutDiscountChild;

    /**
     * Returned by ButterKnife.bind; onDestroyView needs it to release the view bindings.
     */
    private Unbinder unbinder;

    /**
     * Bundle key that newInstance writes the receipt under and onCreate reads it back from; both
     * must use the same key.
     */
    private static final String RECEIPT = "receipt";
    private final String TAG = getClass().getSimpleName();
    /**
     * Set only from the fragment arguments. If the fragment is built without newInstance, it stays
     * null and onCreateView fails on its first use.
     */
    public Receipt receipt;
    /**
     * Root view kept for later use as the Snackbar anchor when the user confirms without ticking
     * the terms box.
     */
    private View thisScreen;
    /**
     * Progress dialog shown while a reorder request runs. Every path that starts a request also
     * assigns this field, and both listener callbacks dismiss it.
     */
    private MaterialDialog reOrderDialog;
    private View dialogView;
    private Context context;
    /**
     * Filled by consolidateProductsList with the number of times each product UUID appears on the
     * receipt.
     */
    private HashMap<String, Integer> quantitiesHashMap = new HashMap<>();
    private ArrayList<Product> products = new ArrayList<>();
    private ArrayList<Payment> payments = new ArrayList<>();
    /**
     * Optional ticket screen injected through setUseTicketScreen. When it is null,
     * moveToUseTicketScreen builds a new UseTicketsViewImpl instead.
     */
    private Fragment useTicketScreen;
    /**
     * Set by the terms checkbox in either confirm dialog. It is reset to false on cancel, on the
     * negative button and on a request error, so each new attempt needs the box ticked again.
     */
    public boolean agreedToTerms = false;

    public ReceiptFragment() {
    }

    /**
     * Puts the receipt into the arguments bundle so it is restored when the system recreates the
     * fragment; this is the expected way to build this screen.
     */
    public static ReceiptFragment newInstance(Receipt param1) {
        ReceiptFragment fragment = new ReceiptFragment();
        Bundle args = new Bundle();
        args.putParcelable(RECEIPT, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the receipt before any view exists. The Activity is kept as the context for the
     * dialogs built later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            receipt = getArguments().getParcelable(RECEIPT);
        }
        context = getActivity();
    }

    /**
     * The steps run in a fixed order. The views must be bound before setReceiptData writes to
     * them, and the products and payments fields are filled here because the repurchase dialogs
     * read payments later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_receipt, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        thisScreen = rootView;
        products = receipt.getProducts();
        payments = receipt.getPayments();

        // Runs before the adapters are built, so product duplicates are already counted.
        consolidateProductsList();

        setReceiptData();

        initRecyclerView();

        if ("One Ticket".equals("Hart") || "One Ticket".equals("TTC"))
            purchaseAgainButton.setVisibility(View.GONE);
        return rootView;
    }


    /**
     * Builds the screen reader label for the thank-you banner by joining the thank-you string and
     * the app name, so the banner is read as a single phrase.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llThankYou.setContentDescription(getString(R.string.thank_you) + getString(R.string.app_name));

        if ("One Ticket".equals("York")) {
            llThankYou.setContentDescription(getString(R.string.thank_you) + getString(R.string.app_name).replace("YRT", " Y R T "));
            appNameTopReceipt.setContentDescription(getString(R.string.app_name_description));
            appNameExtraPart.setVisibility(View.GONE);
        }
    }


    /**
     * Both lists use a vertical LinearLayoutManager. The tickets adapter also receives the order
     * items, alongside the product list, through setOrderItems.
     */
    private void initRecyclerView() {
        ReceiptFragmentAdapter ticketsAdapter = new ReceiptFragmentAdapter(receipt.getProducts());
        CardsPayedWithAdapter cardsPayedWithAdapter = new CardsPayedWithAdapter(receipt.getPayments());

        ticketsAdapter.setOrderItems(receipt.getOrderItems());
        cardsPayedWithRV.setLayoutManager(new LinearLayoutManager(getContext()));
        cardsPayedWithRV.setAdapter(cardsPayedWithAdapter);

        receiptTicketsRV.setLayoutManager(new LinearLayoutManager(getContext()));
        receiptTicketsRV.setAdapter(ticketsAdapter);
    }

    /**
     * Fills the header, date, time, order number, total and discount rows. Amounts are stored in
     * cents and turned into display text by Utils.changePennyToDollar with the app's currency
     * symbol and code.
     */
    private void setReceiptData() {
        currentUserName.setText(AppConstants.getCurrentUserName());
        currentUserEmail.setText(AppConstants.getCurrentUserEmail());

        Date timePurchased = receipt.getTimePurchased().getTime();

        SimpleDateFormat timeFormat;
        // Follows the device's 24-hour setting: a purchase at 14:05 shows as "14:05" in 24-hour
        // mode and as "02:05" plus the locale's PM marker otherwise.
        if (DateFormat.is24HourFormat(App.getContext())) {
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }
        receiptPurchaseDate.setText(String.format(" %s", App.getSimpleDateFormat().format(timePurchased)));
        receiptHourMin.setText(timeFormat.format(timePurchased));
        receiptOrderNumber.setText(receipt.getReferenceNumber());
        // The screen reader label swaps each "-" in the reference number for the word "dash", so
        // hyphens are spoken instead of skipped.
        receiptOrderNumber.setContentDescription(receipt.getReferenceNumber().replace("YRT", " Y R T ").replace("-", "dash"));

        receiptTotal.setText(String.format(" %s", Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(),AppConstants.getCurrency())));
        if ("One Ticket".equals("York"))
            receiptTotal.setContentDescription(receiptTotal.getText().toString().replace("$", "").replace("CAD", "Canadian Dollars"));
        else if ("One Ticket".equals("Union Pearson Express")) {
            receiptTotal.setContentDescription(Utils.getAccessibilityTextCAD(receiptTotal.getText().toString()));

        } else
            receiptTotal.setContentDescription(receiptTotal.getText().toString());

        if ("One Ticket".equals("Union Pearson Express")) {
            subtotal.setText(String.format(" %s", Utils.changePennyToDollar(receipt.getOriginalTotal(), AppConstants.getCurrencySymbol(),AppConstants.getCurrency())));

        }
        // The discount row is only filled in and shown when the order discount is not zero. In
        // that case the subtotal shows the original, pre-discount total, and the discount text is
        // prefixed with "-".
        if (String.valueOf(receipt.getTotal_order_discount()) != null && receipt.getTotal_order_discount() != 0) {

            if (!"One Ticket".equals("Union Pearson Express")) {
                subtotal.setText(String.format(" %s", Utils.changePennyToDollar(receipt.getOriginalTotal(), AppConstants.getCurrencySymbol(),AppConstants.getCurrency())));
            }

            discount.setText("-" + String.format(" %s", Utils.changePennyToDollar(receipt.getTotal_order_discount(), AppConstants.getCurrencySymbol(),AppConstants.getCurrency())));
            discount_ll.setVisibility(View.VISIBLE);
        } else {
            // When there is no discount, one branch hides only the inner discount child and keeps
            // the outer discount_ll row visible; the other hides the whole row.
            if ("One Ticket".equals("Union Pearson Express")) {
                linearLayoutDiscountChild.setVisibility(View.GONE);
            } else {
                discount_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks before reordering. The dialog cannot be cancelled from outside, so the user must choose
     * Yes or Cancel.
     */
    @OnClick(R.id.receiptPurchaseAgainButton)
    public void rePurchaseReceipt() {
        new MaterialDialog.Builder(context)
                .title(R.string.should_purchase_again)
                .content(R.string.repurchase_again)
                .cancelable(false)
                .positiveText(R.string.dialog_yes)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The branch follows the SDK's organization value. When it matches, a
                        // single payment leads to the one-card confirm dialog and several payments
                        // lead to the per-card breakdown; any other organization skips
                        // confirmation and starts the reorder at once.
                        if (TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
                            if (payments.size() == 1) {
                                createConfirmPurchaseDialog();
                            } else {
                                showConfirmPurchaseDialog();
                            }
                        } else {
                            // The progress dialog is created before the request runs, because the
                            // listener callbacks dismiss reOrderDialog without checking it for
                            // null.
                            callReOrderDialog();
                            new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null,
                                    receipt, receiptTraceNumber).execute();
                        }

                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Walks the list backwards so that removing an element does not shift the indexes still to be
     * visited. For [A, B, A], index 2 records A=1, index 1 records B=1, and index 0 finds A
     * already present, sets A=2 and removes that element, leaving [B, A].
     */
    private void consolidateProductsList() {
        for (int i = products.size() - 1; i >= 0; i--) {
            Product temp = products.get(i);
            String uuid = temp.getUuid();

            if (quantitiesHashMap.containsKey(uuid)) {
                // increase quantity
                quantitiesHashMap.put(uuid, quantitiesHashMap.get(uuid) + 1);
                // remove(Object) takes out the first element that equals temp, not necessarily the
                // one at index i.
                products.remove(temp);
            } else {
                quantitiesHashMap.put(uuid, 1);
            }
        }
    }


    /**
     * One-card confirm dialog. It reads payments.get(0), so at least one payment is required;
     * rePurchaseReceipt only calls it when there is exactly one.
     */
    public void createConfirmPurchaseDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.dialog_confirm_purchase_title)
                .customView(R.layout.confirm_purchase_dialog, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Cancelling by back press or an outside tap clears the agreement, just as
                        // the negative button does.
                        ReceiptFragment.this.agreedToTerms = false;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        // Confirm only starts the reorder when the checkbox is ticked; otherwise a
                        // Snackbar asks the user to agree to the terms.
                        if (agreedToTerms) {
                            Log.d(TAG, "confirm pressed AND terms agreed to, processing order");
                            callReOrderDialog();
                            new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null,
                                    receipt, receiptTraceNumber).execute();
                        } else {
                            Snackbar.make(thisScreen, context.getString(R.string.agree_to_tc), Snackbar.LENGTH_LONG).show();
                            Log.d(TAG, "confirm pressed,  but checkbox not checked");
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        agreedToTerms = false;
                        dialog.dismiss();
                    }
                }).show();

        // The custom view is read only after show(); all of its child views are looked up from it.
        dialogView = dialog.getCustomView();
        if (dialogView != null) {
            TextView contentTextView = (TextView) dialogView.findViewById(R.id.content);
            // Builds the message from the formatted total, the confirm text and the card. For
            // example, a VISA card ending 1234 makes the message end with "VISA 1234".
            String totalPriceText = Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(),AppConstants.getCurrency()) + " " + getResources().getString(R.string.dialog_confirm_purchase_content);
            String cardType = payments.get(0).getCardType();
            String cardLastFour = payments.get(0).getCardLastFour();
            totalPriceText = totalPriceText + cardType + " " + cardLastFour;
            contentTextView.setText(totalPriceText);
            CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    Log.e(TAG, "onCheckedChanged() called with: buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
                    // The checkbox is the only place that sets agreedToTerms to true.
                    agreedToTerms = isChecked;
                }
            });

            TextView termsTextView = (TextView) dialogView.findViewById(R.id.termsConditionsTv);

            // The device language picks the French or English label for the terms link text.
            if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                termsTextView.setText((Html.fromHtml(getContext().getString(R.string.i_agree_to_the) + "<a href=https://www.airport-rail.example/terms\"> Airport Rail Termes et Conditions</a>")));

            } else {
                termsTextView.setText((Html.fromHtml(getContext().getString(R.string.i_agree_to_the) + "<a href=https://www.airport-rail.example/terms\"> Airport Rail Terms and Conditions</a>")));

            }
            // Tapping the terms text opens the terms page in an external viewer through
            // ACTION_VIEW; the query parameter chooses French or English to match the device
            // language.
            termsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                        intent.setData(Uri.parse("https://www.airport-rail.example/terms?lng=fr"));


                    } else {
                        intent.setData(Uri.parse("https://www.airport-rail.example/terms?lng=en"));
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Indeterminate progress dialog (progress(true, 0)) that cannot be cancelled, so the user
     * cannot leave it while the request runs. Only the listener callbacks close it.
     */
    private void callReOrderDialog() {
        reOrderDialog = new MaterialDialog.Builder(getActivity()).content(getActivity().getString(R.string.process_reorder)).progress(true, 0).cancelable(false).show();
    }

    /**
     * Multi-card confirm dialog. Its message lists each card with its amount, built by
     * grabInfoFromOrderToCreateConfirmationMessage; the checkbox and terms handling match the
     * one-card dialog.
     */
    private void showConfirmPurchaseDialog() {
        MaterialDialog reorderConfirmDialog = new MaterialDialog.Builder(getContext()).title(R.string.dialog_confirm_purchase_title).customView(R.layout.confirm_purchase_dialog, false).positiveText(R.string.confirm).negativeText(R.string.dialog_cancel).cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                agreedToTerms = false;
            }
        }).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                if (agreedToTerms) {
                    Log.d(TAG, "confirm pressed AND terms agreed to, processing order");
                    callReOrderDialog();
                    new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null,
                            receipt, receiptTraceNumber).execute();

                    super.onPositive(dialog);
                } else {
                    Snackbar.make(thisScreen, getString(R.string.agree_to_tc), Snackbar.LENGTH_LONG).show();
                    Log.d(TAG, "confirm button pressed, but checkbox is not checked");
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                agreedToTerms = false;
                dialog.dismiss();
            }
        }).show();
        // A null custom view leaves the dialog without its message, checkbox wiring or terms link.
        View view = reorderConfirmDialog.getCustomView();
        if (view != null) {

            String message = grabInfoFromOrderToCreateConfirmationMessage();
            TextView contentTextView = (TextView) view.findViewById(R.id.content);
            contentTextView.setText(message);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.confirmPurchaseCheckBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e(TAG, "onCheckedChanged() called with: buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
                    agreedToTerms = isChecked;
                }
            });

            TextView termsTextView = (TextView) view.findViewById(R.id.termsConditionsTv);

            if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                termsTextView.setText((Html.fromHtml(getContext().getString(R.string.i_agree_to_the) + "<a href=https://www.airport-rail.example/terms\"> Airport Rail Termes et Conditions</a>")));

            } else {
                termsTextView.setText((Html.fromHtml(getContext().getString(R.string.i_agree_to_the) + "<a href=https://www.airport-rail.example/terms\"> Airport Rail Terms and Conditions</a>")));

            }
            termsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    if (Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage())) {
                        intent.setData(Uri.parse("https://www.airport-rail.example/terms?lng=fr"));


                    } else {
                        intent.setData(Uri.parse("https://www.airport-rail.example/terms?lng=en"));
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Appends one line per payment (card type, "*", last four, "--" and the amount) and then a
     * total line made from the sum of those amounts. For payments of 500 and 250 cents, the total
     * line shows the formatted form of 750.
     */
    private String grabInfoFromOrderToCreateConfirmationMessage() {
        String confirmationMessage = Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(),AppConstants.getCurrency()) + " " + getResources().getString(R.string.dialog_confirm_purchase_content);
        String purchasePaymentMessage = "";
        int totalPrice = 0;
        for (Payment payment : receipt.getPayments()) {

            int amount = payment.getAmount();
            purchasePaymentMessage = purchasePaymentMessage + payment.getCardType() + " *" + payment.getCardLastFour() + " --"
                    + Utils.makePennyAmountsPretty(amount) + " \n";
            // This total is summed from the payment amounts, separate from receipt.getTotal(),
            // which is used on the first line.
            totalPrice = totalPrice + amount;

        }
        purchasePaymentMessage = purchasePaymentMessage + "\n Total: " + Utils.makePennyAmountsPretty(totalPrice);
        String fullMessage = confirmationMessage + purchasePaymentMessage;
        return fullMessage;

    }

    /**
     * Closes the progress dialog first. The success dialog is only shown while the fragment is
     * still attached to its activity.
     */
    @Override
    public void onProcessReorderRequestSuccess(Passes passes) {
        if (reOrderDialog.isShowing()) {
            reOrderDialog.dismiss();
        }

        if (isAdded()) {
            showSuccessDialog();
        }

    }

    /**
     * Built on App.getActivity() rather than this fragment's context. Both the OK button and the
     * dismiss listener call moveToUseTicketScreen, so closing the dialog in any way leads to the
     * ticket screen.
     */
    private void showSuccessDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(App.getActivity()).title(R.string.purchase_complete).content(grabInfoFromOrderToCreateSuccessMessage()).positiveText(R.string.ok).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                moveToUseTicketScreen();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }
        }).dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                moveToUseTicketScreen();
            }
        }).show();
        if ("One Ticket".equals("York"))
            dialog.getContentView().setContentDescription(grabInfoFromOrderToCreateSuccessMessage().replace("$", "").replace("CAD", "Canadian Dollars"));

    }

    /**
     * Uses the injected useTicketScreen if one was set, otherwise a new UseTicketsViewImpl. The
     * literal comparison decides whether the switch adds a back-stack entry.
     */
    private void moveToUseTicketScreen() {
        if ("One Ticket".equals("Capital Metro")) {

            if (useTicketScreen != null) {
                MasterActivity.switchFragmentsWithBackStack(R.id.container, useTicketScreen, true);

            } else {
                MasterActivity.switchFragmentsWithBackStack(R.id.container, UseTicketsViewImpl.newInstance("", false), true);

            }
        } else {
            if (useTicketScreen != null) {
                MasterActivity.switchFragmentsWithoutBackStack(R.id.container, useTicketScreen, true);
            } else {
                MasterActivity.switchFragmentsWithoutBackStack(R.id.container, UseTicketsViewImpl.newInstance("", false), true);
            }
        }
    }

    /**
     * getQuantityString picks the plural form from the ticket count, so 1 ticket and 3 tickets use
     * different wording. The single-card text also takes the card type and last four of
     * payments.get(0).
     */
    private String grabInfoFromOrderToCreateSuccessMessage() {
        int numberOfTicketsPurchased = receipt.getOrderItemsCount();
        String totalPriceText = Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(),AppConstants.getCurrency());
        String finalSuccessMessage;
        if (payments.size() == 1) { // single card purchase
            finalSuccessMessage = getResources().getQuantityString(R.plurals.purchase_subtext_splitcard, numberOfTicketsPurchased, numberOfTicketsPurchased, totalPriceText, payments.get(0).getCardType(), payments.get(0).getCardLastFour());
        } else { // multi card purchase
            // The multi-card text states the count and total, and then one formatted row per
            // payment with its card type and last four is appended.
            finalSuccessMessage = getResources().getQuantityString(R.plurals.purchase_subtext_splitcards, numberOfTicketsPurchased, numberOfTicketsPurchased, totalPriceText);

            for (Payment payment : payments) {
                payment.getAmount();

                if (payments.size() > 1)
                    finalSuccessMessage = finalSuccessMessage + getResources().getString(R.string.purchase_subtext_splitcardS_row, payment.getCardType(), payment.getCardLastFour());
            }
        }
        return finalSuccessMessage;
    }

    /**
     * Logs the first error in the list, clears the agreement and closes the progress dialog before
     * deciding how to respond.
     */
    @Override
    public void onProcessReorderRequestError(BMErrors error) {
        Log.e(TAG, "onProcessReorderRequestError " + String.valueOf(error.getErrors().get(0)));
        agreedToTerms = false;
        if (reOrderDialog.isShowing()) {
            reOrderDialog.dismiss();
        }

        // If any error in the list is a low-connectivity or unexpected error, a retry dialog is
        // offered and the method returns, keeping receiptTraceNumber so the retry sends the same
        // value.
        for (BMError bmError : error.getErrors()) {
            if (bmError.getCode() == TallatoSDK.ResponseCode.LOW_CONNECTIVITY || bmError.getCode() == TallatoSDK.ResponseCode.UNEXPECTED_ERROR) {

                if (isAdded()) {
                    showReorderDialog();
                }
                return;
            }
        }

        // Other failures show the message of the first error only, and the trace number is then
        // cleared, so the next attempt passes null.
        new MaterialDialog.Builder(App.getActivity()).title(R.string.dialog_title_error).content(error.getErrors().get(0).getMessage()).positiveText(R.string.ok).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
            }
        }).show();
        receiptTraceNumber = null;

    }

    /**
     * Retry dialog for connectivity or unexpected errors. Retry sends a new request with the same
     * receipt and trace number.
     */
    private void showReorderDialog() {
        new MaterialDialog.Builder(App.getActivity()).title(R.string.con_req).content(R.string.order_not_successful).positiveText(R.string.retry).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // retry the reorder request
                new ProcessReorderRequest(getActivity(), ReceiptFragment.this, null,
                        receipt, receiptTraceNumber).execute();
                // Replaces reOrderDialog with a new progress dialog, so the next success or error
                // callback dismisses this one. Unlike callReOrderDialog, it does not call
                // cancelable(false).
                reOrderDialog = new MaterialDialog.Builder(getActivity()).content(getActivity().getString(R.string.reordering)).progress(true, 0).show();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Lets the caller supply an existing ticket screen to navigate to after a successful reorder.
     */
    public void setUseTicketScreen(Fragment useTicketScreen) {
        this.useTicketScreen = useTicketScreen;
    }

    /**
     * topLogo is only assigned by the binding in onCreateView, so this must be called after the
     * view is created and before onDestroyView.
     */
    public void setTopLogoDrawableId(@DrawableRes int drawableId) {
        topLogo.setImageResource(drawableId);
    }

    /**
     * Sets the shared activity toolbar title each time the screen resumes: the receipt string
     * resource in one branch, the receipt's reference number in the other.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ("One Ticket".equals("Union Pearson Express")) {
            MasterActivity.toolbar.setTitle(R.string.receipt);
        } else {
            MasterActivity.toolbar.setTitle(receipt.getReferenceNumber());
        }
    }


    /**
     * Releases the ButterKnife bindings. After this, the bound view fields must not be used until
     * onCreateView binds them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
