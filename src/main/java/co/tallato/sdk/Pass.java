/*
 * Models a pass read from an API JSON object and carried between Android components as a
 * Parcelable. The JSON constructor fills every field, and writeToParcel and the private Parcel
 * constructor must handle the same values in the same order. At runtime, activate sets first_use,
 * may recompute expiration from expiration_rule, adds a PassUse to the matching event and bumps
 * uses_count. The duration end that activate stores on a PassEvent is later read by getStatus and
 * the earliest and latest use-end queries. passedActivationRestrictions checks the V2 restrictions
 * when any exist, otherwise the product restrictions.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pass implements Parcelable {

    private static final String TAG = "Pass";
    /**
     * Starts as an empty list so the JSON constructor can append to it; the Parcel constructor
     * replaces it with a fresh list filled from the parcel.
     */
    private ArrayList<String> allowedPhotoStatuses = new ArrayList<>();
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("serial")
    private String serial;
    /**
     * Status as delivered by the server, returned by getStaticStatus; getStatus instead computes a
     * status from events, expiration and use counts.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * An empty or null value makes isUsableOffline return false.
     */
    @Expose
    @SerializedName("locked_to_device")
    private String locked_to_device;
    private String locked_to_device_model;
    private String locked_to_device_nickname;

    private Calendar locked_to_device_expiration_time;

    private String locked_to_device_app_installation_uuid;
    /**
     * Crosses the parcel as an int, 1 for true and 0 for false.
     */
    private boolean locked_for_status_using;
    private int label_id;
    private String label_short_name;
    private String label_name;
    private String parent_label_id;
    private String parent_label_short_name;
    private String parent_label_name;
    /**
     * Increased by activate each time a use is counted; paired with allowed_uses in
     * getRemainingUses and getStatus.
     */
    private int uses_count;
    private int allowed_uses;
    /**
     * Null until the pass is first activated; activate sets it only once, and
     * passedActivationRestrictions uses its presence to skip first-activation-only rules.
     */
    private Calendar first_use;

    /**
     * May be overwritten by activate from expiration_rule at first activation; getStatus reports
     * EXPIRED once now is after it.
     */
    private Calendar expiration;

    private Calendar time_modified;
    /**
     * Null when the JSON holds an empty expiration_rule object.
     */
    private TimeBasedRule expiration_rule;
    private String product_uuid;
    private String product_label_name;
    private ArrayList<String> product_enablers;
    private ArrayList<ActivationRestriction> product_activation_restrictions;
    /**
     * Wildcard-typed so lists of ActivationRestrictionV2 subtypes can be stored; when non-empty it
     * takes priority over product_activation_restrictions.
     */
    private ArrayList<? extends ActivationRestrictionV2> activation_restrictions;
    private ArrayList<Attribute> attributes;
    private String inventory_item_status;
    private OrderItem order_item;
    private Customer issuer;
    private Customer customer;
    /**
     * Each PassEvent holds an Event plus a duration expiration, which drives getStatus and the
     * earliest and latest use-end lookups.
     */
    private ArrayList<PassEvent> pass_events;
    private String encrypted_payload;
    private String iata_payload;
    /**
     * Filled from the translated_label_names entry whose language is "fr".
     */
    private String frenchParentLabelName;

    /**
     * Reads values in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field in one method requires the same change in the other or later values are
     * read misaligned.
     */
    private Pass(Parcel in) {
        uuid = in.readString();
        token = in.readString();
        serial = in.readString();
        status = in.readString();
        type = in.readString();
        locked_to_device = in.readString();
        locked_to_device_model = in.readString();
        locked_to_device_nickname = in.readString();

        // Calendars travel through the parcel as strings made by ApiUtility.getSFromCalendar and
        // are turned back into calendars here.
        locked_to_device_expiration_time = ApiUtility.getCalendarFromS(in.readString());

        locked_to_device_app_installation_uuid = in.readString();
        locked_for_status_using = in.readInt() == 1;
        label_id = in.readInt();
        label_short_name = in.readString();
        label_name = in.readString();
        parent_label_id = in.readString();
        parent_label_short_name = in.readString();
        parent_label_name = in.readString();
        uses_count = in.readInt();
        allowed_uses = in.readInt();

        first_use = ApiUtility.getCalendarFromS(in.readString());

        expiration = ApiUtility.getCalendarFromS(in.readString());
        time_modified = ApiUtility.getCalendarFromS(in.readString());

        expiration_rule = in.readParcelable(TimeBasedRule.class.getClassLoader());

        product_uuid = in.readString();
        product_label_name = in.readString();
        product_enablers = new ArrayList<>();
        in.readList(product_enablers, String.class.getClassLoader());
        product_activation_restrictions = new ArrayList<>();
        in.readList(product_activation_restrictions, ActivationRestriction.class.getClassLoader());
        activation_restrictions = new ArrayList<>();
        in.readList(activation_restrictions, ActivationRestrictionV2.class.getClassLoader());
        // Attribute count written by writeToParcel; readList does not need it
        in.readInt();
        attributes = new ArrayList<>();
        in.readList(attributes, Attribute.class.getClassLoader());
        inventory_item_status = in.readString();
        order_item = in.readParcelable(OrderItem.class.getClassLoader());
        issuer = in.readParcelable(Customer.class.getClassLoader());
        customer = in.readParcelable(Customer.class.getClassLoader());
        pass_events = new ArrayList<>();
        in.readList(pass_events, PassEvent.class.getClassLoader());
        encrypted_payload = in.readString();
        iata_payload = in.readString();
        frenchParentLabelName = in.readString();
        allowedPhotoStatuses = new ArrayList<>();
        in.readList(allowedPhotoStatuses, String.class.getClassLoader());
    }

    /**
     * Stores every argument as given, including the list references, so later changes to those
     * lists are seen by this pass.
     */
    public Pass(String uuid, String token, String serial, String status, String type,
                String locked_to_device, String locked_to_device_model,
                String locked_to_device_nickname, Calendar locked_to_device_expiration_time,
                String locked_to_device_app_installation_uuid, boolean locked_for_status_using,
                int label_id, String label_short_name, String label_name,
                String parent_label_id, String parent_label_short_name, String parent_label_name,
                int uses_count, int allowed_uses, Calendar first_use, Calendar expiration, Calendar time_modified,
                TimeBasedRule expiration_rule, String product_uuid, String product_label_name,
                ArrayList<String> product_enablers,
                ArrayList<ActivationRestriction> product_activation_restrictions,
                ArrayList<ActivationRestrictionV2> activation_restrictions,
                ArrayList<Attribute> attributes, String inventory_item_status,
                OrderItem order_item, Customer issuer, Customer customer,
                ArrayList<PassEvent> pass_events, String encrypted_payload,
                String iata_payload, String frenchParentLabelName, ArrayList<String> allowedPhotoStatuses) {
        this.uuid = uuid;

        this.token = token;

        this.serial = serial;

        this.status = status;

        this.type = type;

        this.locked_to_device = locked_to_device;
        this.locked_to_device_model = locked_to_device_model;
        this.locked_to_device_nickname = locked_to_device_nickname;
        this.locked_to_device_expiration_time = locked_to_device_expiration_time;

        this.locked_to_device_app_installation_uuid = locked_to_device_app_installation_uuid;

        this.locked_for_status_using = locked_for_status_using;
        this.label_id = label_id;
        this.label_short_name = label_short_name;
        this.label_name = label_name;
        this.parent_label_id = parent_label_id;
        this.parent_label_short_name = parent_label_short_name;
        this.parent_label_name = parent_label_name;
        this.uses_count = uses_count;
        this.allowed_uses = allowed_uses;
        this.first_use = first_use;
        this.expiration = expiration;
        this.time_modified = time_modified;
        this.expiration_rule = expiration_rule;
        this.product_uuid = product_uuid;
        this.product_label_name = product_label_name;
        this.product_enablers = product_enablers;
        this.product_activation_restrictions = product_activation_restrictions;
        this.activation_restrictions = activation_restrictions;
        this.attributes = attributes;
        this.inventory_item_status = inventory_item_status;
        this.order_item = order_item;
        this.issuer = issuer;
        this.customer = customer;
        this.pass_events = pass_events;
        this.encrypted_payload = encrypted_payload;
        this.iata_payload = iata_payload;
        this.frenchParentLabelName = frenchParentLabelName;
        this.allowedPhotoStatuses = allowedPhotoStatuses;
    }

    /**
     * JSONObject.getString, getInt, getBoolean, getJSONObject and getJSONArray throw JSONException
     * when a key is missing, so every key read that way is required; only first_use,
     * time_modified, iata_payload and product_requires_photo_status are read with opt methods and
     * may be absent.
     */
    protected Pass(JSONObject data) throws JSONException, IOException {
        uuid = data.getString("uuid");

        token = data.getString("token");

        serial = data.getString("serial");

        status = data.getString("status");

        type = data.getString("type");

        locked_to_device = data.getString("locked_to_device");
        locked_to_device_model = data.getString("locked_to_device_model");
        locked_to_device_nickname = data.getString("locked_to_device_nickname");
        locked_to_device_expiration_time =
                ApiUtility.getCalendarFromS(data.getString("locked_to_device_expiration_time"));

        locked_to_device_app_installation_uuid = data.getString("locked_to_device_app_installation_uuid");

        locked_for_status_using = data.getBoolean("locked_for_status_using");
        label_id = data.getInt("label_id");
        label_short_name = data.getString("label_short_name");
        label_name = data.getString("label_name");
        parent_label_id = data.getString("parent_label_id");
        parent_label_short_name = data.getString("parent_label_short_name");
        parent_label_name = data.getString("parent_label_name");
        uses_count = data.getInt("uses_count");
        allowed_uses = data.getInt("allowed_uses");

        // optString yields an empty string for a missing key, so the calendar is built from ""
        // when the pass has never been used.
        first_use = ApiUtility.getCalendarFromS(data.optString("first_use"));

        expiration = ApiUtility.getCalendarFromS(data.getString("expiration"));
        time_modified = ApiUtility.getCalendarFromS(data.optString("time_modified"));

        // An empty expiration_rule object means no rule; activate then leaves expiration unchanged
        // at first use.
        expiration_rule = data.getJSONObject("expiration_rule").length() > 0 ?
                new TimeBasedRule(data.getJSONObject("expiration_rule")) : null;

        JSONArray json_arr;

        product_uuid = data.getString("product_uuid");
        product_label_name = data.getString("product_label_name");
        json_arr = data.getJSONArray("product_enablers");
        product_enablers = new ArrayList<>();
        for (int i = 0; i < json_arr.length(); i++) {
            product_enablers.add(json_arr.getString(i));
        }
        product_activation_restrictions =
                ActivationRestriction.createListFromJson(data.getJSONArray("product_activation_restrictions"));
        activation_restrictions =
                ActivationRestrictionV2.createListFromJson(data.getJSONArray("activation_restrictions"));
        attributes = new ArrayList<>();
        JSONArray jsonArray = data.getJSONArray("attributes");
        // Gson parses the attributes array text into Attribute objects; the TypeToken subclass
        // keeps the generic ArrayList<Attribute> type that erasure would otherwise lose.
        attributes = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Attribute>>() {
        }.getType());
        inventory_item_status = data.getString("inventory_item_status");
        // The JSON payload does not supply an order item here, so passes built from JSON always
        // have a null order_item until set elsewhere.
        order_item = null;
        issuer = new Customer(data.getJSONObject("issuer"));
        customer = new Customer(data.getJSONObject("customer"));
        pass_events = PassEvent.createListFromJson(data.getJSONArray("pass_events"));
        encrypted_payload = data.getString("encrypted_payload");
        iata_payload = data.optString("iata_payload");
        // Each entry with language "fr" sets frenchParentLabelName; any other language overwrites
        // label_name, so the last non-French entry wins. For example, entries en "A" then de "B"
        // leave label_name as "B".
        JSONArray translatedJSONArray = data.getJSONArray("translated_label_names");
        for (int i = 0; i < translatedJSONArray.length(); i++) {
            JSONObject translatedLabel = translatedJSONArray.getJSONObject(i);
            if (translatedLabel.getString("language").toString().equals("fr")) {
                frenchParentLabelName = translatedLabel.getString("name");
            } else {
                label_name = translatedLabel.getString("name");
            }

        }
        // optJSONArray returns null when the key is missing or not an array, leaving
        // allowedPhotoStatuses empty; each element must be a string or the cast throws
        // ClassCastException.
        JSONArray jsonPhotoArray = data.optJSONArray("product_requires_photo_status");
        if (jsonPhotoArray != null) {
            for (int i = 0; i < jsonPhotoArray.length(); i++) {
                Log.d("Pass", "Pass: Found photo status: " + jsonPhotoArray.get(i));
                allowedPhotoStatuses.add((String) jsonPhotoArray.get(i));
            }
        }
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getToken() {
        return token;
    }

    public final String getSerial() {
        return serial;
    }

    /**
     * Raw server status, unlike getStatus, which derives USING, EXPIRED, USES_GONE or USABLE from
     * current data.
     */
    public final String getStaticStatus() {
        return status;
    }

    public final String getType() {
        return type;
    }

    public final String getLockedToDevice() {
        return locked_to_device;
    }

    public final String getLockedToDeviceModel() {
        return locked_to_device_model;
    }

    public final String getLockedToDeviceNickname() {
        return locked_to_device_nickname;
    }

    public final Calendar getLockedToDeviceExpirationTime() {
        return locked_to_device_expiration_time;
    }

    public final String getLockedToDeviceAppInstallationId() {
        return locked_to_device_app_installation_uuid;
    }

    public final boolean getLockedForStatusUsing() {
        return locked_for_status_using;
    }

    public final int getLabelId() {
        return label_id;
    }

    public final String getLabelShortName() {
        return label_short_name;
    }

    public final String getLabelName() {
        return label_name;
    }

    public final String getParentLabelId() {
        return parent_label_id;
    }

    public final String getParentLabelShortName() {
        return parent_label_short_name;
    }

    public final String getParentLabelName() {
        return parent_label_name;
    }

    public final int getUsesCount() {
        return uses_count;
    }

    public final int getAllowedUses() {
        return allowed_uses;
    }

    public final Calendar getFirstUse() {
        return first_use;
    }

    public final Calendar getExpiration() {
        return expiration;
    }

    public final Calendar getTimeModified() {
        return time_modified;
    }

    public final TimeBasedRule getExpirationRule() {
        return expiration_rule;
    }

    public final String getProductUuid() {
        return product_uuid;
    }

    public final String getProductLabelName() {
        return product_label_name;
    }

    public final ArrayList<String> getProductEnablers() {
        return product_enablers;
    }

    public final ArrayList<ActivationRestriction> getProductActivationRestrictions() {
        return product_activation_restrictions;
    }

    public final ArrayList<? extends ActivationRestrictionV2> getActivationRestrictions() {
        return activation_restrictions;
    }

    public final ArrayList<Attribute> getAttributes() {
        return attributes;
    }

    public final String getInventoryItemStatus() {
        return inventory_item_status;
    }

    public final OrderItem getOrderItem() {
        return order_item;
    }

    public final Customer getIssuer() {
        return issuer;
    }

    public final Customer getCustomer() {
        return customer;
    }

    public final ArrayList<PassEvent> getPassEvents() {
        return pass_events;
    }

    public final String getEncryptedPayload() {
        return encrypted_payload;
    }

    public final String getIataPayload() {
        return iata_payload;
    }

    public final String getFrenchParentLabelName() {
        return frenchParentLabelName;
    }

    public final ArrayList<String> getAllowedPhotoStatuses() {
        return allowedPhotoStatuses;
    }

    /**
     * Linear scan that returns the value of the first attribute whose key equals the argument, or
     * null when no attribute matches.
     */
    public final String getAttribute(String key) {
        for (Attribute attribute : attributes) {
            if (attribute.getKey().equals(key)) {
                return attribute.getValue();
            }
        }
        return null;
    }

    /**
     * Splits the comma-separated parent_label_name into a new list; for example "Zone A,Zone B"
     * gives two entries. TextUtils.split returns an empty array for an empty string, so the list
     * is empty then.
     */
    public final ArrayList<String> getParentLabelNames() {
        String[] parentLabelNames = TextUtils.split(parent_label_name, ",");
        ArrayList<String> listfromArray = new ArrayList<>();
        for (String s : parentLabelNames) {
            listfromArray.add(s);
        }
        return listfromArray;
    }

    /**
     * Flattens the pass uses of every event into one new list, in pass_events order and then each
     * event's own order.
     */
    public final ArrayList<PassUse> getPassUses() {
        ArrayList<PassUse> passUses = new ArrayList<>();
        for (PassEvent passEvent : pass_events) {
            for (PassUse passUse : passEvent.getEvent().getPassUses())
                passUses.add(passUse);
        }
        return passUses;
    }

    /**
     * Takes the "passes" array from the response data and builds one Pass per element.
     */
    protected static ArrayList<Pass> createListFromJson(JsonResponse response) throws JSONException, IOException {
        return createListFromJson(response.getData().getJSONArray("passes"));
    }

    /**
     * Any malformed element makes the Pass constructor throw, so the whole list fails rather than
     * skipping that element.
     */
    protected static ArrayList<Pass> createListFromJson(JSONArray json_arr) throws JSONException, IOException {
        ArrayList<Pass> list = new ArrayList<>();
        for (int i = 0; i < json_arr.length(); i++) {
            list.add(new Pass(json_arr.getJSONObject(i)));
        }
        return list;
    }

    public final Calendar getEarliestPassUseEnd() {
        return getEarliestPassUseEnd(new GregorianCalendar());
    }

    /**
     * Only duration expirations strictly after now count, and the smallest one wins; null when
     * none is in the future. For example, with now 10:00 and ends 09:00, 11:00 and 12:00, the
     * result is 11:00.
     */
    public final Calendar getEarliestPassUseEnd(Calendar now) {
        Calendar earliestEnd = null;
        for (PassEvent event : pass_events) {
            Calendar duration_expiration = event.getDurationExpiration();
            if (duration_expiration != null) {
                if (duration_expiration.getTime().after(now.getTime())) {
                    if (earliestEnd == null ||
                            duration_expiration.getTime().before(earliestEnd.getTime())) {
                        earliestEnd = duration_expiration;
                    }
                }
            }
        }
        return earliestEnd;
    }

    public final Calendar getLatestPassUseEnd() {
        return getLatestPassUseEnd(new GregorianCalendar());
    }

    /**
     * Same filter as getEarliestPassUseEnd but keeps the largest future end; with now 10:00 and
     * ends 09:00, 11:00 and 12:00, the result is 12:00.
     */
    public final Calendar getLatestPassUseEnd(Calendar now) {
        Calendar latestEnd = null;
        for (PassEvent event : pass_events) {
            Calendar duration_expiration = event.getDurationExpiration();
            if (duration_expiration != null) {
                if (duration_expiration.getTime().after(now.getTime())) {
                    if (latestEnd == null ||
                            duration_expiration.getTime().after(latestEnd.getTime())) {
                        latestEnd = duration_expiration;
                    }
                }
            }
        }
        return latestEnd;
    }


    /**
     * Records a use of this pass at first_use for the given event. The first activation fixes
     * first_use and, if a rule exists, recomputes expiration as that rule's window end.
     */
    protected final void activate(Calendar first_use, Event event) {
        if (this.first_use == null) {
            this.first_use = first_use;
            if (expiration_rule != null) {
                expiration = expiration_rule.getWindowEnd(first_use);
            }
        }
        // If any existing use still runs past the new start time, the pass is inside an active use
        // and nothing more is recorded or counted.
        ArrayList<PassUse> passUses = getPassUses();
        for (PassUse passUse : passUses) {
            if (passUse.getExpiration() != null && passUse.getExpiration().getTime().after(first_use.getTime())) {
                return;
            }

        }
        // Also stores the computed end on the matching PassEvent, which getStatus and the use-end
        // queries read afterwards.
        Calendar durationEnd = getDurationEndForPass(first_use, event);
        String passUseUUID = UUID.randomUUID().toString();
        // For a pass the server already reports as USING, one use is added only when no uses exist
        // yet, and uses_count is not increased.
        if (passUses.isEmpty() && this.getStaticStatus().equals("USING")) {
            event.addPassUse(new PassUse(passUseUUID, first_use, durationEnd));
        }
        if (this.getStaticStatus().equals("USING"))
            return;
        Log.d(TAG, "Duration End : " + durationEnd.getTime());
        // Normal path for a pass whose static status is not USING: add the use to the event and
        // count it against allowed_uses.
        event.addPassUse(new PassUse(passUseUUID, first_use, durationEnd));
        uses_count++;
        Log.d(TAG + ".activate()", "after use: allowed_uses == " + allowed_uses + ", uses_count "
                + uses_count);
    }

    /**
     * Finds the first PassEvent whose event UUID equals the given event's UUID, computes its
     * duration window end from first_use, and saves it on that PassEvent as a side effect. Returns
     * null when no event matches.
     */
    private Calendar getDurationEndForPass(Calendar first_use, Event event) {
        Calendar duration_end = null;
        for (PassEvent currentEvent : pass_events) {
            if (currentEvent.getEvent().getUuid().equals(event.getUuid())) {
                duration_end = currentEvent.getDurationRule().getWindowEnd(first_use);
                currentEvent.setDurationExpiration(duration_end);
                break;
            }
        }
        return duration_end;
    }

    /**
     * Can go negative once uses_count exceeds allowed_uses; for example, allowed_uses 5 and
     * uses_count 2 gives 3.
     */
    public final int getRemainingUses() {
        return allowed_uses - uses_count;
    }

    public final boolean isUsable() {
        return isUsable(new GregorianCalendar());
    }

    /**
     * The result depends only on the static server status: true for USING or USABLE.
     */
    public final boolean isUsable(Calendar now) {

        String s = getStaticStatus();
        return s.equals("USING") || s.equals("USABLE");
    }

    public final boolean isUsableOffline() {
        return isUsableOffline(new GregorianCalendar());
    }

    /**
     * Requires the pass to be usable and bound to a device, meaning locked_to_device is non-null
     * and non-empty.
     */
    public final boolean isUsableOffline(Calendar now) {
        if (!isUsable(now)) {
            return false;
        }
        return !(locked_to_device == null || locked_to_device.length() == 0);
    }

    public final String getStatus() {
        return getStatus(new GregorianCalendar());
    }

    /**
     * Checks in order: any event whose duration expiration is after now gives USING; otherwise a
     * past expiration gives EXPIRED; otherwise, if allowed_uses is positive and no uses remain,
     * USES_GONE. An allowed_uses of zero never yields USES_GONE. For example, allowed_uses 3 and
     * uses_count 3 with no active duration and no past expiration gives USES_GONE.
     */
    public final String getStatus(Calendar now) {
        for (PassEvent event : pass_events) {
            Calendar duration_expiration = event.getDurationExpiration();
            Log.d(TAG, event.getUuid());
            if (duration_expiration != null) {
                if (duration_expiration.getTime().after(now.getTime())) {
                    return "USING";
                }
            }
        }
        if (expiration != null && now.getTime().after(expiration.getTime())) {
            return "EXPIRED";
        } else if (allowed_uses > 0 && getRemainingUses() < 1) {
            return "USES_GONE";
        }
        Log.d(TAG + ".getStatus()", "Pass is Usable");
        return "USABLE";
    }

    public final Calendar getLatestV3Expiration() {
        return getLatestV3Expiration(new GregorianCalendar());
    }

    /**
     * Looks at every V3 entry of every event whose start is before now and returns the latest end
     * time among them, whether or not that end has passed; null when no entry qualifies.
     */
    public final Calendar getLatestV3Expiration(Calendar now) {
        Calendar latestExpiration = null;
        for (PassEvent passEvent : pass_events) {
            ArrayList<V3> v3s = passEvent.getEvent().getV3();
            if (v3s != null) {
                for (V3 v3 : v3s) {
                    if (v3 != null && v3.getTimeStart().getTime().before(now.getTime())) {
                        Calendar timeEnd = v3.getTimeEnd();
                        if ((latestExpiration == null) ||
                                ((timeEnd).getTime().after(latestExpiration.getTime()))) {
                            latestExpiration = timeEnd;
                        }
                    }
                }
            }
        }
        return latestExpiration;
    }

    /**
     * When V2 restrictions exist, each restriction's exceptions are checked first and any passing
     * exception makes the whole check succeed at once; otherwise every applicable restriction must
     * pass. First-activation-only rules and exceptions are skipped once first_use is set. With no
     * V2 restrictions, every product activation restriction must pass, and an empty list passes.
     */
    public final boolean passedActivationRestrictions(Calendar now) {
        if (activation_restrictions.size() > 0) {
            for (ActivationRestrictionV2 restriction : activation_restrictions) {
                if (restriction.getActivationRestrictionExceptions() != null)
                    for (ActivationRestrictionException exception : restriction.getActivationRestrictionExceptions()) {
                        if (exception != null) {
                            if (!(first_use != null && exception.getFirstActivationOnly())) {
                                if (exception.passedException(now)) {
                                    return true;
                                }
                            }
                        }
                    }
                if (!(first_use != null && restriction.getFirstActivationOnly())) {

                    if (!restriction.passedRestriction(now)) {
                        return false;
                    }
                }
            }
        } else {
            for (ActivationRestriction restriction : product_activation_restrictions) {
                if (!restriction.passedRestriction(now)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(token);
        dest.writeString(serial);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(locked_to_device);
        dest.writeString(locked_to_device_model);
        dest.writeString(locked_to_device_nickname);
        dest.writeString(ApiUtility.getSFromCalendar(locked_to_device_expiration_time));
        dest.writeString(locked_to_device_app_installation_uuid);
        dest.writeInt(locked_for_status_using ? 1 : 0);
        dest.writeInt(label_id);
        dest.writeString(label_short_name);
        dest.writeString(label_name);
        dest.writeString(parent_label_id);
        dest.writeString(parent_label_short_name);
        dest.writeString(parent_label_name);
        dest.writeInt(uses_count);
        dest.writeInt(allowed_uses);
        dest.writeString(ApiUtility.getSFromCalendar(first_use));
        dest.writeString(ApiUtility.getSFromCalendar(expiration));
        dest.writeString(ApiUtility.getSFromCalendar(time_modified));

        dest.writeParcelable(expiration_rule, flags);

        dest.writeString(product_uuid);
        dest.writeString(product_label_name);
        dest.writeList(product_enablers);
        dest.writeList(product_activation_restrictions);
        dest.writeList(activation_restrictions);
        // The attribute count written here is read and discarded by the Parcel constructor before
        // its readList call.
        dest.writeInt(attributes.size());
        dest.writeList(attributes);
        dest.writeString(inventory_item_status);
        dest.writeParcelable(order_item, flags);
        dest.writeParcelable(issuer, flags);
        dest.writeParcelable(customer, flags);
        dest.writeList(pass_events);
        dest.writeString(encrypted_payload);
        dest.writeString(iata_payload);
        dest.writeString(frenchParentLabelName);
        dest.writeList(allowedPhotoStatuses);
    }

    /**
     * Required by Parcelable so Android can rebuild Pass instances from a parcel and size typed
     * arrays.
     */
    public static final Parcelable.Creator<Pass> CREATOR = new Parcelable.Creator<Pass>() {
        @Override
        public Pass createFromParcel(Parcel in) {
            return new Pass(in);
        }

        @Override
        public Pass[] newArray(int size) {
            return new Pass[size];
        }

    };

    @Override
    public String toString() {
        return "Pass:  label:" + label_name + "--type: " + type + "--status: " + status + "--lockedToDevice:" + locked_to_device;
    }


    /**
     * Returns the event with the greatest weight; because the comparison is strict, the first of
     * several equally weighted events is kept. Null when there are no events.
     */
    public PassEvent getHighestWeightedEvent() {
        PassEvent highestWeightEvent = null;
        for (PassEvent passEvent : pass_events) {
            if (highestWeightEvent == null || highestWeightEvent.getWeight() < passEvent.getWeight()) {
                highestWeightEvent = passEvent;
            }
        }
        return highestWeightEvent;
    }

    /**
     * Returns the last event whose weight equals the argument exactly, or null when none matches.
     */
    public PassEvent getHightestCommentPassEvent(int weight) {
        PassEvent highestPassEvent = null;
        for (PassEvent passEvent : pass_events) {
            if (passEvent.getWeight() == weight) {
                highestPassEvent = passEvent;
            }
        }
        return highestPassEvent;
    }

    /**
     * Builds a PassUse and attaches it straight to the given event, without touching uses_count or
     * any duration expiration.
     */
    public void addPassUse(PassEvent passEvent, String uuid, Calendar start, Calendar expiration) {
        PassUse passUse = new PassUse(uuid, start, expiration);
        passEvent.getEvent().addPassUse(passUse);
    }

    /**
     * Matches events whose UUID equals the pass use's UUID, ignoring case, and adds the use to the
     * list returned by getPassUses only when that event has no uses yet; otherwise it just logs.
     */
    public void addPassUse(PassUse passUse) {
        for (PassEvent passEvent : pass_events) {
            if (passEvent.getEvent().getUuid().equalsIgnoreCase(passUse.getUuid())) {
                Event event = passEvent.getEvent();
                if (event.getPassUses().size() == 0) {
                    event.getPassUses().add(passUse);
                } else {
                    Log.d(TAG, "Did not add pass use");
                }
            }
        }
    }
}
