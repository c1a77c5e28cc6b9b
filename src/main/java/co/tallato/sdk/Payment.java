/*
 * Reads one receipt payment from JSON: an amount in cents, a card type and the card's last four
 * digits. The payment can be sent through a Parcel and rebuilt. createListFromJson maps a JSON
 * array to an ordered list of payments.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment of a receipt: {"amount":int cents,"card_type":str,"card_last_four":str}.
 */
public class Payment implements Parcelable {
    private int amount;
    private String card_type;
    private String card_last_four;

    /**
     * All three keys are required; a missing one throws JSONException.
     */
    protected Payment(JSONObject json) throws JSONException {
        amount = json.getInt("amount");
        card_type = json.getString("card_type");
        card_last_four = json.getString("card_last_four");
    }

    private Payment(Parcel in) {
        amount = in.readInt();
        card_type = in.readString();
        card_last_four = in.readString();
    }

    /**
     * One bad entry throws, and the whole list fails.
     */
    protected static ArrayList<Payment> createListFromJson(JSONArray json) throws JSONException {
        ArrayList<Payment> payments = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            payments.add(new Payment(json.getJSONObject(i)));
        }
        return payments;
    }

    public int getAmount() {
        return amount;
    }

    public String getCardType() {
        return card_type;
    }

    public String getCardLastFour() {
        return card_last_four;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The same order as the Parcel constructor: amount, card type, then last four.
        out.writeInt(amount);
        out.writeString(card_type);
        out.writeString(card_last_four);
    }

    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}
