/*
 * Files a support ticket by posting a nested JSON body to the tickets path under the zendesk_url
 * string resource, then hands the raw response to Zendesk. The caller picks an ApplicationName
 * constant, and makeTagJsonArray turns it into the ticket's tags. Like the card request, it
 * registers with TallatoSDK before posting and unregisters in either response handler. No auth
 * token is added to this body.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** @hide AddZendeskRequest will handle add zendesk ticket request to API. */
public final class AddZendeskRequest extends ApiRequest implements JsonRestRequestListener {
  private static final String TAG = "AddZendeskRequest";

  private Activity activity;
  private AddZendeskRequestListener callback;

  private String loadingMessage;

  /** ApplicationName for zendesk requests. */
  public static class ApplicationName {
    public static final int CAPITAL_METRO = 0;
    public static final int WATERWAY = 1;
  }

  private String subject;
  private String description;
  private String name;
  private String email;
  private String company_username;
  private String company_pass;
  /**
   * Expected to be one of the ApplicationName values, but not checked here.
   */
  private int applicationName;

  /** @hide */
  public AddZendeskRequest(
      Activity activity,
      AddZendeskRequestListener callback,
      String loadingMessage,
      String subject,
      String description,
      String name,
      String email,
      String company_username,
      String company_pass,
      int applicationName) {

    this.activity = activity;
    this.callback = callback;

    this.loadingMessage = loadingMessage;

    this.subject = subject;
    this.description = description;
    this.name = name;
    this.email = email;
    this.company_username = company_username;
    this.company_pass = company_pass;
    this.applicationName = applicationName;
  }

  /**
   * Builds {"ticket": {"subject", "comment": {"body"}, "requester": {"name", "email"}, "tags"}}
   * and POSTs it to the help desk named by the zendesk_url setting, not to the base API URL. Fails with 100 when the SDK is
   * not initialized and with 102 when building the body fails.
   */
  public void execute() {
    if (!TallatoSDK.isInitialized()) {

      BMErrors errors = new BMErrors();
      errors.add(
          new BMError(
              TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
      callback.onAddZendeskRequestError(errors);
      return;
    }

    try {

      /** Starting request */
      JSONObject params = new JSONObject();
      JSONObject paramsTicket = new JSONObject();

      paramsTicket.put("subject", subject);

      JSONObject paramsComment = new JSONObject();

      paramsComment.put("body", description);
      paramsTicket.put("comment", paramsComment);

      JSONObject paramsRequester = new JSONObject();
      paramsRequester.put("name", name);
      paramsRequester.put("email", email);
      paramsTicket.put("requester", paramsRequester);

      paramsTicket.put("tags", makeTagJsonArray(applicationName));

      params.put("ticket", paramsTicket);

      // Registered only after the whole body was built without a JSONException.
      TallatoSDK.addApiRequest(this);

      // The URL is read from the activity's string resources, so the activity must still be usable
      // when execute() runs.
      mRequest =
          new JsonRestRequest(
                  activity,
                  loadingMessage,
                  this,
                  TallatoSDK.SDKUtility.getAlertOnErrors())
              .post(activity.getString(R.string.zendesk_url) + "/api/v2/tickets.json", params);
    } catch (JSONException e) {
      e.printStackTrace();
      BMErrors errors = new BMErrors();
      errors.add(
          new BMError(
              TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
      callback.onAddZendeskRequestError(errors);
    }
  }

  /**
   * Picks a fixed JSON array literal and parses it, e.g. WATERWAY (1) gives ["android", "nyw_app"]
   * and 7 gives the "app was not selected" fallback. Every branch starts with android.
   */
  private JSONArray makeTagJsonArray(int applicationName) throws JSONException {
    String JsonArr;
    switch (applicationName) {
      case ApplicationName.CAPITAL_METRO:
        JsonArr = "[\"android\", \"cmta_app\"]";
        break;
      case ApplicationName.WATERWAY:
        JsonArr = "[\"android\", \"nyw_app\"]";
        break;
      default:
        JsonArr = "[\"android\", \"app was not selected\"]";
        break;
    }

    // The throws clause exists for this parse; a malformed literal would surface from execute() as
    // UNEXPECTED_ERROR.
    JSONArray jsonArray = new JSONArray(JsonArr);
    return jsonArray;
  }

  @Override
  public void onSuccessfulResponse(JsonResponse response) {
    TallatoSDK.removeApiRequest(this);
    // Takes getRawData() rather than getData(), so Zendesk sees the whole response body.
    JSONObject jsonResponse = response.getRawData();
    Zendesk zendeskData;
    try {
      zendeskData = new Zendesk(jsonResponse);
      callback.onAddZendeskRequestSuccess(zendeskData);
    } catch (JSONException e) {
      e.printStackTrace();
      BMErrors errors = new BMErrors();
      errors.add(
          new BMError(
              TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
      callback.onAddZendeskRequestError(errors);
    }
  }

  @Override
  public void onErroneousResponse(JsonResponse response) {
    TallatoSDK.removeApiRequest(this);
    BMErrors errors = new BMErrors(response);

    // Unlike the card request, these errors skip handleSpecialErrors and always reach the
    // listener.
    callback.onAddZendeskRequestError(errors);
  }

  /** Callback specific to Add Zendesk request. */
  public interface AddZendeskRequestListener {

    void onAddZendeskRequestSuccess(final Zendesk zendesk);

    void onAddZendeskRequestError(final BMErrors errors);
  }
}
