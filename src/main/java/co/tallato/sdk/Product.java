/*
 * Holds one product record that is built from an API JSON object, copied with a copy constructor,
 * or sent between Android components through a Parcel. A JsonResponse's "products" array goes
 * through createListFromJson, which calls the JSON constructor once per element. That constructor
 * hands the "product_events" array to ProductEvent.createListFromJson. writeToParcel and the
 * private Parcel constructor share one fixed field order, so any change to one must be mirrored in
 * the other. Equality and hashing depend only on uuid.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Product implements Parcelable {
    /**
     * Log tag used by equals when it rejects a null or a differently classed argument.
     */
    private static final String TAG = Product.class.getSimpleName();
    private String uuid;
    private String alert_message;
    private String organization_full_name;
    private String organization_uuid;
    private int sale_price;
    private boolean vouchers_enabled;
    private String label_name;
    private int label_id;
    private String parent_label_name;
    /**
     * Set only from a "translated_names" entry whose language is "fr" inside "parent_labels". It
     * stays null when no such entry exists.
     */
    private String frenchParentLabelName;
    private int parent_label_id;
    private String type_name;
    private String sub_type_name;
    private ArrayList<ProductEvent> product_events;
    private boolean validation_disabled;
    private boolean subscription_allowed;
    private String subscription_execution_message;
    private String subscription_notification_message;
    /**
     * Maps an attribute key to the list of values permitted for it. It is filled from the JSON
     * "allowed_attributes" array of key/values objects.
     */
    private HashMap<String, ArrayList<String>> allowed_attributes;
    private String physical_counterpart_uuid;
    private HashMap<String, String> attributes;
    /**
     * Starts as an empty list so the JSON constructor can append to it directly. The Parcel
     * constructor replaces it with a fresh list.
     */
    private ArrayList<String> requires_photo_status = new ArrayList<String>();
    private boolean requires_user_photo = false;

    /**
     * Reads fields in exactly the order writeToParcel writes them. frenchParentLabelName is read
     * after the two subscription messages, not beside parent_label_name, to match that order.
     */
    private Product(Parcel in) {
        uuid = in.readString();
        alert_message = in.readString();
        organization_full_name = in.readString();
        organization_uuid = in.readString();
        sale_price = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false. Any value other than 1 reads back
        // as false.
        vouchers_enabled = (in.readInt() == 1);
        label_name = in.readString();
        label_id = in.readInt();
        parent_label_name = in.readString();
        parent_label_id = in.readInt();
        type_name = in.readString();
        sub_type_name = in.readString();
        product_events = in.createTypedArrayList(ProductEvent.CREATOR);
        validation_disabled = (in.readInt() == 1);
        subscription_allowed = (in.readInt() == 1);
        subscription_execution_message = in.readString();
        subscription_notification_message = in.readString();
        frenchParentLabelName = in.readString();

        // Each map arrives as an entry count followed by its entries. For example, {"size":
        // ["S","M"]} is read as 1, then "size", then 2, then "S" and "M".
        int allowed_attributesSize = in.readInt();
        allowed_attributes = new HashMap<String, ArrayList<String>>();
        for (int j = 0; j < allowed_attributesSize; j++) {
            String key = in.readString();
            int listSize = in.readInt();
            ArrayList<String> values = new ArrayList<String>();
            for (int k = 0; k < listSize; k++) {
                values.add(in.readString());
            }
            allowed_attributes.put(key, values);
        }

        physical_counterpart_uuid = in.readString();

        int attributeSize = in.readInt();
        attributes = new HashMap<String, String>();
        for (int j = 0; j < attributeSize; j++) {
            String key = in.readString();
            String value = in.readString();
            attributes.put(key, value);
        }
        // A fresh list is needed because readList appends into the list it is given rather than
        // returning one.
        requires_photo_status = new ArrayList<String>();
        in.readList(requires_photo_status, String.class.getClassLoader());
        requires_user_photo = in.readInt() == 1;
    }

    /**
     * The event list and both maps get new outer containers, but the ProductEvent objects and the
     * value lists inside allowed_attributes are shared. requires_photo_status is shared by
     * reference, so changes through either product show in both. The source's event list and maps
     * must be non-null, because the ArrayList and HashMap copy constructors throw on null.
     */
    public Product(Product product) {
        this.uuid = product.getUuid();
        this.alert_message = product.getAlertMessage();
        this.organization_full_name = product.getOrganizationFullName();
        this.organization_uuid = product.getOrganizationUuid();
        this.sale_price = product.getSalePrice();
        this.vouchers_enabled = product.getVouchersEnabled();
        this.label_name = product.getLabelName();
        this.label_id = product.getLabelId();
        this.parent_label_name = product.getParentLabelName();
        this.parent_label_id = product.getParentLabelId();
        this.type_name = product.getTypeName();
        this.sub_type_name = product.getSubTypeName();
        this.product_events = new ArrayList<ProductEvent>(product.getProductEvents());
        this.validation_disabled = product.getValidationDisabled();
        this.subscription_allowed = product.getSubscriptionAllowed();
        this.allowed_attributes = new HashMap<String, ArrayList<String>>(product.getAllowedAttributes());
        this.physical_counterpart_uuid = product.getPhysicalCounterpartUuid();
        this.attributes = new HashMap<String, String>(product.getAttributes());
        this.subscription_execution_message = product.getSubscriptionExecutionMessage();
        this.subscription_notification_message = product.getSubescriptionNotificationMessage();
        this.frenchParentLabelName = product.getFrenchParentLabelName();
        this.requires_photo_status = product.getRequiresPhotoStatus();
        this.requires_user_photo = product.getRequiresUserPhoto();
    }

    /**
     * Stores the given collections as they are, without copying, so later changes by the caller
     * show through. allowed_attributes and attributes must be non-null for writeToParcel, the copy
     * constructor and the key lookups to work.
     */
    public Product(String uuid, String alert_message, String organization_full_name,
                   String organization_uuid, int sale_price, boolean vouchers_enabled,
                   String label_name, int label_id, String parent_label_name,
                   int parent_label_id, String type_name, String sub_type_name,
                   ArrayList<ProductEvent> product_events, String subscription_execution_message,
                   String subscription_notification_message, boolean validation_disabled,
                   boolean subscription_allowed, HashMap<String, ArrayList<String>> allowed_attributes,
                   String physical_counterpart_uuid, HashMap<String, String> attributes,
                   String frenchParentLabelName, ArrayList<String> requires_photo_status,
                   boolean requires_user_photo) {
        this.uuid = uuid;
        this.alert_message = alert_message;
        this.organization_full_name = organization_full_name;
        this.organization_uuid = organization_uuid;
        this.sale_price = sale_price;
        this.vouchers_enabled = vouchers_enabled;
        this.label_name = label_name;
        this.label_id = label_id;
        this.parent_label_name = parent_label_name;
        this.parent_label_id = parent_label_id;
        this.type_name = type_name;
        this.sub_type_name = sub_type_name;
        this.product_events = product_events;
        this.validation_disabled = validation_disabled;
        this.subscription_allowed = subscription_allowed;
        this.allowed_attributes = allowed_attributes;
        this.physical_counterpart_uuid = physical_counterpart_uuid;
        this.attributes = attributes;
        this.subscription_execution_message = subscription_execution_message;
        this.subscription_notification_message = subscription_notification_message;
        this.frenchParentLabelName = frenchParentLabelName;
        this.requires_photo_status = requires_photo_status;
        this.requires_user_photo = requires_user_photo;
    }

    /**
     * Construct a Product from JSON
     *
     * @param pJSON The JSON used for this Product instance
     * @throws JSONException If the JSON format is invalid or unknown
     */
    protected Product(JSONObject pJSON) throws JSONException, IOException {
        // getString, getInt and getBoolean throw JSONException when a key is missing, which aborts
        // the whole product. The opt* calls below instead fall back to "", 0 or false.
        uuid = pJSON.getString("uuid");
        alert_message = pJSON.getString("alert_message");
        organization_full_name = pJSON.getString("organization_full_name");
        organization_uuid = pJSON.getString("organization_uuid");
        sale_price = pJSON.getInt("sale_price");
        vouchers_enabled = pJSON.getBoolean("vouchers_enabled");
        label_name = pJSON.getString("label_name");
        label_id = pJSON.getInt("label_id");
        parent_label_name = pJSON.optString("parent_label_name");
        parent_label_id = pJSON.optInt("parent_label_id");
        type_name = pJSON.getString("type_name");
        sub_type_name = pJSON.getString("sub_type_name");
        // Every element must parse as a ProductEvent, because one bad event makes this constructor
        // throw.
        product_events = ProductEvent.createListFromJson(pJSON.getJSONArray("product_events"));
        validation_disabled = pJSON.optBoolean("validation_disabled", false);
        subscription_allowed = pJSON.optBoolean("subscription_allowed", false);
        subscription_execution_message = pJSON.optString("subscription_execution_message");
        subscription_notification_message = pJSON.optString("subscription_notification_message");

        // When a key appears twice in the array, the later entry replaces the earlier one. A
        // missing "allowed_attributes" leaves the map empty.
        allowed_attributes = new HashMap<>();
        if (pJSON.has("allowed_attributes")) {
            JSONArray arr = pJSON.getJSONArray("allowed_attributes");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                String key = object.getString("key");
                JSONArray array = object.getJSONArray("values");

                ArrayList<String> values = new ArrayList<String>();
                for (int j = 0; j < array.length(); j++) {
                    values.add(array.getString(j));
                }

                allowed_attributes.put(key, values);
            }
        }

        physical_counterpart_uuid = pJSON.optString("physical_counterpart_uuid");
        // Never filled from JSON, so it starts empty and changes only through setAttributes or
        // setAttribute.
        attributes = new HashMap<>();

        // "parent_labels" is required. Every translation of every parent label is scanned, and
        // each "fr" match overwrites the last. With two parent labels that both have French names,
        // the second label's name is kept.
        JSONArray jsonArray = pJSON.getJSONArray("parent_labels");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            JSONArray translatedNames = jsonObject.getJSONArray("translated_names");
            for (int k = 0; k < translatedNames.length(); k++) {
                JSONObject names = translatedNames.getJSONObject(k);
                String s = names.getString("language").toString();
                if (s.equals("fr")) {
                    frenchParentLabelName = names.getString("name");
                }
            }
        }

        // This key is optional: when it is absent or not an array, the list keeps its initial
        // empty state.
        JSONArray requires_photo_json_array = pJSON.optJSONArray("requires_photo_status");
        if (requires_photo_json_array != null) {
            for (int j = 0; j < requires_photo_json_array.length(); j++) {
                requires_photo_status.add(requires_photo_json_array.getString(j));
            }
        }
        // Defaults to false when the key is missing.
        requires_user_photo = pJSON.optBoolean("requires_user_photo");
    }

    // Getters

    public final String getUuid() {
        return uuid;
    }

    public final String getAlertMessage() {
        return alert_message;
    }

    public final String getOrganizationFullName() {
        return organization_full_name;
    }

    public final String getOrganizationUuid() {
        return organization_uuid;
    }

    public final int getSalePrice() {
        return sale_price;
    }

    public final boolean getVouchersEnabled() {
        return vouchers_enabled;
    }

    public final String getLabelName() {
        return label_name;
    }

    public final int getLabelId() {
        return label_id;
    }

    public final String getParentLabelName() {
        return parent_label_name;
    }

    public final int getParentLabelId() {
        return parent_label_id;
    }

    public final String getTypeName() {
        return type_name;
    }

    public final String getSubTypeName() {
        return sub_type_name;
    }

    public ArrayList<ProductEvent> getProductEvents() {
        return product_events;
    }

    public final boolean getValidationDisabled() {
        return validation_disabled;
    }

    /**
     * Alias of getValidationDisabled that returns the same value.
     */
    public final boolean hasValidationDisabled() {
        return getValidationDisabled();
    }

    public final boolean getSubscriptionAllowed() {
        return subscription_allowed;
    }

    /**
     * Returns null when the key has no permitted values recorded.
     */
    public final ArrayList<String> getAllowedAttributes(String pKey) {
        return allowed_attributes.get(pKey);
    }

    public final HashMap<String, ArrayList<String>> getAllowedAttributes() {
        return allowed_attributes;
    }

    public final String getPhysicalCounterpartUuid() {
        return physical_counterpart_uuid;
    }

    public final HashMap<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Returns null for a key that has not been set.
     */
    public final String getAttribute(String pKey) {
        return attributes.get(pKey);
    }

    public final String getSubscriptionExecutionMessage() {
        return subscription_execution_message;
    }

    public final String getSubescriptionNotificationMessage() {
        return subscription_notification_message;
    }

    public final String getFrenchParentLabelName() {
        return frenchParentLabelName;
    }

    /**
     * Returns the internal list, so changes made by the caller alter this product and any copy
     * that shares the list.
     */
    public ArrayList<String> getRequiresPhotoStatus() {
        return requires_photo_status;
    }

    public boolean getRequiresUserPhoto() {
        return requires_user_photo;
    }

    // Setters

    public final void setAttributes(HashMap<String, String> pAttributes) {
        // Replaces the map by reference. It must not be null, because setAttribute, getAttribute
        // and writeToParcel call methods on it.
        this.attributes = pAttributes;
    }

    /**
     * Overwrites any existing value for the key.
     */
    public final void setAttribute(String pKey, String pValue) {
        attributes.put(pKey, pValue);
    }

    // JSON

    /**
     * Parse a JsonResponse to a list of Products
     *
     * @param pJsonResponse The JsonResponse to parse
     * @return An ArrayList of Product instances
     * @throws JSONException If the JSON format is invalid or unknown
     */
    public static ArrayList<Product> createListFromJson(JsonResponse pJsonResponse)
            throws JSONException, IOException {
        // Expects the response data object to hold a "products" array, and throws JSONException
        // otherwise.
        JSONArray products = pJsonResponse.getData().getJSONArray("products");
        return createListFromJson(products);
    }

    /**
     * Parse a JSONArray to a list of Products
     *
     * @param pJsonArray The JSONArray to parse
     * @return An ArrayList of Product instances
     * @throws JSONException If the JSON format is invalid or unknown
     */
    public static ArrayList<Product> createListFromJson(JSONArray pJsonArray)
            throws JSONException, IOException {
        // Builds one Product per element in array order, and an empty array gives an empty list.
        // The first element that fails to parse throws, and no partial list is returned.
        ArrayList<Product> result = new ArrayList<>();
        for (int i = 0; i < pJsonArray.length(); i++) {
            JSONObject json = pJsonArray.getJSONObject(i);
            Product product = new Product(json);
            result.add(product);
        }
        return result;
    }

    // Parcelable

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        // Rebuilds a product through the private Parcel constructor, which relies on the field
        // order of writeToParcel.
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        // Returns an array of the requested size with every slot null.
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. Reordering, adding or removing
     * a write here without the matching read shifts every field after it.
     */
    public void writeToParcel(Parcel out, int i) {
        out.writeString(uuid);
        out.writeString(alert_message);
        out.writeString(organization_full_name);
        out.writeString(organization_uuid);
        out.writeInt(sale_price);
        out.writeInt(vouchers_enabled ? 1 : 0);
        out.writeString(label_name);
        out.writeInt(label_id);
        out.writeString(parent_label_name);
        out.writeInt(parent_label_id);
        out.writeString(type_name);
        out.writeString(sub_type_name);
        // writeTypedList pairs with createTypedArrayList and ProductEvent.CREATOR on the read
        // side.
        out.writeTypedList(product_events);
        out.writeInt(validation_disabled ? 1 : 0);
        out.writeInt(subscription_allowed ? 1 : 0);
        out.writeString(subscription_execution_message);
        out.writeString(subscription_notification_message);
        out.writeString(frenchParentLabelName);

        // HashMap iteration order is unspecified, but the reader rebuilds a map, so entry order
        // does not matter. The count is written first so the reader knows how many entries to loop
        // over.
        out.writeInt(allowed_attributes.size());
        for (String key: allowed_attributes.keySet()) {
            out.writeString(key);
            ArrayList<String> values = allowed_attributes.get(key);
            // Each value list is written as its size followed by its strings.
            out.writeInt(values.size());
            for (String value: values) {
                out.writeString(value);
            }
        }

        out.writeString(physical_counterpart_uuid);

        out.writeInt(attributes.size());
        for (String key: attributes.keySet()) {
            out.writeString(key);
            out.writeString(attributes.get(key));
        }
        // writeList tags each element with its type, and readList with the String class loader
        // decodes it.
        out.writeList(requires_photo_status);
        out.writeInt(requires_user_photo ? 1 : 0);
    }

    // Object

    public boolean equals(Object obj) {
        // A null argument is logged as an error and treated as unequal.
        if (obj == null) {
            Log.e(TAG, "obj == null");
            return false;
        }

        // The classes must match exactly, so an instance of a subclass never equals a plain
        // Product.
        if (getClass() != obj.getClass()) {
            Log.e(TAG, "classes arent equal");
            return false;
        }

        final Product other = (Product) obj;
        // Two products are equal when their uuids match, whatever their other fields hold. If the
        // other product's uuid is null, the result is false.
        return other.getUuid() != null && other.getUuid().equals(uuid);
    }

    public int hashCode() {
        // Uses only uuid, which keeps it consistent with equals. It throws NullPointerException
        // when uuid is null.
        return 21 + uuid.hashCode();
    }
}
