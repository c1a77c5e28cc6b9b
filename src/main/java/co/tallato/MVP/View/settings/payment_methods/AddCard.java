/*
 * Collects a payment card's nickname, number, expiry, CVV and postal code, and submits them as an
 * add-card request. Text watchers on each field auto-advance focus, format the expiry as MM/YY and
 * reject bad months or past years. When the card number is complete, it slides left so only its
 * last four digits show, and the hidden fields appear. Saving runs annotation validation first,
 * then a length check on the fields, then an asynchronous request. The request's success or error
 * callback shows a message and pops the fragment, deferring to onResume when the result arrives
 * while paused.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.MVP.View.settings.payment_methods.snappycardentry.CreditCard;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.sdk.AddCardRequest;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Card;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AddCard extends Fragment implements Validator.ValidationListener, AddCardRequest.AddCardRequestListener {
    /**
     * Log tag taken from the runtime class name, used by the accessibility check's log lines.
     */
    private final String TAG = getClass().getSimpleName();
    //views
    @BindView(R.id.cardNickname)
    @NotEmpty
    EditText cardNickname;
    @BindView(R.id.creditCardNumberField)
    @NotEmpty
    EditText creditCardNumberField;
    @BindView(R.id.expirationField)
    @NotEmpty
    EditText expirationField;
    @BindView(R.id.cvvField)
    @NotEmpty
    EditText cvvField;
    @BindView(R.id.zipCodeField)
    @NotEmpty
    EditText zipCodeField;
    @BindView(R.id.saveCard)
    Button saveCardButton;
    @BindView(R.id.creditCardImageView)
    ImageView creditCardImageView;
    //local variables
    private String nickname;
    /**
     * Snapshot of the form taken in saveCard just before addCardRequest sends it.
     */
    private String card_number;
    private String cvv;
    private String zipCode;
    /**
     * Set by checkCardType from the detected card type; decides whether the CVV needs 4 digits or
     * 3 and whether the number auto-advances at 15 or 16 digits.
     */
    private boolean isAMEX = false;
    /**
     * Filled only by isValidCard: month as the two characters before the slash, year as yearPrefix
     * plus the two after it.
     */
    private String expiration_month;
    private String expiration_year;
    /**
     * Expands the two-digit expiry year to four digits, e.g. "YY" becomes "20YY", for both the
     * past-year check and the request.
     */
    private String yearPrefix = "20";
    private Validator validator;
    /**
     * Written by the validator callbacks during validate() and read right after in saveCard.
     */
    private boolean isFormValid = false;
    /**
     * Set when the request succeeds; lets onResume finish the exit if the success arrived while
     * the fragment was paused.
     */
    private boolean isCardAddedSuccessfully = false;
    /**
     * True between onResume and onPause; decides whether a success result can pop the fragment
     * immediately.
     */
    private boolean isAddCardisVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before any listener below is attached, since every setup step
        // dereferences the bound fields.
        View root = inflater.inflate(R.layout.fragment_add_card, container, false);
        ButterKnife.bind(this, root);
        setContentDescriptions();
        isCardAddedSuccessfully = false;
        // The validator scans this fragment's annotated fields and reports back through the
        // ValidationListener methods.
        validator = new Validator(this);
        validator.setValidationListener(this);
        creditCardNumberField.addTextChangedListener(new CreditcardNumTextWatcher());
        creditCardNumberField.setOnFocusChangeListener(new CardFieldFocusChangedListener());
        creditCardNumberField.setOnEditorActionListener(OnCreditCardEditNextPress);
        setFocusChangedListenerOnFields();
        setExpirationFieldLogic();
        cvvField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = cvvField.getText().toString();
                int length = text.length();
                // An AMEX CVV advances to the postal code at 4 digits; other cards advance at 3.
                // Event type 8 is TYPE_VIEW_FOCUSED, so accessibility services announce the move.
                if (isAMEX) {
                    if (length == 4) {
                        zipCodeField.requestFocus();
                        zipCodeField.sendAccessibilityEvent(8);
                    }
                } else if (length == 3) {
                    zipCodeField.requestFocus();
                    zipCodeField.sendAccessibilityEvent(8);
                } else if (length == 4) {
                    // A fourth digit on a non-AMEX card is cut back to 3. The setText re-enters
                    // this watcher with length 3, which moves focus to the postal code again.
                    cvvField.setText(text.substring(0, 3));
                    zipCodeField.requestFocus();
                    zipCodeField.sendAccessibilityEvent(8);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every CVV edit so the keyboard is dismissed whenever the navigation
                // drawer is open over the form.
                checkIfDrawerIsOpened();
                updateSaveButton();
            }
        });
        setZipCodeCheck();
        zipCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        });
        updateSaveButton();
        return root;
    }

    /**
     * Adds a second watcher on the postal code field that jumps to the nickname field once exactly
     * 10 characters are entered.
     */
    private void setZipCodeCheck() {
        this.zipCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = AddCard.this.zipCodeField.getText().toString();
                if (text.length() == 10) {
                    AddCard.this.cardNickname.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void checkIfDrawerIsOpened() {
        // Uses the activity's static drawer reference; 8388611 is Gravity.START, so this tests the
        // start-side drawer.
        if (NavigationDrawerMasterActivity.drawer.isDrawerOpen(8388611)) {
            hideKeyBoard();
        }
    }

    private void setContentDescriptions() {
        // With TalkBack on, the nickname, number and CVV get spoken content descriptions and the
        // expiry and postal fields get descriptive hints. Otherwise all five get short visual
        // hints.
        if (isAccessibilitySettingsOn(getContext())) {
            this.cardNickname.setContentDescription(getContext().getString(R.string.payment_methods_card_nickname_description));
            this.creditCardNumberField.setContentDescription(getContext().getString(R.string.payment_methods_credit_card_number_description));
            this.cvvField.setContentDescription(getContext().getString(R.string.payment_methods_cvv_content_description));
            this.expirationField.setHint(getContext().getString(R.string.payment_methods_exp_date_content_description));
            this.zipCodeField.setHint(getContext().getString(R.string.payment_methods_postal_code_content_description));
            return;
        }
        this.cardNickname.setHint(getContext().getString(R.string.card_nick));
        this.creditCardNumberField.setHint(getContext().getString(R.string.card_hint));
        this.cvvField.setHint(getContext().getString(R.string.cvv));
        this.expirationField.setHint(getContext().getString(R.string.mmyy));
        this.zipCodeField.setHint(getContext().getString(R.string.postal_code));
    }

    /**
     * Returns true if accessibility is enabled and TalkBack is among the enabled services.
     */
    private boolean isAccessibilitySettingsOn(Context context) {
        // Stays 0 when the setting is missing, so a SettingNotFoundException is treated as
        // accessibility off.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled =
                    Settings.Secure.getInt(context.getApplicationContext().getContentResolver(),            //Accessibility (Talkback) setting
                            Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v(this.TAG, "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(this.TAG, "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v(this.TAG, "***ACCESSIBILITY IS ENABLED***");
            String settingValue =
                    Settings.Secure.getString(
                            context.getApplicationContext().getContentResolver(),
                            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                // The enabled-services setting is a colon-separated list of component names. For
                // "a/A:b/TalkBackService", the second token matches and the method returns true.
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.v(this.TAG, "-------------- > accessibilityService :: " + accessibilityService);
                    if (accessibilityService.contains("TalkBackService")) {
                        Log.v(this.TAG, "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v(this.TAG, "***ACCESSIBILITY IS DISABLED***");
        }
        return false;
    }

    private void setFocusChangedListenerOnFields() {
        // The expiry hint is reapplied on every focus gain, choosing the spoken or MM/YY wording
        // from the current TalkBack state.
        this.expirationField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (AddCard.this.isAccessibilitySettingsOn(AddCard.this.getContext())) {
                        AddCard.this.expirationField.setHint(AddCard.this.getString(R.string.payment_methods_exp_date_content_description));
                    } else {
                        AddCard.this.expirationField.setHint(AddCard.this.getString(R.string.mmyy));
                    }
                }
            }
        });
        this.cvvField.setOnFocusChangeListener(new FieldFocusChangedListener(getContext()));
        this.zipCodeField.setOnFocusChangeListener(new FieldFocusChangedListener(getContext()));
        this.cardNickname.setOnFocusChangeListener(new FieldFocusChangedListener(getContext()));
    }

    private void setExpirationFieldLogic() {
        // When the text is exactly "MM/" and delete is pressed, the slash is stripped first,
        // leaving "MM". Returning false lets the delete key then be handled normally.
        this.expirationField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int length = AddCard.this.expirationField.getText().toString().length();
                if (keyCode == KeyEvent.KEYCODE_DEL && length == 3) {
                    String expirString = AddCard.this.expirationField.getText().toString().replaceAll("/", "");
                    AddCard.this.expirationField.setText(expirString);
                }
                return false;
            }
        });
        this.expirationField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = AddCard.this.expirationField.getText().length();
                // Calendar field 1 is Calendar.YEAR, so this is the four-digit current year that
                // the expanded expiry year is compared with.
                int currentYear = Calendar.getInstance().get(1);
                // The slash is inserted once three characters are typed with no slash yet. For
                // "052", month 05 is valid and the text becomes "05/2"; for "132", month 13 clears
                // the field and shows an error.
                if (length >= 3 && !AddCard.this.expirationField.getText().toString().contains("/")) {
                    // Integer.parseInt throws on non-digit characters here; the first two
                    // characters are assumed numeric.
                    int expMonth = Integer.parseInt(AddCard.this.expirationField.getText().toString().substring(0, 2));
                    if (expMonth > 12 || expMonth <= 0) {
                        AddCard.this.expirationField.setText("");
                        AddCard.this.hideKeyBoard();
                        Snackbar.make(AddCard.this.getView(), AddCard.this.getActivity().getString(R.string.invalid_expiration_month), Snackbar.LENGTH_SHORT).show();
                    } else {
                        String formattedText = s.toString();
                        formattedText = formattedText.substring(0, 2) + "/" + formattedText.substring(2);
                        // setText re-enters this watcher. The new text already has a slash, so the
                        // formatting branch is skipped on that pass, and the cursor is then moved
                        // to the end.
                        AddCard.this.expirationField.setText(formattedText);
                        length = AddCard.this.expirationField.getText().length();
                        AddCard.this.expirationField.setSelection(AddCard.this.expirationField.getText().length());
                    }
                }
                // Five characters means "MM/YY". The year becomes "20YY". A year before the
                // current one clears the field, shows a snackbar and announces the error;
                // otherwise focus moves to the CVV.
                if (AddCard.this.expirationField.getText().toString().length() == 5) {
                    String year = AddCard.this.yearPrefix + AddCard.this.expirationField.getText().toString().substring(3);
                    String accessibilityString;
                    Snackbar snackbar;
                    if (AddCard.isNumeric(year)) {
                        if (Integer.parseInt(year) < currentYear) {
                            AddCard.this.expirationField.setText("");
                            AddCard.this.hideKeyBoard();
                            accessibilityString = AddCard.this.getActivity().getString(R.string.invalid_expiration_year);
                            snackbar = Snackbar.make(AddCard.this.getView(), accessibilityString, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            AddCard.this.expirationField.announceForAccessibility(accessibilityString);
                            return;
                        }
                        AddCard.this.cvvField.requestFocus();
                        AddCard.this.cvvField.sendAccessibilityEvent(8);
                        return;
                    }
                    // Reached when "20YY" fails to parse, e.g. a non-digit after the slash; it is
                    // handled the same way as a past year.
                    AddCard.this.expirationField.setText("");
                    AddCard.this.hideKeyBoard();
                    accessibilityString = AddCard.this.getActivity().getString(R.string.invalid_expiration_year);
                    snackbar = Snackbar.make(AddCard.this.getView(), accessibilityString, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    AddCard.this.expirationField.announceForAccessibility(accessibilityString);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkIfDrawerIsOpened();
                updateSaveButton();
            }
        });
    }

    private void hideKeyBoard() {
        // getView() is null once the view is destroyed; this method is also reached from animation
        // callbacks that may fire after that.
        if (getView() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    private TextView.OnEditorActionListener OnCreditCardEditNextPress = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Action id 5 is EditorInfo.IME_ACTION_NEXT. Pressing Next on the number collapses it.
            // Returning false keeps the default Next handling.
            if (actionId == 5) {
                animateClose();
            }
            return false;
        }
    };

    /**
     * Attached to the card number field: gaining focus expands the full number, and losing focus
     * hides the keyboard and collapses it.
     */
    private class CardFieldFocusChangedListener implements View.OnFocusChangeListener {
        private CardFieldFocusChangedListener() {
        }

        public void onFocusChange(View cardNumber, boolean hasFocus) {
            if (hasFocus) {
                animateOpen();
                return;
            }
            AddCard.this.hideKeyBoard();
            animateClose();
        }

        private void animateOpen() {
            // Slides the number back to its resting position. The other three fields are set GONE
            // (visibility 8) when the slide starts, so the full number has the row to itself.
            ObjectAnimator anim = ObjectAnimator.ofFloat(AddCard.this.creditCardNumberField, "translationX", new float[]{0.0f});
            anim.setDuration(200);
            anim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    AddCard.this.expirationField.setVisibility(8);
                    AddCard.this.cvvField.setVisibility(8);
                    AddCard.this.zipCodeField.setVisibility(8);
                }
            });
            anim.start();
        }

        private void animateClose() {
            String cardNumber = AddCard.this.creditCardNumberField.getText().toString();
            // Translating left by the width of everything except the last four characters leaves
            // only those four visible. For 16 digits, the first 12 are measured. Fewer than 4
            // characters skips the animation.
            int end = cardNumber.length() - 4;
            if (end >= 0) {
                float value = 0.0f - AddCard.this.creditCardNumberField.getPaint().measureText(cardNumber, 0, end);
                ObjectAnimator anim = ObjectAnimator.ofFloat(AddCard.this.creditCardNumberField, "translationX", new float[]{value});
                anim.setDuration(200);
                anim.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationStart(Animator animation) {
                        // Visibility 0 is VISIBLE; the expiry, CVV and postal fields reappear as
                        // the number slides away.
                        AddCard.this.expirationField.setVisibility(0);
                        AddCard.this.cvvField.setVisibility(0);
                        AddCard.this.zipCodeField.setVisibility(0);
                    }

                    public void onAnimationEnd(Animator animation) {
                        // The animation can finish after the fragment is detached; both context
                        // and activity are needed for the keyboard and toast below.
                        if (!(AddCard.this.getContext() == null || AddCard.this.getActivity() == null)) {
                            if (AddCard.this.expirationField.getVisibility() == 0) {
                                AddCard.this.expirationField.requestFocus();
                                // The soft keyboard is shown for the expiry field only while the
                                // start-side drawer is closed; with the drawer open, it is hidden
                                // instead.
                                if (NavigationDrawerMasterActivity.drawer.isDrawerOpen(8388611)) {
                                    AddCard.this.hideKeyBoard();
                                } else {
                                    ((InputMethodManager) AddCard.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(AddCard.this.expirationField, 0);
                                }
                            }
                            // A number shorter than the AMEX length gets a toast warning that the
                            // digit count may be wrong, but the form stays collapsed.
                            if (AddCard.this.creditCardNumberField.getText().toString().length() < CreditCard.AMEX.getLength()) {
                                Toast.makeText(AddCard.this.getActivity(), AddCard.this.getActivity().getString(R.string.you_may_not_have_entered_correct_digits_for_your_Card), 0).show();
                            }
                            AddCard.this.updateSaveButton();
                        }
                    }
                });
                anim.start();
            }
        }
    }

    private class CreditcardNumTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        /**
         * Auto-advances to the expiry field at 15 digits for AMEX or at 16 for other cards.
         */
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            int textLength = AddCard.this.creditCardNumberField.getText().length();
            if (AddCard.this.isAMEX && textLength == 15) {
                AddCard.this.expirationField.requestFocus();
            } else if (textLength == 16) {
                AddCard.this.expirationField.requestFocus();
            }
        }

        public void afterTextChanged(Editable s) {
            // From the AMEX length up, the number collapses when its length equals the detected
            // type's length. With no type detected, the BANK length is used. This path returns
            // before updateSaveButton.
            if (s.length() >= CreditCard.AMEX.getLength()) {
                CreditCard card = (CreditCard) AddCard.this.creditCardImageView.getTag();
                if (card == null) {
                    if (s.length() == CreditCard.BANK.getLength()) {
                        AddCard.this.animateClose();
                    }
                } else if (s.length() == card.getLength()) {
                    AddCard.this.animateClose();
                }
                return;
            } else if (s.length() < 4) {
                // The card type is re-detected only while fewer than 4 characters are present, so
                // it is fixed by the leading digits.
                AddCard.this.checkCardType(s.toString());
            }
            AddCard.this.updateSaveButton();
        }
    }

    private void checkCardType(String cardNumber) {
        // The first enum constant whose pattern matches wins. The image, tag and isAMEX change
        // only when the type differs from the one already tagged. With no match, the previous type
        // is kept.
        for (CreditCard card : CreditCard.values()) {
            if (card.getPattern().matcher(cardNumber).matches()) {
                if (this.creditCardImageView.getTag() != card) {
                    this.creditCardImageView.setImageResource(card.getImageResource());
                    this.creditCardImageView.setTag(card);
                    this.isAMEX = card == CreditCard.AMEX;
                }
                return;
            }
        }
        updateSaveButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isAddCardisVisible = true;
        // A success that arrived while paused is completed here: the snackbar shows and the
        // fragment leaves the back stack once it is visible again.
        if (this.isCardAddedSuccessfully) {
            this.isCardAddedSuccessfully = false;
            Snackbar.make(getView(), getActivity().getString(R.string.adding_card_success), Snackbar.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        }
        // The shared toolbar is static on MasterActivity; the title and accessibility announcement
        // are refreshed on every resume.
        MasterActivity.toolbar.setTitle(getString(R.string.add_a_card));
        getView().announceForAccessibility(getContext().getString(R.string.accessibility_add_card_descriptor));
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isAddCardisVisible = false;
    }

    /**
     * parseInt rejects empty strings, signs alone, non-digits and values beyond the int range, so
     * all of those give false.
     */
    public static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    @OnClick({R.id.saveCard})
    public void saveCard() {
        // Keyboard hides before validation so the snackbars and field errors are not covered.
        hideKeyBoard();
        // Validation results arrive through onValidationSucceeded or onValidationFailed, which set
        // isFormValid; the check below relies on that having happened during validate().
        validator.validate();
        if (!isFormValid) {
            return;
        }
        if ("One Ticket".equals("Union Pearson Express")) {
            // When the field checks pass, the form is copied into the fields and sent; otherwise
            // the first empty visible field, in form order, gets its own error snackbar.
            if (isValidCard()) {
                nickname = cardNickname.getText().toString();
                card_number = creditCardNumberField.getText().toString();
                cvv = cvvField.getText().toString();
                zipCode = zipCodeField.getText().toString();
                addCardRequest();
            } else {
                if (creditCardNumberField.getText().toString().isEmpty()) {
                    Snackbar.make(getView(), getActivity().getString(R.string.error_cardnumber), Snackbar.LENGTH_SHORT).show();
                } else if (expirationField.getVisibility() == View.VISIBLE && expirationField.getText().toString().isEmpty()) {
                    Snackbar.make(getView(), getActivity().getString(R.string.error_expiration), Snackbar.LENGTH_SHORT).show();
                } else if (cvvField.getVisibility() == View.VISIBLE && cvvField.getText().toString().isEmpty()) {
                    Snackbar.make(getView(), getActivity().getString(R.string.error_cvv), Snackbar.LENGTH_SHORT).show();
                } else if (zipCodeField.getVisibility() == View.VISIBLE && zipCodeField.getText().toString().isEmpty()) {
                    Snackbar.make(getView(), getActivity().getString(R.string.error_zipcode), Snackbar.LENGTH_SHORT).show();
                }
            }
        } else {
            // After the annotation checks, isValidCard also requires the expanded form, a full
            // MM/YY expiry and a CVV of the right length before the request is sent.
            if (isValidCard()) {
                nickname = cardNickname.getText().toString();
                card_number = creditCardNumberField.getText().toString();
                cvv = cvvField.getText().toString();
                zipCode = zipCodeField.getText().toString();
                addCardRequest();
            } else {
                // One generic message covers every failure found by isValidCard.
                Snackbar.make(getView(), getActivity().getString(R.string.please_enter_correct_card_details), Snackbar.LENGTH_SHORT).show();

            }
        }
    }

    private boolean isValidCard() {
        // A hidden CVV means the number was never collapsed, which is when animateClose reveals
        // the other fields, so the form counts as incomplete.
        if (cvvField.getVisibility() != View.VISIBLE) {//cvv
            return false;
        }
        if (zipCodeField.getText().length() == 0) {//postal code
            return false;
        }
        expiration_month = null;
        expiration_year = null;
        // Only an exact "MM/YY" fills month and year. For "07/YY", the month is "07" and the year
        // is "20YY"; any other length leaves both null and fails the check below.
        if (expirationField.getText().length() == 5) {
            expiration_month = expirationField.getText().toString().substring(0, 2);
            expiration_year = yearPrefix + expirationField.getText().toString().substring(3);
        }
        if (expiration_month != null && expiration_month.length() == 1) {
            expiration_month = "0" + expiration_month;
        }
        if (expiration_month != null && expiration_year != null && expiration_month.length() != 0 && expiration_year.length() != 0) {
            // A full expiry is valid only with a 4-digit CVV for AMEX or a 3-digit CVV for other
            // cards.
            if (isAMEX) {
                if (cvvField.getText().toString().length() == 4) {
                    return true;
                }
            } else if (cvvField.getText().toString().length() == 3) {
                return true;
            }
        }
        return false;
    }

    private void addCardRequest() {
        // This fragment receives the request's success or error callback. The string resource is
        // passed as the request's progress text, together with the fields saved in saveCard.
        new AddCardRequest(getActivity(), this, getActivity().getString(R.string.adding_card), new ArrayList<String>(), this.nickname, this.card_number, this.expiration_month, this.expiration_year, this.cvv, this.zipCode).execute();
    }

    /**
     * Collapses the number the same way as the focus listener's version, but it also moves focus
     * to the expiry field both as the slide starts and when it ends.
     */
    private void animateClose() {
        String cardNumber = creditCardNumberField.getText().toString();
        int end = cardNumber.length() - 4;
        if (end >= 0) {
            float value = 0.0f - creditCardNumberField.getPaint().measureText(cardNumber, 0, end);
            ObjectAnimator anim = ObjectAnimator.ofFloat(creditCardNumberField, "translationX", new float[]{value});
            anim.setDuration(200);
            anim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    AddCard.this.expirationField.setVisibility(View.VISIBLE);
                    AddCard.this.cvvField.setVisibility(View.VISIBLE);
                    AddCard.this.zipCodeField.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animator animation) {
                    // Clearing focus from the number first triggers
                    // CardFieldFocusChangedListener's lose-focus path, which hides the keyboard
                    // and runs its own collapse.
                    AddCard.this.creditCardNumberField.clearFocus();
                    AddCard.this.expirationField.requestFocus();
                    expirationField.sendAccessibilityEvent(8);
                    if (creditCardNumberField.getText().toString().length() < CreditCard.AMEX.getLength()) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.you_may_not_have_entered_correct_digits_for_your_Card), Toast.LENGTH_SHORT).show();
                    }
                    AddCard.this.updateSaveButton();
                }
            });
            anim.start();
            expirationField.requestFocus();
            expirationField.sendAccessibilityEvent(8);
        }
    }

    public void onValidationSucceeded() {
        isFormValid = true;
    }

    /**
     * Each failing EditText gets an inline error. French locales use the app's own "required"
     * string instead of the library's collated message.
     */
    public void onValidationFailed(List<ValidationError> errors) {
        isFormValid = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());
            if (Locale.getDefault().getLanguage().equals("fr")) {
                ((EditText) view).setError(getString(R.string.this_field_is_required));
            } else {
                ((EditText) view).setError(message);
            }
        }
        updateSaveButton();
    }

    private void updateSaveButton() {
    }

    @Override
    public void onAddCardRequestSuccess(Card card) {
        // The flag is set even when the fragment is paused; onResume reads it to finish the exit
        // later.
        this.isCardAddedSuccessfully = true;
        if (this.isAddCardisVisible) {
            Snackbar.make(getView(), getActivity().getString(R.string.adding_card_success), Snackbar.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        }

    }

    @Override
    public void onAddCardRequestError(BMErrors bmErrors) {
        this.isCardAddedSuccessfully = false;
        // French locales use a fixed local message. Other locales show the first server error's
        // text, with + "" turning the message into a String.
        if (Locale.getDefault().getLanguage().equals("fr")) {
            Snackbar.make(getView(), getString(R.string.adding_card_error), Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(getView(), ((BMError) bmErrors.getErrors().get(0)).getMessage() + "", Snackbar.LENGTH_SHORT).show();
        }
    }
}
