/*
 * Collects an order on the client before it is sent. Products map to quantities and cards map to
 * amounts in cents, both in insertion order. The trace number is set once at construction and
 * travels with the order through a Parcel. The price total is computed from the products' sale
 * prices whenever it is asked for, and no total is stored.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A purchase being put together: a quantity per product, an amount in cents per card, where the
 * passes go ("device" or "cloud") and a trace number that identifies this order to the server.
 */
public class Order implements Parcelable {
    private static final String TAG = "Order";

    private final boolean process;
    private final boolean fulfillDigitalPasses;
    /**
     * A random UUID per new Order, kept across Parcel round trips, so a rebuilt order has the same
     * trace number.
     */
    private final String traceNumber;
    /**
     * "device" unless setDestination changes it.
     */
    private String destination = "device";
    private boolean createSubscription;
    /**
     * Insertion order is kept, so logging and parceling list products in the order they were
     * added; lookups use Product's equals and hashCode.
     */
    private final LinkedHashMap<Product, Integer> quantities = new LinkedHashMap<>();
    private final LinkedHashMap<Card, Integer> cardAmounts = new LinkedHashMap<>();

    public Order(boolean process, boolean fulfillDigitalPasses) {
        this.process = process;
        this.fulfillDigitalPasses = fulfillDigitalPasses;
        this.traceNumber = UUID.randomUUID().toString();
    }

    private Order(Parcel in) {
        process = in.readInt() == 1;
        fulfillDigitalPasses = in.readInt() == 1;
        traceNumber = in.readString();
        destination = in.readString();
        createSubscription = in.readInt() == 1;
        // Each map is read as a count followed by that many key and value pairs, in the order
        // writeToParcel writes them.
        for (int i = in.readInt(); i > 0; i--) {
            Product product = in.readParcelable(Product.class.getClassLoader());
            quantities.put(product, in.readInt());
        }
        for (int i = in.readInt(); i > 0; i--) {
            Card card = in.readParcelable(Card.class.getClassLoader());
            cardAmounts.put(card, in.readInt());
        }
    }

    public String getTraceNumber() {
        return traceNumber;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public boolean getCreateSubscription() {
        return createSubscription;
    }

    /** A quantity of 0 or less takes the product off the order. */
    public void setQuantityForProduct(int quantity, Product product) {
        // Setting 3 stores 3; setting 0 afterwards removes the product, so getQuantityForProduct
        // returns 0 again.
        if (quantity > 0) {
            quantities.put(product, quantity);
        } else {
            quantities.remove(product);
        }
    }

    public int getQuantityForProduct(Product product) {
        Integer quantity = quantities.get(product);
        return quantity == null ? 0 : quantity;
    }

    public int getQuantityForAllProducts() {
        int count = 0;
        for (int quantity : quantities.values()) {
            count += quantity;
        }
        return count;
    }

    /**
     * A copy, so changes to the returned set do not touch the order.
     */
    public HashSet<Product> getDistinctProducts() {
        return new HashSet<>(quantities.keySet());
    }

    public int totalCostInCentsOfAllProducts() {
        int total = 0;
        for (Map.Entry<Product, Integer> entry : quantities.entrySet()) {
            // Sale price in cents times quantity, summed as int. For 2 × 350 and 1 × 1200 the
            // total is 1900.
            total += entry.getKey().getSalePrice() * entry.getValue();
        }
        return total;
    }

    /** The amount to pay, in cents. */
    public int getOrderAmount() {
        return totalCostInCentsOfAllProducts();
    }

    public void setAmountInCentsOnCard(int amountInCents, Card card) {
        // Unlike quantities, an amount of 0 is stored, so the card stays in getDistinctCards.
        cardAmounts.put(card, amountInCents);
    }

    public int getAmountInCentsOnCard(Card card) {
        Integer amount = cardAmounts.get(card);
        // 0 when no amount is set for the card.
        return amount == null ? 0 : amount;
    }

    public HashSet<Card> getDistinctCards() {
        return new HashSet<>(cardAmounts.keySet());
    }

    public void removeCard(Card card) {
        cardAmounts.remove(card);
    }

    public void removeAllCards() {
        cardAmounts.clear();
    }

    /** Drops the card(s) chosen so far, before the card to pay with is set again. */
    public void clearPaymentCard() {
        cardAmounts.clear();
    }

    public void writeToLog() {
        // Debug logging of the trace number, destination, total, each product line and each card
        // amount.
        Log.d(TAG, "order " + traceNumber + " to " + destination + ", " + getOrderAmount() + " cents");
        for (Map.Entry<Product, Integer> entry : quantities.entrySet()) {
            Log.d(TAG, "  " + entry.getValue() + " x " + entry.getKey().getLabelName() + " (" + entry.getKey().getUuid() + ")");
        }
        for (Map.Entry<Card, Integer> entry : cardAmounts.entrySet()) {
            Log.d(TAG, "  card " + entry.getKey().getUuid() + ": " + entry.getValue() + " cents");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here must match the Parcel constructor field by field, including the size
        // before each map.
        out.writeInt(process ? 1 : 0);
        out.writeInt(fulfillDigitalPasses ? 1 : 0);
        out.writeString(traceNumber);
        out.writeString(destination);
        out.writeInt(createSubscription ? 1 : 0);
        out.writeInt(quantities.size());
        for (Map.Entry<Product, Integer> entry : quantities.entrySet()) {
            out.writeParcelable(entry.getKey(), flags);
            out.writeInt(entry.getValue());
        }
        out.writeInt(cardAmounts.size());
        for (Map.Entry<Card, Integer> entry : cardAmounts.entrySet()) {
            out.writeParcelable(entry.getKey(), flags);
            out.writeInt(entry.getValue());
        }
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
