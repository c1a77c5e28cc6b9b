package co.tallato.MVP.View.settings.payment_methods.snappycardentry;

import co.tallato.R;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Class that represents a credit card.
 */
public enum CreditCard {

    /**
     * Each pattern matches a known prefix followed by any number of digits. So "4" alone and a
     * full 16-digit number both match VISA, which lets the type be detected while digits are
     * typed.
     */
    VISA(R.drawable.card_visa, "Visa", 16, "^4[0-9]*$"),
    MASTERCARD(R.drawable.card_mastercard, "MasterCard", 16, "^5[1-5][0-9]*$"),
    /**
     * AMEX is the only entry with a 15-digit length.
     */
    AMEX(R.drawable.card_amex, "American Express", 15, "^3[47][0-9]*$"),
    DINERCLUB(R.drawable.card_dinersclub, "Diners Club", 16, "^3(?:0[0-5]|[68])[0-9]*$"),
    DISCOVER(R.drawable.card_discover, "Discover", 16, "^6(?:011|5)[0-9]*$"),
    MAESTRO(R.drawable.card_maestro, "Maestro", 16, "^(?:5018|5020|5038|5612|5893|6304|6759|6761|6762|6763|0604|6390)[0-9]*$"),
    JCB(R.drawable.card_jcb, "JCB", 16,"^(?:2131|1800|35)[0-9]*$"),
    UNIONPAY(R.drawable.card_unionpay, "UnionPay", 16, "^(?:62|88)[0-9]*$"),
    SOLO(R.drawable.card_solo, "Solo Debit", 16, "^(6767|6334)[0-9]*$"),
    BANK(R.drawable.card_bank, "Bank", 16, "");

    /**
     * Lookup by display name, filled once when the class loads. Names must be unique, or a later
     * value replaces an earlier one.
     */
    private static final HashMap<String, CreditCard> CREDITCARD_BY_NAME = new HashMap<>();

    static {
        for (CreditCard creditCard : CreditCard.values()) {
            CREDITCARD_BY_NAME.put(creditCard.getName(), creditCard);
        }
    }

    /**
     * Returns null for an unknown name. Matching is exact and case-sensitive, unlike
     * CreditCardFactory, which ignores case.
     */
    public static CreditCard valueOfName(String name) {
        return CREDITCARD_BY_NAME.get(name);
    }

    /** Name of credit card */
    private String mName;

    /** Resource that represents image for credit card */
    private int mResource;

    /** Potential length of card number */
    private int mLength;

    /** Regex to match against the card number prefix. */
    private String mRegex;

    private Pattern mPattern;

    /**
     * Creates a credit card from a resource id, name, card length, and starting digits regex.
     *
     * @param resource The resource id associated with the card image
     * @param name The name of the card
     * @param length The length of the card number
     * @param regex The regex for the card's starting digits
     */
    CreditCard(int resource, String name, int length, String regex) {
        mResource = resource;
        mName = name;
        mLength = length;
        mRegex = regex;
        // Compiled once per constant so callers reuse one Pattern. A malformed regex would fail
        // initialisation of the whole enum.
        mPattern = Pattern.compile(mRegex);
    }

    /**
     * Get the image resource for credit card.
     *
     * @return The image resource.
     */
    public int getImageResource() {
        return mResource;
    }

    /**
     * Get the name of the card.
     *
     * @return The name of the card.
     */
    public String getName() {
        return mName;
    }

    /**
     * Get length of card number.
     *
     * @return The length.
     */
    public int getLength() {
        return mLength;
    }


    /**
     * Get regex for card starting numbers.
     *
     * @return The regex.
     */
    public String getRegex() {
        return mRegex;
    }

    /**
     * Get the compiled regex pattern.
     *
     * @return The pattern.
     */
    public Pattern getPattern() {
        return mPattern;
    }
}
