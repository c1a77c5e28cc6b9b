/*
 * Shows one row per card in a split payment and keeps each card's share of a fixed total in that
 * row's data object. The share can be edited through a seek bar or a text field. Binding a row
 * attaches a text watcher, a focus listener and a seek bar listener. Typed amounts and seek bar
 * drags both zero the row, clamp the new value to what the other rows leave of the total, and
 * mirror it into the other control. A shared flag tells the text watcher when the seek bar wrote
 * the text, and the whole list goes to the callback on programmatic seek bar changes and released
 * drags.
 */
package co.tallato.oneticket.MVP.view.split_payment.rec_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardFactory;
import co.tallato.R;
import co.tallato.oneticket.MVP.view.split_payment.OnSplitPaymentsAdapterListener;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SplitPaymentAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final String TAG = "SplitPaymentAdapter";

    /**
     * Receives the full row list whenever a payment amount changes.
     */
    private OnSplitPaymentsAdapterListener callback;
    /**
     * Each row holds a card and its amount; clamping keeps the sum of all amounts at or below
     * totalAmount.
     */
    private ArrayList<SplitPaymentDataObject> rowDataObjects;
    /**
     * Total to split, in the same integer unit as row amounts and seek bar progress.
     */
    private int totalAmount;
    private String totalToUseOnRow;
    private int currentlyOnCards;
    /**
     * Set by the seek bar just before it writes into the text field, so the next afterTextChanged
     * skips parsing; cleared there or by any non-user progress change.
     */
    private boolean progressBarChangedFromUser=false;
    private int toBePaid;
    /**
     * One watcher per holder, so a recycled holder drops its old watcher before getting one bound
     * to the new position.
     */
    private final Map<ViewHolder, TextWatcher> rowTotalWatchers = new HashMap<>();

    public SplitPaymentAdapter(OnSplitPaymentsAdapterListener callback, ArrayList<SplitPaymentDataObject> rowDataObjects, int totalAmount) {
        this.totalAmount = totalAmount;
        this.callback = callback;
        this.rowDataObjects = rowDataObjects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return new ViewHolder(LayoutInflater.from(App.getContext()).inflate(R.layout.row_split_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // setViews sets the seek bar max before populateInputAmountFromArray sets progress, so the
        // stored amount is not clipped to an older max.
        setViews(holder, rowDataObjects.get(position).getCard(), position);
        populateInputAmountFromArray(position, holder);
        setSeekBarListeners(holder,position);
    }

    private void populateInputAmountFromArray(int position, ViewHolder holder) {
        // Rows with a zero amount get an empty field and a zero seek bar.
        if (rowDataObjects.get(position).getAmount() != 0) {
            // Drops the first character of the formatted amount, then strips any leading '0'
            // characters before showing it.
            String purgedString = Utils.makePennyAmountsPretty(rowDataObjects.get(position).getAmount()).substring(1);
            while(purgedString.substring(0, 1).equals("0")){//brutal hack to clean off leading zero :(
                purgedString = purgedString.substring(1);
            }
            Log.d("FLOW","Populating array list for position: "+position);
            holder.rowTotal.setText(purgedString);
            holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());
        } else {
            holder.rowTotal.setText("");
            holder.seekBar.setProgress(0);
        }
    }

    private void setViews(final ViewHolder holder, Card cardObject, final int position) {
        holder.cardType.setText(cardObject.getTypeName());
        holder.lastFourOfCard.setText(cardObject.getLastFour());
        holder.tv_currency_symbol.setText(AppConstants.getCurrencySymbol());
        // The seek bar range is totalAmount less currentlyOnCards.
        holder.seekBar.setMax(totalAmount - currentlyOnCards);
        holder.cardIcon.setImageDrawable(CreditCardFactory.getCreditCardDrawable(App.getContext(), cardObject.getTypeName()));
        // Without this removal, the old watcher would keep writing to the row it was bound to
        // earlier.
        TextWatcher oldWatcher = rowTotalWatchers.remove(holder);
        if (oldWatcher != null) {
            holder.rowTotal.removeTextChangedListener(oldWatcher);
        }
        TextWatcher rowTotalWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s){
                // text was set by the seek bar, not typed by the user
                if(progressBarChangedFromUser){
                    // Reset here so only the single text change made by the seek bar is skipped.
                    progressBarChangedFromUser =false;
                    return;
                }
                boolean isS1Null = false;
                // Empty text or "0.0" counts as a zero amount.
                isS1Null = s.toString().equalsIgnoreCase("") || s.toString().equalsIgnoreCase("0.0");
                if (isS1Null) {
                    // The watcher is detached while the text is cleared, so the setText call does
                    // not re-enter this method.
                    holder.rowTotal.removeTextChangedListener(this);
                    holder.rowTotal.setText("");
                    setAmountToRowData(position,0);
                    holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());
                    holder.rowTotal.addTextChangedListener(this);
                }else{
                    // For example "12.50" becomes "1250", "0.05" becomes "5" and "0.00" becomes
                    // "0".
                    String printAble = extractDigitsFromString(s.toString());
                    Log.d("extraction","extracted string equals: "+printAble);
                    boolean isPrintAbleNotNull = printAble.length() == 0 ? true : false;
                    // If no digits are left, the text stays as typed and nothing is stored.
                    if (isPrintAbleNotNull) return;
                    holder.rowTotal.requestFocus();
                    int priceToSet;
                    try {
                        // Digits too long for an int throw here and the input is ignored.
                        priceToSet = Integer.valueOf(printAble);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Zeroing the row first makes the remaining balance count only the other rows:
                    // total 10000 with other rows at 6000 and 5000 typed leaves 4000, and 5000 ≥
                    // 4000, so the row gets 4000.
                    setAmountToRowData(position,0);
                    boolean isPriceGreater = priceToSet >= getRemainingBalance() ? true : false;
                    if (isPriceGreater) {
                        setAmountToRowData(position,getRemainingBalance());
                    }
                    else{
                        setAmountToRowData(position, priceToSet);
                    }
                    // This programmatic progress change takes the non-user branch of the seek bar
                    // listener, which notifies the callback.
                    holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());
                    String textToSet = Utils.makePennyAmountsPretty(rowDataObjects.get(position).getAmount()).substring(1);

                    // The text is rewritten in formatted form with the cursor at the end, and the
                    // watcher is detached so the rewrite is not parsed again.
                    holder.rowTotal.removeTextChangedListener(this);
                    holder.rowTotal.setText(textToSet);
                    holder.rowTotal.setSelection(textToSet.length());

                    holder.rowTotal.addTextChangedListener(this);
                }

            }
        };
        holder.rowTotal.addTextChangedListener(rowTotalWatcher);
        rowTotalWatchers.put(holder, rowTotalWatcher);
        holder.rowTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Hides the soft keyboard when the amount field loses focus.
                    InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.rowTotal.getWindowToken(), 0);
                }
            }
        });
    }

    private void setSeekBarListeners(final ViewHolder holder, final int position) {
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    // Logs an analytics event for user drags unless the SDK organization equals
                    // the string in the condition.
                    if(!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket"))
                        Answers.getInstance().logCustom(new CustomEvent("Seekbar interacted with").putCustomAttribute("From User",String.valueOf(fromUser)));
                }
                if(fromUser == true){
                    // Same zero-then-clamp step as the typed path, so the remaining balance
                    // excludes this row.
                    setAmountToRowData(position,0);
                    boolean isGreater = progress >= getRemainingBalance() ? true : false;
                    if (isGreater) {
                        setAmountToRowData(position, getRemainingBalance());
                        // This nested programmatic call runs the non-user branch, which clears the
                        // flag and notifies the callback before the flag is set below.
                        seekBar.setProgress(rowDataObjects.get(position).getAmount());
                    } else {
                        setAmountToRowData(position, progress);
                    }
                    totalToUseOnRow = Utils.makePennyAmountsPretty(rowDataObjects.get(position).getAmount()).substring(1);
                    // Set right before setText, so the watcher skips re-parsing the text just
                    // written.
                    progressBarChangedFromUser = true;
                    holder.rowTotal.setText(totalToUseOnRow);

                }else{
                    // Reached by setProgress calls made from code, such as those in the text
                    // watcher and in populateInputAmountFromArray.
                    progressBarChangedFromUser = false;
                    callback.onPaymentChanged(rowDataObjects);
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the final amounts once the user releases the thumb.
                callback.onPaymentChanged(rowDataObjects);
            }
        });

    }

    /**
     * Every change to a row amount in this adapter goes through here.
     */
    private void setAmountToRowData(int position, int i) {
        Log.d(TAG, "A price of "+i+" has been set to position "+position);
        rowDataObjects.get(position).setAmount(i);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return rowDataObjects != null ? rowDataObjects.size() : 0;
    }

    private int getRemainingBalance() {
        return totalAmount - sumOfRowDataAmounts();
    }

    private int sumOfRowDataAmounts() {
        int toReturn = 0;
        for (SplitPaymentDataObject dataObject : rowDataObjects) {
            toReturn += dataObject.getAmount();
        }
        return toReturn;
    }

    /**
     * Removes the first "." and "," separators, leading zeros and spaces from the given amount text.
     */
    private String extractDigitsFromString(String s) {
        String toReturn = null;
        if (s.contains(".")) {

            s = removeTargetString(s, ".");
        }
        if (s.contains(",")) {
            s = removeTargetString(s, ",");
        }
        if (s != null && !s.equalsIgnoreCase("")) {
            if (areDigitsOtherThanZeroPresent(s)) {
                boolean isLeadingZero = true;
                // The loop cannot empty the string, because at least one character other than '0'
                // is present.
                while (isLeadingZero) {// strip leading zeros
                    s = (s.substring(0, 1).equalsIgnoreCase("0")) ? s.substring(1) : s;
                    isLeadingZero = (s.substring(0, 1).equalsIgnoreCase("0")) ? true : false;
                }

            } else {
                // A string made only of zeros collapses to "0".
                s = "0";
            }
        }

        // Spaces are removed last, after the zero stripping.
        toReturn = s != null ? s.replace(" ", "") : null;

        return toReturn;
    }

    /**
     * Removes only the first occurrence of the target; when it sits at index 0 the first character
     * is dropped.
     */
    private String removeTargetString(String containingString, String targetString) {
        String toReturn = containingString;
        int index = containingString.indexOf(targetString);
        if (index > 0) {
            toReturn = containingString.substring(0, index) + containingString.substring(index + 1, containingString.length());
        } else {
            toReturn = containingString.substring(1);
        }
        return toReturn;
    }

    /**
     * Returns true as soon as any character is not '0'; an empty string gives false.
     */
    private boolean areDigitsOtherThanZeroPresent(String s) {
        boolean toReturn = false;
        for (int i = 0; i < s.length(); i++) {
            if (!s.substring(i, i + 1).equalsIgnoreCase("0")) {
                toReturn = true;
                break;
            }
        }
        return toReturn;
    }
}
