/*
 * Lets the user split one order's total across several saved cards and then confirm the purchase.
 * onViewCreated reads the cards and the order from the fragment arguments, builds one row per card
 * and hands the rows to SplitPaymentAdapter, which reports edits through onPaymentChanged. The
 * Done button is enabled, and its click proceeds, only when the rows add up exactly to the order
 * total and at least two cards carry an amount. Confirming writes each row's amount onto the
 * order, shows a dialog with a per-card summary and a terms checkbox, and passes the order to the
 * presenter once the terms are agreed.
 */
package co.tallato.MVP.View.split_payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.Presenter.split_payment.SplitPaymentPresenter;
import co.tallato.MVP.Presenter.split_payment.SplitPaymentPresenterImpl;
import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.split_payment.rec_view.SplitPaymentAdapter;
import co.tallato.MVP.View.split_payment.rec_view.SplitPaymentDataObject;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.HashSet;

public class SplitPaymentScreenImpl extends MvpFragment<SplitPaymentScreen, SplitPaymentPresenter>
    implements SplitPaymentScreen,
    OnSplitPaymentsAdapterListener {

  private static final String TAG = "SplitPaymentScreenImpl";
  @BindView(R.id.rv_split_payment)
  RecyclerView cardRecView;
  @BindView(R.id.tv_order_total)
  TextView orderTotal;
  private ArrayList<Card> cards;
  private ArrayList<SplitPaymentDataObject> rowData;
  /**
   * Order total in pennies, copied from the order in onViewCreated; the split rows must add up to
   * exactly this amount.
   */
  private int orderTotalAmount;
  private Order order;
  @BindView(R.id.btn_split_payment_done)
  Button btn_split_payment_done;
  /**
   * Mirrors the dialog's terms checkbox; cancelling the dialog or pressing its negative button
   * resets it to false.
   */
  public boolean agreedToTerms = false;

  /**
   * cards starts non-null and onViewCreated gives it a fresh list before the arguments replace
   * the list.
   */
  public SplitPaymentScreenImpl() {
    // Required empty public constructor
    this.cards = new ArrayList<>();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    cards = new ArrayList<>();
    // Cards come from the "CARDS" argument, and their order fixes the row indices that
    // showConfirmPurchaseDialog uses to pair rows back with cards.
    cards = (ArrayList<Card>) getArguments().getSerializable("CARDS");
    order = getArguments().getParcelable("ORDER");
    if (order != null) {
      // Clears any card amounts already on the order so the split starts empty.
      order.removeAllCards();
      orderTotalAmount = order.getOrderAmount();
      orderTotal.setText(Utils.changePennyToGBP(orderTotalAmount, AppConstants.getCurrency()));
    }
    createRowData();
    setupRecyclerView();
  }

  @Override
  public SplitPaymentPresenterImpl createPresenter() {
    return new SplitPaymentPresenterImpl();
  }

  @OnClick(R.id.btn_split_payment_done)
  public void doneButtonClick() {
    // The same check that enables the button runs again here before confirming.
    if (metSplitPaymentsRequirements()) {
      showConfirmPurchaseDialog();
    }
  }

  @Override
  public void showConfirmPurchaseDialog() {
    // Rebuilds the allocation from scratch. Row i belongs to cards.get(i) because createRowData
    // added the rows in card order, and rows at zero are left off the order.
    order.removeAllCards();
    int i = 0;
    for (SplitPaymentDataObject dataObject : rowData) {
      int amountOnCard = dataObject.getAmount();
      if (amountOnCard > 0) {
        order.setAmountInCentsOnCard(amountOnCard, cards.get(i));
      }
      i = i + 1;
    }
    MaterialDialog confirmationDialog = new MaterialDialog.Builder(getContext())
        .title(R.string.dialog_confirm_purchase_title)
        .customView(R.layout.confirm_purchase_dialog, false)
        .positiveText(R.string.confirm)
        .cancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            agreedToTerms = false;
          }
        })
        .callback(new MaterialDialog.ButtonCallback() {
          @Override
          public void onPositive(MaterialDialog dialog) {
            if (agreedToTerms) {
              Log.d(TAG, "confirm pressed AND terms agreed to, processing order");
              Boolean saveToCloud = AppConstants.getIsPreferenceSavedToCloud();
              // The preference picks where the order is stored: "cloud" when it is true and
              // "device" otherwise.
              order.setDestination(saveToCloud ? "cloud" : "device");

              // The presenter receives the activity, a processing message and the filled order.
              presenter.processOrder(getActivity(), getView().getContext().getString(R.string.processing_order), order);
              super.onPositive(dialog);
            } else {
              // If the checkbox is not ticked, the order is not processed and a Snackbar asks the
              // user to agree.
              Snackbar.make(getView(), getString(R.string.agree_to_tc), Snackbar.LENGTH_LONG).show();
              Log.d(TAG, "confirm button pressed, but checkbox is not checked");
            }
          }


          @Override
          public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            agreedToTerms = false;
            dialog.dismiss();
          }
        })
        .show();

    // The custom view is read after show(), and the message and checkbox listener are attached
    // afterwards.
    View dialogView = confirmationDialog.getCustomView();
    if (dialogView != null) {
      //Format a nice human-readable message to display to the user
      String confirmationMessage = grabInfoFromOrderToCreateConfirmationMessage();
      TextView textView = (TextView) dialogView.findViewById(R.id.content);
      textView.setText(confirmationMessage);

      ((CheckBox) dialogView.findViewById(R.id.confirmPurchaseCheckBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          Log.e("SplitPaymentScreenImpl", "onCheckedChanged() called with: " + "buttonView = [" + buttonView + "], isChecked = [" + isChecked + "]");
          agreedToTerms = isChecked;
        }
      });
      TextView termsConditionsTV = (TextView) dialogView.findViewById(R.id.termsConditionsTv);
      termsConditionsTV.setText(getContext().getString(R.string.i_agree_to_the));
    }
  }

  /**
   * Builds the dialog text from three parts: the order total with a fixed phrase, one line per
   * distinct card giving its type, last four digits and amount, and a total of those card amounts.
   * For cards holding 1500 and 500, the total line shows 2000 pennies in pretty GBP form. HashSet
   * iteration order is undefined, so the card lines may appear in any order.
   */
  private String grabInfoFromOrderToCreateConfirmationMessage() {
    HashSet<Card> probablyCards = order.getDistinctCards();
    //Accumulators
    String returnValue = "";
    String cardListing = "";
    int total = 0;

    //Beginning of string
    returnValue = Utils.changePennyToGBP(order.getOrderAmount(), AppConstants.getCurrency()) + " " + this.getResources().getString(R.string.dialog_confirm_purchase_content);

    //Here we iterate over the cards in this order
    for (Card card : probablyCards) {
      //Get the amount for this card
      int amountForCard = order.getAmountInCentsOnCard(card);
      //Append the card info to the list of cards
      cardListing += card.getTypeName() + " *" + card.getLastFour() + " --" + Utils.makePennyAmountsPrettyGBP(amountForCard) + " \n";
      //add that amount to the previous amounts
      total += amountForCard;
    }
    String totalString = "\n Total: " + Utils.makePennyAmountsPrettyGBP(total);

    //Append everything together
    returnValue += cardListing;
    returnValue += totalString;
    return returnValue;
  }

  /**
   * Adds one row per card in the same order as the cards; if cards is null, rowData stays unset.
   */
  private void createRowData() {
    if (cards != null) {
      rowData = new ArrayList<>(cards.size());
      for (Card card : cards) {
        rowData.add(new SplitPaymentDataObject(card));
      }
    }
  }

  private void setupRecyclerView() {
    // The fragment is the adapter's listener, so amount edits come back through onPaymentChanged.
    SplitPaymentAdapter adapter = new SplitPaymentAdapter(this, rowData, order.getOrderAmount());
    LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    cardRecView.setLayoutManager(layoutManager);
    cardRecView.setAdapter(adapter);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.screen_split_payment, container, false);
  }

  @Override
  public void showSuccess() {
    Snackbar.make(getView(), R.string.confirm_purchase_order_success, Snackbar.LENGTH_LONG).show();
    // Success returns to the home screen and failure returns to ticket buying, and both are added
    // to the back stack.
    MasterActivity.switchFragmentsWithBackStack(R.id.container, new HomeViewImpl(), true);
  }

  @Override
  public void showFailure() {
    Snackbar.make(getView(), R.string.confirm_purchase_order_failure, Snackbar.LENGTH_LONG).show();
    MasterActivity.switchFragmentsWithBackStack(R.id.container, new BuyTicketsViewImpl(),true);
  }

  @Override
  public void onPaymentChanged(ArrayList<SplitPaymentDataObject> rowData) {
    this.rowData = rowData;

    if (metSplitPaymentsRequirements()) {
      btn_split_payment_done.setEnabled(true);
    } else {
      btn_split_payment_done.setEnabled(false);
    }
  }

  private boolean metSplitPaymentsRequirements() {
    // For example, a total of 2000 with rows of 1500, 500 and 0 passes, while rows of 2000 and 0
    // fail because only one card carries an amount.
    return getRemainingBalance() == 0 && calculateFieldsWithValues(rowData) >= 2;
  }

  private int calculateFieldsWithValues(ArrayList<SplitPaymentDataObject> rowData) {
    int fieldsWithPositiveValues = 0;

    for (SplitPaymentDataObject object : rowData) {
      if (object.getAmount() > 0) {
        fieldsWithPositiveValues++;
      }
    }

    return fieldsWithPositiveValues;
  }

  private int getRemainingBalance() {
    // The result goes negative when the rows exceed the total, and that also fails the
    // requirement.
    return orderTotalAmount - sumOfRowDataAmounts();
  }

  private int sumOfRowDataAmounts() {
    int total = 0;

    for (SplitPaymentDataObject object : rowData) {
      total += object.getAmount();
    }

    return total;
  }
}
