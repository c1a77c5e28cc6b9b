/*
 * Builds a JSON order and posts it to the /orders endpoint, then parses the returned passes into
 * the local pass cache and hands them to the listener. execute() first checks that the SDK is
 * initialized and that an order is present. It then assembles the body: auth token, trace number,
 * one item per distinct product, and either a single PayPal payment entry or one entry per
 * distinct card. After that it registers itself with TallatoSDK and starts a JsonRestRequest with
 * itself as the response listener. Both response callbacks deregister the request before
 * reporting. Every failure reaches onProcessOrderRequestError, except server errors that
 * handleSpecialErrors takes over.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This method will call the /orders API.
 *
 */
public final class ProcessOrderRequest extends ApiRequest implements JsonRestRequestListener {

  private static final String TAG = "ProcessOrderRequest";
  private ProcessOrderRequestListener callback;
  private Activity activity;
  private String loadingMessage;
  /**
   * A saved PayPal method token; when it is null on a PayPal order, paymentNonce is sent instead.
   */
  @Nullable private String paymentToken;
  private Order order;
  private String paymentNonce;
  /**
   * process and fulfill are set to true by both constructors and are sent as "process" and
   * "fulfill_digital_passes".
   */
  private boolean process;
  private boolean fulfill;
  /**
   * Chooses the shape of the payments array: one PayPal entry, or card entries taken from the
   * order.
   */
  private boolean isPayPalOrder;

  @Deprecated
  public ProcessOrderRequest(Activity activity, ProcessOrderRequestListener callback, String loadingMessage,
      Order order, @Nullable String nonce, @Nullable String paymentToken, boolean isPayPalOrder) {
    // PayPal-capable form: the nonce and payment token are stored as given and used only when
    // isPayPalOrder is true.
    this.activity = activity;
    this.callback = callback;
    this.loadingMessage = loadingMessage;
    this.order = order;
    this.paymentToken = paymentToken;
    this.isPayPalOrder = isPayPalOrder;
    this.process = true;
    this.fulfill = true;
    this.paymentNonce = nonce;
  }

  /**
   * Constructor. If you are using this constructor, the order object has a payment method associated
   * with it.
   *
   * @param activity        The Activity that is calling this method.
   * @param callback        The ProcessOrderRequestListener that is waiting for a response from this
   *                        API call.
   * @param loadingMessage  The message that is displayed to the user during the API call.
   * @param order           The Order object that is being processed.
   */
  @Deprecated
  public ProcessOrderRequest(Activity activity, ProcessOrderRequestListener callback, String loadingMessage, Order order) {
    // Card-only form: the PayPal fields are cleared, so execute() always builds payments from the
    // order's cards.
    this.activity = activity;
    this.callback = callback;
    this.loadingMessage = loadingMessage;
    this.order = order;
    this.process = true;
    this.fulfill = true;
    this.paymentToken = null;
    this.isPayPalOrder = false;
    this.paymentNonce = null;
  }

