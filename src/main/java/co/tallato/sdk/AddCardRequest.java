/*
 * Sends one card to the /cards endpoint under the SDK's base API URL and reports the outcome
 * through AddCardRequestListener. Each constructor fills a different set of fields. execute() then
 * picks the billing data to send by checking which fields are non-null: first a saved address
 * uuid, then a full billing address, then a bare postal code. The request registers itself with
 * TallatoSDK before posting, and each response handler unregisters it before parsing, so it is
 * tracked only while in flight.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** @hide AddCardRequest will handle add card request to API. */
public final class AddCardRequest extends ApiRequest implements JsonRestRequestListener {

  private static final String TAG = "AddCardRequest";

  /**
   * Handed to JsonRestRequest when posting and to handleSpecialErrors on an error response, so it
   * is held for the life of the request.
   */
  private Activity activity;
  /**
   * Gets the outcome of execute(), but may get no call at all when handleSpecialErrors absorbs an
   * error response.
   */
  private AddCardRequestListener callback;

  private String loadingMessage;
  private ArrayList<String> mAcceptedCardTypes;

  private String nickname;
  private String full_name;
  private String card_number;
  private String expiration_month;
  private String expiration_year;
  private String cvv2;
  /**
   * Set only by the Address constructor; when non-null it wins over every billing field in
   * execute().
   */
  private String address_uuid;
  private String billing_postal_code;

  /**
   * Set only by the billing-address constructor; execute() sends the full billing block only when
   * this is non-null.
   */
  private String billing_address_1;
  private String billing_address_2;
  private String billing_city;
  private String billing_territory;
  private String billing_country;
  private String billing_nickname;

  /**
   * Saved-address form: only the address's uuid is kept, so address must be non-null. execute()
   * then sends that uuid instead of any billing fields.
   */
  public AddCardRequest(
      Activity activity,
      AddCardRequestListener callback,
      String loadingMessage,
      ArrayList<String> mAcceptedCardTypes,
      String nickname,
      String full_name,
      String card_number,
      String expiration_month,
      String expiration_year,
      String cvv2,
      Address address) {
    this.activity = activity;
    this.callback = callback;

    this.loadingMessage = loadingMessage;
    this.mAcceptedCardTypes = mAcceptedCardTypes;

    this.nickname = nickname;
    this.full_name = full_name;
    this.card_number = card_number;
    this.expiration_month = expiration_month;
    this.expiration_year = expiration_year;
    this.cvv2 = cvv2;
    this.address_uuid = address.getUuid();
  }

  /**
   * Minimal form with no nickname or full name; execute() falls through to sending
   * billing_postal_code alone.
   */
  public AddCardRequest(
      Activity activity,
      AddCardRequestListener callback,
      String loadingMessage,
      ArrayList<String> mAcceptedCardTypes,
      String card_number,
      String expiration_month,
      String expiration_year,
      String cvv2,
      String billing_postal_code) {
    this.activity = activity;
    this.callback = callback;

    this.loadingMessage = loadingMessage;
    this.mAcceptedCardTypes = mAcceptedCardTypes;

    this.card_number = card_number;
    this.expiration_month = expiration_month;
    this.expiration_year = expiration_year;
    this.cvv2 = cvv2;
    this.billing_postal_code = billing_postal_code;
  }

  /** @hide */
  public AddCardRequest(
      Activity activity,
      AddCardRequestListener callback,
      String loadingMessage,
      ArrayList<String> mAcceptedCardTypes,
      String nickname,
      String full_name,
      String card_number,
      String expiration_month,
      String expiration_year,
      String cvv2,
      String billing_address_1,
      String billing_address_2,
      String billing_city,
      String billing_territory,
      String billing_postal_code,
      String billing_country,
      String billing_nickname) {

    // Full billing-address form. If billing_address_1 is null, execute() ignores the other billing
    // parts and sends only billing_postal_code.
    this.activity = activity;
    this.callback = callback;

    this.loadingMessage = loadingMessage;
    this.mAcceptedCardTypes = mAcceptedCardTypes;

    this.nickname = nickname;
    this.full_name = full_name;
    this.card_number = card_number;
    this.expiration_month = expiration_month;
    this.expiration_year = expiration_year;
    this.cvv2 = cvv2;

    this.billing_address_1 = billing_address_1;

    this.billing_address_2 = billing_address_2;
    this.billing_city = billing_city;
    this.billing_territory = billing_territory;
    this.billing_postal_code = billing_postal_code;
    this.billing_country = billing_country;
    this.billing_nickname = billing_nickname;
  }

