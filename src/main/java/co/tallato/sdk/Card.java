/*
 * Models a payment card that the SDK receives as JSON. It builds Card lists from the "cards" array
 * of an API response and lets a Card pass between Android components as a Parcelable. The JSON
 * constructor and the public constructor fill every field except the CVV, which only setCvv or
 * parcel restoration can set. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order, because a Parcel stores no field names.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Card implements Parcelable
{
    private static final String TAG = "Card";
    
    private String uuid;
    private String nickname;
    private int type_id;
    private String type_name;
    private String last_four;
    private String expiration_date;
    /**
     * Never read from JSON, so it stays null until setCvv is called, yet writeToParcel still
     * writes it into the parcel.
     */
    private String cvv;
    private boolean cvv_required;
    
    /**
     * getString and getInt throw JSONException when a key is missing or has the wrong type, so all
     * of those fields are required. cvv_required uses optBoolean and becomes false when the key is
     * absent.
     */
    protected Card(JSONObject jsonCard) throws JSONException, IOException
    {
        uuid = jsonCard.getString("uuid");
        nickname = jsonCard.getString("nickname");
        type_id = jsonCard.getInt("type_id");
        type_name = jsonCard.getString("type_name");
        last_four = jsonCard.getString("last_four");
        expiration_date = jsonCard.getString("expiration_date");
        cvv_required = jsonCard.optBoolean("cvv_required");
    }
    
    public Card(String uuid, String nickname, int type_id, String type_name, String last_four, String expiration_date, boolean cvv_required)
    {
        this.uuid = uuid;
        this.nickname = nickname;
        this.type_id = type_id;
        this.type_name = type_name;
        this.last_four = last_four;
        this.expiration_date = expiration_date;
        this.cvv_required = cvv_required;
    }
    
    public final String getUuid()
    {
        return uuid;
    }
    
    public final String getNickname()
    {
        return nickname;
    }
    
    public final int getTypeId()
    {
        return type_id;
    }
    
    public final String getTypeName()
    {
        return type_name;
    }
    
    public final String getLastFour()
    {
        return last_four;
    }
    
    public final String getExpirationDate()
    {
        return expiration_date;
    }
    
    public final String getCvv()
    {
        return cvv;
    }
    
    public final boolean getCvvRequired()
    {
        return cvv_required;
    }
    
    public final void setCvv(String cvv)
    {
        this.cvv = cvv;
    }
    
    /**
     * Expects the response data to hold a "cards" array; getJSONArray throws JSONException if it
     * is missing.
     */
    protected static ArrayList<Card> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException
    {
        JSONObject data = jsonResponse.getData();
        JSONArray jsonCardArray = data.getJSONArray("cards");
        return createListFromJson(jsonCardArray);
    }
    
    /**
     * Builds the list in array order, and an empty array gives an empty list. One malformed
     * element throws and discards every card parsed before it.
     */
    protected static ArrayList<Card> createListFromJson(JSONArray jsonCardArray) throws JSONException, IOException
    {
        ArrayList<Card> cardList = new ArrayList<Card>();
        
        for (int i = 0; i < jsonCardArray.length(); i++)
        {
            cardList.add(new Card(jsonCardArray.getJSONObject(i)));
        }
        return cardList;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(uuid);
        out.writeString(nickname);
        out.writeInt(type_id);
        out.writeString(type_name);
        out.writeString(last_four);
        out.writeString(expiration_date);
        out.writeString(cvv);
        // The flag is stored as the int 1 or 0, and the reader treats only 1 as true.
        out.writeInt(cvv_required ? 1 : 0);
    }
    
    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }
        
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
    
    /**
     * Reads back in writeToParcel's order: uuid, nickname, type_id, type_name, last_four,
     * expiration_date, cvv, then the flag. A new field must be added at the same position in both
     * places.
     */
    private Card(Parcel in) {
        uuid = in.readString();
        nickname = in.readString();
        type_id = in.readInt();
        type_name = in.readString();
        last_four = in.readString();
        expiration_date = in.readString();
        cvv = in.readString();
        cvv_required = (in.readInt() == 1);
    }
}