  /**
   * This method will call the /orders API.
   */
  @Deprecated
  public void execute() {
    // Checked before anything else, so no request is registered or sent; the listener is called
    // synchronously within execute().
    if (!TallatoSDK.isInitialized()) {
      BMErrors errors = new BMErrors();
      errors.add(new BMError (
              TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
      callback.onProcessOrderRequestError(errors);
      return;
    }

    // A null order is reported as ORDER_NOT_VALID, again synchronously and without registering.
    if (null == this.order) {
      BMErrors errors = new BMErrors();
      errors.add(new BMError (
              TallatoSDK.ResponseCode.ORDER_NOT_VALID,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.ORDER_NOT_VALID)));
      callback.onProcessOrderRequestError(errors);
      return;
    }

    try {
      String url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/orders";
            /* Create the body */
      JSONObject body = new JSONObject();
      body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
      body.put("trace_number", order.getTraceNumber());

      // save_to_device is added only for the "device" destination; for any other destination the
      // key is left out.
      if (order.getDestination().equals("device")) {
        body.put("save_to_device", true);
      }

            /* Create the items array */
      JSONArray itemsArray = new JSONArray();
      // Each product from getDistinctProducts becomes one item whose qty comes from the order, not
      // from counting repeats here.
      for (Product product : order.getDistinctProducts()) {
        JSONObject productObject = new JSONObject();
        productObject.put("product_uuid", product.getUuid());
        productObject.put("qty", order.getQuantityForProduct(product));
        // The order-wide subscription flag is copied onto every item when set, and is left out
        // otherwise.
        if (order.getCreateSubscription()) {
          productObject.put("create_subscription", true);
        }

                /* Create the attributes */
        final HashMap<String, String> attributes = product.getAttributes();
        // A null or empty attribute map leaves out the "attributes" key entirely.
        if (attributes != null && attributes.size() > 0) {
          final JSONArray attributeList = new JSONArray();

          // Each map entry becomes a {"key","value"} object; their order follows HashMap iteration
          // and is not fixed.
          for (Map.Entry<String, String> entry : attributes.entrySet()) {
            JSONObject nextAttribute = new JSONObject();
            nextAttribute.put("key", entry.getKey());
            nextAttribute.put("value", entry.getValue());

            attributeList.put(nextAttribute);
          }

          productObject.put("attributes", attributeList);
        }
        itemsArray.put(productObject);
      }
      body.put("items", itemsArray);

      body.put("process", process);
      body.put("fulfill_digital_passes", fulfill);

            /* Create the payments array */
      JSONArray paymentsArray = new JSONArray();
      // A PayPal order sends exactly one entry with no amount. If both a token and a nonce were
      // given, for example token "t" and nonce "n", only the token is sent.
      if (isPayPalOrder) {
        JSONObject paypalObject = new JSONObject();
        if (paymentToken != null) {
          paypalObject.put("braintree_paypal_payment_method_token", paymentToken);
          paymentsArray.put(paypalObject);
        } else {
          paypalObject.put("braintree_payment_method_nonce", paymentNonce);
          paymentsArray.put(paypalObject);
        }
      } else {
        // Each distinct card gets its own entry with its CVV and its share in cents, so a payment
        // split over several cards becomes several entries.
        for (Card card : order.getDistinctCards()) {
          JSONObject cardObject = new JSONObject();
          cardObject.put("card_uuid", card.getUuid());
          cardObject.put("cvv2", card.getCvv());
          cardObject.put("amount", order.getAmountInCentsOnCard(card));
          paymentsArray.put(cardObject);
        }
      }
      body.put("payments", paymentsArray);

      // Registered only after the body is built, so a JSONException above leaves nothing to
      // remove; both response callbacks undo this.
      TallatoSDK.addApiRequest(this);

      Log.d(TAG + ".JsonRestRequest", "POST " + url);

      mRequest = (new JsonRestRequest(activity, loadingMessage, this, false)).post(url, body);
    }catch (JSONException e) {
      // Any JSON-building failure is reported as UNEXPECTED_ERROR rather than passed on.
      e.printStackTrace();
      BMErrors errors = new BMErrors();
      errors.add(new BMError (
              TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
      callback.onProcessOrderRequestError(errors);
    }
  }

  @Override
  public void onSuccessfulResponse(JsonResponse response) {
    // Deregistered first, so the registry is cleared whether or not parsing below succeeds.
    TallatoSDK.removeApiRequest(this);

    try {
      // Success is reported only after the pass cache manager for this activity has parsed and
      // saved the response; JSON and IO failures both become UNEXPECTED_ERROR.
      Passes passes = PassCacheDatabaseManager.getInstance(activity).parseJsonResponseAndSaveWithoutDBClear(response);
      callback.onProcessOrderRequestSuccess(passes);
    } catch (JSONException e) {
      e.printStackTrace();
      BMErrors errors = new BMErrors();
      errors.add(new BMError (
              TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
      callback.onProcessOrderRequestError(errors);
    } catch (IOException e) {
      e.printStackTrace();
      BMErrors errors = new BMErrors();
      errors.add(new BMError (
              TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
              TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
      callback.onProcessOrderRequestError(errors);
    }
  }

  @Override
  public void onErroneousResponse(JsonResponse response) {
    TallatoSDK.removeApiRequest(this);

    // The error list is built from the server's response body.
    BMErrors errors = new BMErrors(response);

    // When handleSpecialErrors returns true it has dealt with the errors, and the listener is not
    // called at all.
    if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
      callback.onProcessOrderRequestError(errors);
    }
  }

  /**
   * Each execute() produces at most one of these two calls.
   */
  public interface ProcessOrderRequestListener {
    /**
     * Callback that is triggered when the order was processed successfully.
     *
     * @param passes  A list of passes that were created as a result of this order.
     */
    void onProcessOrderRequestSuccess(Passes passes);

    /**
     * Callback that is triggered when there was an error processing the order.
     *
     * @param errors  A list of errors.
     */
    void onProcessOrderRequestError(BMErrors errors);
  }

}