  /**
   * Like the minimal form but with a nickname; it also ends in the postal-code-only branch.
   */
  public AddCardRequest(
      Activity activity,
      AddCardRequestListener callback,
      String loadingMessage,
      ArrayList<String> mAcceptedCardTypes,
      String nickname,
      String card_number,
      String expiration_month,
      String expiration_year,
      String cvv2,
      String billing_postal_code) {

    this.activity = activity;
    this.callback = callback;

    this.loadingMessage = loadingMessage;
    this.mAcceptedCardTypes = mAcceptedCardTypes;

    this.nickname = nickname;
    this.card_number = card_number;
    this.expiration_month = expiration_month;
    this.expiration_year = expiration_year;
    this.cvv2 = cvv2;
    this.billing_postal_code = billing_postal_code;
  }

  /**
   * Builds the body and posts it; the outcome arrives later through onSuccessfulResponse or
   * onErroneousResponse. Without an initialized SDK it reports SDK_NOT_INITIALIZED at once and
   * sends nothing.
   */
  @Deprecated
  public void execute() {
    if (!TallatoSDK.isInitialized()) {

      BMErrors errors = new BMErrors();
      errors.add(
          new BMError(
              TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
      callback.onAddCardRequestError(errors);
      return;
    }

    try {

      /** Starting request */
      String url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/cards";

      JSONObject params = new JSONObject();
      // The auth token travels inside the body rather than in a header.
      params.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());

      // only add nickname if it is not null!
      if (nickname != null) {
        params.put("nickname", nickname);
      }
      // only add full_name if it is not null!
      if (full_name != null) {
        params.put("full_name", full_name);
      }

      // These four are put unconditionally; with org.json a null value removes the key rather than
      // sending a null.
      params.put("card_number", card_number);
      params.put("expiration_month", expiration_month);
      params.put("expiration_year", expiration_year);
      params.put("cvv2", cvv2);

      // Billing choice, e.g. the Address constructor gives only address_uuid. The billing
      // constructor with a non-null billing_address_1 gives all seven billing keys, with null
      // parts dropped. Either other constructor gives billing_postal_code alone.
      if (address_uuid != null) {

        params.put("address_uuid", address_uuid);

      } else if (billing_address_1 != null) {
        params.put("billing_address_1", billing_address_1);
        params.put("billing_address_2", billing_address_2);
        params.put("billing_city", billing_city);
        params.put("billing_territory", billing_territory);
        params.put("billing_postal_code", billing_postal_code);
        params.put("billing_country", billing_country);
        params.put("billing_nickname", billing_nickname);

      } else {

        params.put("billing_postal_code", billing_postal_code);
      }

      // Registered before the post so each response handler's removeApiRequest has something to
      // remove; this line is not reached when building the body throws.
      TallatoSDK.addApiRequest(this);

      // mRequest is inherited from ApiRequest and holds the in-flight request.
      mRequest =
          new JsonRestRequest(
                  activity,
                  loadingMessage,
                  this,
                  TallatoSDK.SDKUtility.getAlertOnErrors())
              .post(url, params);
    } catch (JSONException e) {
      // Only body building can land here; nothing was registered yet, so nothing needs
      // unregistering.
      e.printStackTrace();
      BMErrors errors = new BMErrors();
      errors.add(
          new BMError(
              TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
      callback.onAddCardRequestError(errors);
    }
  }

  @Override
  public void onSuccessfulResponse(JsonResponse response) {
    // Unregistered first so the request is released whatever the parse outcome.
    TallatoSDK.removeApiRequest(this);

    try {
      /**
       * The response should have the following item(s)...
       *
       * <p>A top level element- "card"...
       */
      JSONObject data = response.getData();
      // A successful status without a card object still counts as a failure for the caller.
      if (!data.has("card")) {
        BMErrors errors = new BMErrors();
        errors.add(
            new BMError(
                TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
        callback.onAddCardRequestError(errors);
        return;
      }

      JSONObject jsonObject = data.getJSONObject("card");

      // Parsing failures from this block, JSON or IO, are both reported to the listener as
      // UNEXPECTED_ERROR.
      Card card = new Card(jsonObject);

      callback.onAddCardRequestSuccess(card);

    } catch (JSONException e) {
      e.printStackTrace();
      BMErrors errors = new BMErrors();
      errors.add(
          new BMError(
              TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
      callback.onAddCardRequestError(errors);

    } catch (IOException e) {
      e.printStackTrace();

      BMErrors errors = new BMErrors();
      errors.add(
          new BMError(
              TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
      callback.onAddCardRequestError(errors);
    }
  }

  @Override
  public void onErroneousResponse(JsonResponse response) {
    TallatoSDK.removeApiRequest(this);

    BMErrors errors = new BMErrors(response);
    // handleSpecialErrors returns true when it has dealt with the errors itself, and the listener
    // is then not called.
    if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
      callback.onAddCardRequestError(errors);
    }
  }

  /** Callback specific to Add Card request. */
  public interface AddCardRequestListener {

    void onAddCardRequestSuccess(Card card);

    void onAddCardRequestError(final BMErrors errors);
  }
}
