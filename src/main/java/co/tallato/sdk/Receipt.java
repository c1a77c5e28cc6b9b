/*
 * Models one order receipt from the API. It can be built from a JSON order object, from explicit
 * values, or by unpacking an Android Parcel. The JSON constructor and the static list builders
 * turn a server response into receipts and hand nested objects to Customer, Client, OrderItem and
 * Payment for parsing. writeToParcel and the private Parcel constructor must handle the same
 * fields in the same order, because a Parcel is read back strictly in the order it was written.
 * Timestamps pass through ApiUtility as strings, both in JSON and in the Parcel.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Receipt implements Parcelable {
	private static final String TAG = Receipt.class.getSimpleName();
	private String uuid;
	private String reference_number;
	private Calendar time_purchased;
	private Calendar time_paid;
	private Calendar time_fulfilled;
	private Calendar time_created;
	private Calendar time_modified;
	private String notes;
	private int subtotal;
	private int tax;
	private int total;
	private int original_total;
	private boolean total_overridden;
	private String total_override_description;
	private Customer customer;
	private Client client;
	private String merchant_uuid;
	private String status;
	private String billing_address;
	private String shipping_address;
	private String delivery_method;
	private ArrayList<OrderItem> order_items;
	private int order_items_count;
	private int payment_total;
	private ArrayList<Payment> payments;
	private int total_order_discount;

	/**
	 * Every key read with a get method must be present and of the right type, or a JSONException
	 * is thrown and no receipt is made; only total_order_discount may be missing. Customer,
	 * client, order items and payments are parsed by their own classes, so a malformed nested
	 * entry also aborts this receipt.
	 */
	protected Receipt(JSONObject jsonReceipt) throws JSONException,IOException {
		uuid = jsonReceipt.getString("uuid");
		reference_number = jsonReceipt.getString("reference_number");
		// The five timestamps arrive as strings and become Calendar values through ApiUtility, the
		// same helper the Parcel constructor uses.
		time_purchased = ApiUtility.getCalendarFromS(jsonReceipt.getString("time_purchased"));
		time_paid = ApiUtility.getCalendarFromS(jsonReceipt.getString("time_paid"));
		time_fulfilled = ApiUtility.getCalendarFromS(jsonReceipt.getString("time_fulfilled"));
		time_created = ApiUtility.getCalendarFromS(jsonReceipt.getString("time_created"));
		time_modified = ApiUtility.getCalendarFromS(jsonReceipt.getString("time_modified"));
		notes = jsonReceipt.getString("notes");
		subtotal = jsonReceipt.getInt("subtotal");
		tax = jsonReceipt.getInt("tax");
		total = jsonReceipt.getInt("total");
		original_total = jsonReceipt.getInt("original_total");
		total_overridden = jsonReceipt.getBoolean("total_overridden");
		total_override_description = jsonReceipt.getString("total_override_description");
		customer = new Customer(jsonReceipt.getJSONObject("customer"));
		client = new Client(jsonReceipt.getJSONObject("client"));
		merchant_uuid = jsonReceipt.getString("merchant_uuid");
		status = jsonReceipt.getString("status");
		billing_address = jsonReceipt.getString("billing_address");
		shipping_address = jsonReceipt.getString("shipping_address");
		delivery_method = jsonReceipt.getString("delivery_method");
		order_items = OrderItem.createListFromJson(jsonReceipt.getJSONArray("order_items"));
		// The item count is taken from the server and not counted from order_items, and nothing
		// here checks it against the size of that list.
		order_items_count = jsonReceipt.getInt("order_items_count");
		payment_total = jsonReceipt.getInt("payment_total");
		payments = Payment.createListFromJson(jsonReceipt.getJSONArray("payments"));
		// optInt yields 0 when the key is absent or not numeric, so a response without a discount
		// still parses, with a discount of 0.
		total_order_discount = jsonReceipt.optInt("total_order_discount");
	}

	/**
	 * Stores every argument as given, without checks; total_order_discount has no parameter and
	 * keeps the int default of 0.
	 */
	public Receipt(String uuid, String reference_number,
			Calendar time_purchased, Calendar time_paid,
			Calendar time_fulfilled, Calendar time_created,
			Calendar time_modified, String notes, int subtotal, int tax,
			int total, int original_total, boolean total_overridden,
			String total_override_description, Customer customer, Client client,
			String merchant_uuid, String status, String billing_address,
			String shipping_address, String delivery_method,
			ArrayList<OrderItem> order_items, int order_items_count,
			int payment_total, ArrayList<Payment> payments) {
		this.uuid = uuid;
		this.reference_number = reference_number;
		this.time_purchased = time_purchased;
		this.time_paid = time_paid;
		this.time_fulfilled = time_fulfilled;
		this.time_created = time_created;
		this.time_modified = time_modified;
		this.notes = notes;
		this.subtotal = subtotal;
		this.tax = tax;
		this.total = total;
		this.original_total = original_total;
		this.total_overridden = total_overridden;
		this.total_override_description = total_override_description;
		this.customer = customer;
		this.client = client;
		this.merchant_uuid = merchant_uuid;
		this.status = status;
		this.billing_address = billing_address;
		this.shipping_address = shipping_address;
		this.delivery_method = delivery_method;
		this.order_items = order_items;
		this.order_items_count = order_items_count;
		this.payment_total = payment_total;
		this.payments = payments;
	}

	public final String getUuid() {
		return this.uuid;
	}

	public final String getReferenceNumber() {
		return this.reference_number;
	}

	public final Calendar getTimePurchased() {
		return this.time_purchased;
	}

	public final Calendar getTimePaid() {
		return this.time_paid;
	}

	public final Calendar getTimeFulfilled() {
		return this.time_fulfilled;
	}

	public final Calendar getTimeCreated() {
		return this.time_created;
	}

	public final Calendar getTimeModified() {
		return this.time_modified;
	}

	public final String getNotes() {
		return this.notes;
	}

	public final int getSubtotal() {
		return this.subtotal;
	}

	public final int getTax() {
		return this.tax;
	}

	public final int getTotal() {
		return this.total;
	}

	public final int getOriginalTotal() {
		return this.original_total;
	}

	public final boolean getTotalOverridden() {
		return this.total_overridden;
	}

	public final String getTotalOverrideDescription() {
		return this.total_override_description;
	}

	public final Customer getCustomer() {
		return this.customer;
	}

	public final Client getClient() {
		return this.client;
	}

	public final String getMerchantUuid() {
		return this.merchant_uuid;
	}

	public final String getStatus() {
		return this.status;
	}

	public final String getBillingAddress() {
		return this.billing_address;
	}

	public final String getShippingAddress() {
		return this.shipping_address;
	}

	public final String getDeliveryMethod() {
		return this.delivery_method;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this receipt;
	 * getPayments behaves the same way.
	 */
	public final ArrayList<OrderItem> getOrderItems() {
		return this.order_items;
	}

	public final int getOrderItemsCount() {
		return this.order_items_count;
	}

	public final int getPaymentTotal() {
		return this.payment_total;
	}

	public final ArrayList<Payment> getPayments() {
		return this.payments;
	}

	public final int getTotal_order_discount() {
		return total_order_discount;
	}

	/**
	 * Builds a new list on each call from the order items' products, in item order, and skips
	 * items whose product is null; a receipt with no items yields an empty list.
	 */
	public final ArrayList<Product> getProducts() {
		ArrayList<Product> products = new ArrayList<>();
		for(OrderItem orderItem : order_items) {
			if(orderItem.getProduct() != null) products.add(orderItem.getProduct());
		}
		return products;
	}

	/**
	 * Expects the response data to hold an "orders" array; if the key is missing, a JSONException
	 * is thrown.
	 */
	protected static ArrayList<Receipt> createListFromJson(JsonResponse jsonResponse) throws JSONException,IOException {
		JSONArray jsonReceiptList = jsonResponse.getData().getJSONArray("orders");
		return createListFromJson(jsonReceiptList);
	}

	/**
	 * Builds receipts in array order, and an empty array gives an empty list. The first entry that
	 * fails to parse throws, and the whole list is lost.
	 */
	protected static ArrayList<Receipt> createListFromJson(JSONArray jsonReceiptList) throws JSONException,IOException {
		ArrayList<Receipt> receiptList = new ArrayList<>();
		for(int i = 0; i < jsonReceiptList.length(); i++) {
			JSONObject jsonReceipt = jsonReceiptList.getJSONObject(i);
			receiptList.add(new Receipt(jsonReceipt));
		}
		return receiptList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order of these writes is the Parcel layout, and the private Parcel constructor reads the
	 * same sequence. Adding, removing or reordering a field means changing both together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uuid);
		dest.writeString(reference_number);
		dest.writeString(ApiUtility.getSFromCalendar(time_purchased));
		dest.writeString(ApiUtility.getSFromCalendar(time_paid));
		dest.writeString(ApiUtility.getSFromCalendar(time_fulfilled));
		dest.writeString(ApiUtility.getSFromCalendar(time_created));
		dest.writeString(ApiUtility.getSFromCalendar(time_modified));
		dest.writeString(notes);
		dest.writeInt(subtotal);
		dest.writeInt(tax);
		dest.writeInt(total);
		dest.writeInt(original_total);
		// The flag is stored as an int, 1 for true and 0 for false, and is read back by comparing
		// with 1.
		dest.writeInt(total_overridden ? 1 : 0);
		dest.writeString(total_override_description);
		dest.writeParcelable(customer, flags);
		dest.writeParcelable(client, flags);
		dest.writeString(merchant_uuid);
		dest.writeString(status);
		dest.writeString(billing_address);
		dest.writeString(shipping_address);
		dest.writeString(delivery_method);
		// writeList records each element's class, so readList can rebuild OrderItem and Payment
		// entries with the class loaders supplied on read.
		dest.writeList(order_items);
		dest.writeInt(order_items_count);
		dest.writeInt(payment_total);
		dest.writeList(payments);
		dest.writeInt(total_order_discount);
	}

	/**
	 * Android calls createFromParcel to rebuild a receipt during unparcelling, and newArray to
	 * create typed arrays of receipts.
	 */
	public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
		@Override
		public Receipt createFromParcel(Parcel source) {
			return new Receipt(source);
		}

		@Override
		public Receipt[] newArray(int size) {
			return new Receipt[size];
		}
	};

	/**
	 * Reads back in exactly the order writeToParcel wrote; any mismatch would shift every later
	 * value into the wrong field.
	 */
	private Receipt(Parcel source) {
		uuid = source.readString();
		reference_number = source.readString();
		time_purchased = ApiUtility.getCalendarFromS(source.readString());
		time_paid = ApiUtility.getCalendarFromS(source.readString());
		time_fulfilled = ApiUtility.getCalendarFromS(source.readString());
		time_created = ApiUtility.getCalendarFromS(source.readString());
		time_modified = ApiUtility.getCalendarFromS(source.readString());
		notes = source.readString();
		subtotal = source.readInt();
		tax = source.readInt();
		total = source.readInt();
		original_total = source.readInt();
		total_overridden = source.readInt() == 1;
		total_override_description = source.readString();
		customer = source.readParcelable(Customer.class.getClassLoader());
		client = source.readParcelable(Client.class.getClassLoader());
		merchant_uuid = source.readString();
		status = source.readString();
		billing_address = source.readString();
		shipping_address = source.readString();
		delivery_method = source.readString();
		// readList appends into an existing list, so each list is created empty first.
		order_items = new ArrayList<>();
		source.readList(order_items, OrderItem.class.getClassLoader());
		order_items_count = source.readInt();
		payment_total = source.readInt();
		payments = new ArrayList<>();
		source.readList(payments, Payment.class.getClassLoader());
		total_order_discount = source.readInt();
	}
}
