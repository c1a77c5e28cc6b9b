/*
 * Collects BMError codes and messages from three sources: errors the SDK makes and adds one at a
 * time, the errors array of an API response, and a Parcel. Callers can split the collection by
 * code range into SDK errors below 1000 and API errors from 10000 up.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.JsonResponse;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** BMErrors will wrap an array of {@link BMError}s. */
public class BMErrors implements Parcelable{

  public BMErrors() {
    this.errors = new ArrayList<BMError>();
  }

  public BMErrors(ArrayList<BMError> errors) {
    // Keeps the caller's list itself, so later add() calls change that list too.
    this.errors = errors;
  }

  protected BMErrors(JsonResponse response) {
    JSONArray jsonErrors = response.getErrors();

    this.errors = new ArrayList<BMError>();

    // Each entry needs an int code and a string message; a malformed entry is printed and skipped,
    // and the rest are still read.
    for (int i = 0; i < jsonErrors.length(); i++) {
      try {
        JSONObject jsonError = jsonErrors.getJSONObject(i);
        int code = jsonError.getInt("code");
        String message = jsonError.getString("message");
        errors.add(new BMError(code, message));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /** @hide */
  public final void add(BMError error) {
    errors.add(error);
  }

  private ArrayList<BMError> errors;

  public final ArrayList<BMError> getErrors() {
    return errors;
  }

  public final ArrayList<BMError> getSdkErrors() {
    ArrayList<BMError> result = new ArrayList<BMError>();
    for (BMError error : errors) {
      // Keeps codes under 1000, e.g. codes 5, 1500 and 10002 give [5] here and [10002] from
      // getApiErrors, while 1500 appears in neither.
      if (error.getCode() < 1000) {
        result.add(error);
      }
    }
    return result;
  }

  /**
   * To String method will return a detailed string.
   * We will be going through each error, and appending the
   *  error message to the final string that is returned.
   */
  @Override
  public String toString () {
    String message = "";

    ArrayList<BMError> errors = getErrors();
    for (BMError error : errors) {
      // Each message is followed by one space, so the result ends with a trailing space; with no
      // errors it is an empty string.
      message = message + error.getMessage() + " ";
    }

    return message;
  }

  public final ArrayList<BMError> getApiErrors() {
    ArrayList<BMError> result = new ArrayList<BMError>();
    for (BMError error : errors) {
      if (error.getCode() >= 10000){
        result.add(error);
      }
    }
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    BMError[] array = errors.toArray(new BMError[errors.size()]);
    // Written as a typed array so the Parcel constructor can rebuild it with BMError.CREATOR.
    out.writeTypedArray(array, 0);
  }

  public static final Parcelable.Creator<BMErrors> CREATOR
          = new Parcelable.Creator<BMErrors>() {
    public BMErrors createFromParcel(Parcel in) {
      return new BMErrors(in);
    }

    public BMErrors[] newArray(int size) {
      return new BMErrors[size];
    }
  };

  // private constructor for parcelable
  private BMErrors(Parcel in) {
    // Wrapped in a new ArrayList because Arrays.asList is fixed-size, and add() must keep working
    // after unparceling.
    errors = new ArrayList<BMError>(
            Arrays.asList(in.createTypedArray(BMError.CREATOR)));
  }
}
