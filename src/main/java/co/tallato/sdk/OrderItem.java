/*
 * Reads one receipt line from JSON: the nested product, the original price and an optional
 * discount. The line can be sent through a Parcel and rebuilt. createListFromJson turns a JSON
 * array into an ordered list of lines.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of a receipt: {"product":{Product},"original_price":int cents,"discount":int cents}.
 */
public class OrderItem implements Parcelable {
    private Product product;
    private int original_price;
    private int discount;

    /**
     * "product" and "original_price" are required; a missing "discount" gives 0.
     */
    protected OrderItem(JSONObject json) throws JSONException, IOException {
        product = new Product(json.getJSONObject("product"));
        original_price = json.getInt("original_price");
        discount = json.optInt("discount");
    }

    private OrderItem(Parcel in) {
        product = in.readParcelable(Product.class.getClassLoader());
        original_price = in.readInt();
        discount = in.readInt();
    }

    /**
     * A single bad entry throws, and the whole list fails rather than returning the entries read
     * so far.
     */
    protected static ArrayList<OrderItem> createListFromJson(JSONArray json) throws JSONException, IOException {
        ArrayList<OrderItem> items = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            items.add(new OrderItem(json.getJSONObject(i)));
        }
        return items;
    }

    public Product getProduct() {
        return product;
    }

    public int getOriginalPrice() {
        return original_price;
    }

    public int getDiscount() {
        return discount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The same order as the Parcel constructor: product, then price, then discount.
        out.writeParcelable(product, flags);
        out.writeInt(original_price);
        out.writeInt(discount);
    }

    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
