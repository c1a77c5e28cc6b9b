/*
 * Binds one row per saved card on a split-payment screen and lets the user assign part of a fixed
 * total to each card, either with a seek bar or by typing into an edit field. Both inputs write
 * into the shared list of row objects, which the caller also holds. Each input first zeroes the
 * row's amount, then clamps the new value to what is left of totalAmount after the other rows. The
 * seek bar and the text field update each other, and a shared flag stops the seek bar's text
 * update from being parsed again by the watcher. The listener gets the whole list when tracking
 * stops or when progress is set from code.
 */
package co.tallato.MVP.View.split_payment.rec_view;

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
import co.tallato.MVP.View.split_payment.OnSplitPaymentsAdapterListener;
import co.tallato.R;
import co.tallato.sdk.Card;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SplitPaymentAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final String TAG = "SplitPaymentAdapter";
    private OnSplitPaymentsAdapterListener callback;

    private ArrayList<SplitPaymentDataObject> rowDataObjects;
    private String totalToUseOnRow;
    /**
     * Set just before the seek bar writes the row text, so the watcher fired by that setText skips
     * its parsing once and clears the flag again.
     */
    private boolean progressBarChangedFromUser = false;
    /**
     * totalAmount is the sum to be split across all rows, in the same units as row amounts and
     * seek bar progress (cents, per the watcher).
     */
    private int currentlyOnCards, totalAmount;
    /**
     * Keyed by holder so a recycled holder can drop the watcher from its previous binding before a
     * new one is added; otherwise one field would carry watchers for several positions and each
     * edit would write into all of them.
     */
    private final Map<ViewHolder, TextWatcher> rowTotalWatchers = new HashMap<>();

    public SplitPaymentAdapter(OnSplitPaymentsAdapterListener callback, ArrayList<SplitPaymentDataObject> rowDataObjects, int totalAmount){
        this.totalAmount = totalAmount;
        this.callback = callback;
        this.rowDataObjects = rowDataObjects;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getContext()).inflate(R.layout.row_split_payment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // setViews runs first because it sets the seek bar maximum, and SeekBar clamps any
        // progress set afterwards by populateInputAmountFromArray to that maximum.
        setViews(holder, rowDataObjects.get(position).getCard(), position);

        populateInputAmountFromArray(position, holder);

        setSeekBarListeners(holder, position);
    }

    private void populateInputAmountFromArray(int position, ViewHolder holder) {
        //Populate view from object array - this slightly more complex than it should be to prevent strings like "06" from showing
        if (rowDataObjects.get(position).getAmount() != 0) {
            // The first character of the formatted amount is dropped, then leading '0' characters
            // are stripped, so a value formatted as "06" shows as "6".
            String bufferUntrimmed = Utils.makePennyAmountsPretty(rowDataObjects.get(position).getAmount()).substring(1);
            String trimmed = bufferUntrimmed;

            while (trimmed.substring(0, 1).equals("0")) {
                trimmed = trimmed.substring(1);
            }

            Log.d("FLOW", "Populating array list for position: " + position);
            holder.rowTotal.setText(trimmed);
            holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());
        } else {
            // A zero amount shows an empty field rather than a formatted zero, which matches the
            // watcher's treatment of empty text as zero.
            holder.rowTotal.setText("");
            holder.seekBar.setProgress(0);
        }
    }

    private void setViews(final ViewHolder holder, Card card, final int position) {
        holder.cardType.setText(card.getTypeName());
        holder.lastFourOfCard.setText(card.getLastFour());
        holder.tv_currency_symbol.setText(AppConstants.getCurrencySymbol());
        holder.seekBar.setMax(totalAmount - currentlyOnCards);
        holder.cardIcon.setImageDrawable(CreditCardFactory.getCreditCardDrawable(App.getContext(), card.getTypeName()));

        // The field may still carry a watcher bound to an older position if this holder was
        // recycled; it is removed before the new one is attached.
        TextWatcher previousWatcher = rowTotalWatchers.get(holder);
        if (previousWatcher != null) {
            holder.rowTotal.removeTextChangedListener(previousWatcher);
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The text was just written by the seek bar listener, which has already stored the
                // amount, so parsing it here again would be redundant.
                if(progressBarChangedFromUser) {
                    progressBarChangedFromUser = false;
                    return;
                }

                // An empty field or "0.0" both mean no amount on this card, handled by the else
                // branch.
                boolean isBlank = s.toString().equalsIgnoreCase("") || s.toString().equalsIgnoreCase("0.0");

                if(!isBlank){

                    // Separators are removed, so the typed text is read as a whole number of
                    // cents: "12.50" becomes "1250".
                    String extractedString = extractDigitsFromString(s.toString());
                    Log.d("extraction", "extracted string equals: " + extractedString);

                    if(extractedString.length() == 0) return;

                    holder.rowTotal.requestFocus();

                    int valueFromEditText;
                    try {
                        valueFromEditText = Integer.valueOf(extractedString); //in cents
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // Zeroing this row first makes getRemainingBalance exclude the row's old
                    // amount. For example, with a total of 5000, other rows holding 4000 and 1250
                    // typed, the remainder is 1000, so 1000 is stored.
                    setAmountToRowData(position, 0); //wipe current value

                    if(valueFromEditText >= getRemainingBalance()) {
                        setAmountToRowData(position, getRemainingBalance());
                    } else {
                        setAmountToRowData(position, valueFromEditText);
                    }

                    holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());
                    String dollarAmountString = Utils.makePennyAmountsPretty(rowDataObjects.get(position).getAmount()).substring(1);

                    // The watcher is detached while it rewrites its own field; otherwise setText
                    // would call afterTextChanged again from inside itself.
                    holder.rowTotal.removeTextChangedListener(this);

                    holder.rowTotal.setText(dollarAmountString); //feedback for user
                    // Moves the cursor to the end of the reformatted text so further typing
                    // appends digits.
                    holder.rowTotal.setSelection(dollarAmountString.length());

                    holder.rowTotal.addTextChangedListener(this);
                } else {

                    holder.rowTotal.removeTextChangedListener(this);

                    holder.rowTotal.setText("");
                    setAmountToRowData(position, 0); //wipe current value
                    holder.seekBar.setProgress(rowDataObjects.get(position).getAmount());

                    holder.rowTotal.addTextChangedListener(this);
                }
            }
        };
        holder.rowTotal.addTextChangedListener(watcher);
        rowTotalWatchers.put(holder, watcher);

        // Hides the soft keyboard whenever this row's amount field loses focus.
        holder.rowTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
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
                // Only drags by the user are clamped and copied into the text field; progress set
                // from code takes the else branch and just reports the list.
                if(fromUser){
                    setAmountToRowData(position, 0); //wipe it from the array

                    if(progress >= getRemainingBalance()){
                        setAmountToRowData(position, getRemainingBalance()); //cannot allow user to go over the remaining balance
                        seekBar.setProgress(rowDataObjects.get(position).getAmount()); //return seekBar to last position, this will cause its method to execute again
                    } else {
                        setAmountToRowData(position, progress);
                    }

                    // The clamped amount is written back as text so the field always shows what
                    // was stored, not the raw progress.
                    totalToUseOnRow = Utils.makePennyAmountsPretty(rowDataObjects.get(position).getAmount());
                    totalToUseOnRow = totalToUseOnRow.substring(1);
                    // Must be set before setText, because setText fires the watcher synchronously
                    // and the watcher reads and clears this flag.
                    progressBarChangedFromUser = true;

                    holder.rowTotal.setText(totalToUseOnRow);

                } else {
                    // A programmatic change, such as the clamping setProgress above, reports the
                    // updated list to the listener.
                    progressBarChangedFromUser = false;
                    callback.onPaymentChanged(rowDataObjects);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                callback.onPaymentChanged(rowDataObjects);
            }
        });
    }

    /**
     * Writes straight into the shared list, so every sum taken after this sees the new value.
     */
    private void setAmountToRowData(int position, int amount) {
        Log.d(TAG, "A price of " + amount + " has been set to position " + position);
        rowDataObjects.get(position).setAmount(amount);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as having no rows.
        return rowDataObjects != null ? rowDataObjects.size() : 0;
    }

    /**
     * Counts every row, including the one being edited, which is why callers first set that row to
     * 0.
     */
    private int getRemainingBalance(){
        return totalAmount - sumOfRowDataAmounts();
    }

    private int sumOfRowDataAmounts(){
        int currentlyOnCards = 0;

        for (SplitPaymentDataObject object : rowDataObjects) {
            currentlyOnCards += object.getAmount();
        }

        return currentlyOnCards;
    }

    /**
     * Strips the first "." and the first ",", then leading zeros, then spaces. "0.50" becomes
     * "050" and then "50"; "0.00" becomes "000" and then "0".
     */
    private String extractDigitsFromString(String string){

        if(string.contains(".")){
            string = removeTargetString(string, ".");
        }

        if(string.contains(",")){
            string = removeTargetString(string, ",");
        }

        // Text made only of zeros collapses to "0" rather than being stripped to nothing.
        if(string != null && !string.equalsIgnoreCase("")){

            if(areDigitsOtherThanZeroPresent(string)) {
                while (string.substring(0, 1).equalsIgnoreCase("0")) {
                    string = string.substring(1);
                }
            } else {
                string = "0";
            }
        }

        if(string != null){
            string = string.replace(" ", "");
        }

        return string;
    }

    /**
     * Removes only the first occurrence of target. Callers check contains first, so the index is
     * at least 0, and index 0 just drops the first character.
     */
    private String removeTargetString(String string, String target) {
        int startingIndex = string.indexOf(target);

        if(startingIndex > 0){
            string = string.substring(0, startingIndex) + string.substring(startingIndex + 1, string.length());
        } else {
            //if decimal/period is at beginning - take it out
            string = string.substring(1);
        }

        return string;
    }

    /**
     * Returns true at the first character that is not '0', whether or not it is a digit, and false
     * for an empty string.
     */
    private boolean areDigitsOtherThanZeroPresent(String amendedString) {
        boolean presenceOfDigitsOtherThanZero = false;
        for(int i = 0; i < amendedString.length(); i++){
            if(!amendedString.substring(i, i + 1).equalsIgnoreCase("0")){
                presenceOfDigitsOtherThanZero = true;
                break;
            }
        }

        return presenceOfDigitsOtherThanZero;
    }
}
