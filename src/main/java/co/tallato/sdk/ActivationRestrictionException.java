/*
 * Extends ActivationRestrictionV2 with one extra string, read from the activation_restriction_uuid
 * key, and inverts the inherited check: passedException is true exactly when passedRestriction is
 * false. It can be built from a JSON object, from explicit values, or from a Parcel, and a static
 * helper turns a JSON array into a list. When parceled, its own field is written after the
 * parent's data.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationRestrictionException extends ActivationRestrictionV2 implements Parcelable {
    @SuppressWarnings("unused")
    private static final String TAG = "ActivationRestrictionException";

    public static final Creator<ActivationRestrictionException> CREATOR = new Creator<ActivationRestrictionException>() {
        @Override
        public ActivationRestrictionException createFromParcel(Parcel in) {
            return new ActivationRestrictionException(in);
        }

        @Override
        public ActivationRestrictionException[] newArray(int size) {
            return new ActivationRestrictionException[size];
        }
    };

    private String activation_restriction_uuid;

    /**
     * The parent reads its fields first; activation_restriction_uuid is required, and
     * JSONException is thrown when the key is missing.
     */
    protected ActivationRestrictionException(final JSONObject jsonObject) throws JSONException, IOException {
        super(jsonObject);
        activation_restriction_uuid = jsonObject.getString("activation_restriction_uuid");
    }

    protected ActivationRestrictionException(final String uuid,
                                             final int start_year,
                                             final int start_month,
                                             final int start_day,
                                             final int start_hour,
                                             final int start_minute,
                                             final int start_second,
                                             final int end_year,
                                             final int end_month,
                                             final int end_day,
                                             final int end_hour,
                                             final int end_minute,
                                             final int end_second,
                                             final int min_value,
                                             final int max_value,
                                             final TimeZone time_zone,
                                             final boolean normally_allowed,
                                             final String activation_restriction_uuid) {
        // All values go straight to the parent constructor, with its final argument passed as
        // null.
        super(uuid, start_year, start_month, start_day, start_hour, start_minute, start_second, end_year, end_month, end_day, end_hour, end_minute, end_second, min_value, max_value, time_zone, normally_allowed, null);
        this.activation_restriction_uuid = activation_restriction_uuid;
    }

    protected static ArrayList<ActivationRestrictionException> createListFromJson(final JSONArray jsonArray) throws JSONException, IOException {
        // The list is sized to the array up front; one malformed element aborts the call with
        // JSONException.
        final ArrayList<ActivationRestrictionException> activationRestrictionExceptions = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            activationRestrictionExceptions.add(new ActivationRestrictionException(jsonArray.getJSONObject(i)));
        }

        return activationRestrictionExceptions;
    }

    public String getActivationRestrictionUuid() {
        return activation_restriction_uuid;
    }

    public final boolean passedException(final Calendar checkMeAgainst) {
        // super forces the parent's passedRestriction, so the result is always its negation for
        // the same moment.
        return !super.passedRestriction(checkMeAgainst);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parent's fields are written first and this string last; the Parcel constructor reads
        // in the same order, so the two must change together.
        super.writeToParcel(out, flags);
        out.writeString(activation_restriction_uuid);
    }

    private ActivationRestrictionException(Parcel in) {
        super(in);
        activation_restriction_uuid = in.readString();
    }
}
