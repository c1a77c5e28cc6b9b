package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This method will call the /orders/id/reorders API.
 *
 */

public final class ProcessReorderRequest extends ApiRequest implements JsonRestRequestListener {

    private static final String TAG = "ProcessReorderRequest";
    private ProcessReorderRequestListener callback;
    private String loadingMessage;
    private Activity activity;
    private Receipt receipt;
    private String mTraceNumber;


    /**
     * Constructor.
     *
     * @param activity        The Activity that is calling this method.
     * @param callback        The ProcessReorderRequestListener that is waiting for a response from this
     *                        API call.
     * @param loadingMessage  The message that is displayed to the user during the API call.
     * @param receipt         The Receipt object that is being reordered.
     * @param traceNumber     The trace number sent with the reorder.
     */
    public ProcessReorderRequest(Activity activity, ProcessReorderRequestListener callback, String loadingMessage, Receipt receipt, String traceNumber) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.receipt = receipt;
        this.mTraceNumber = traceNumber;
    }

    /**
     * This method will call the Reorder API.
     */
    public void execute() {
        // Validation failures are reported synchronously through the callback, and no request is
        // sent.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError (
                TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED,
                TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onProcessReorderRequestError(errors);
            return;
        }

        if (null == this.receipt) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError (
                TallatoSDK.ResponseCode.ORDER_NOT_VALID,
                TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.ORDER_NOT_VALID)));
            callback.onProcessReorderRequestError(errors);
            return;
        }

        try {
            // The path needs the receipt's uuid. A null uuid is not checked and would be sent as
            // the text "null".
            String url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/orders/" + this.receipt.getUuid() + "/reorders";
            // Create the body
            JSONObject body = new JSONObject();
            body.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
            // A null trace number makes org.json leave the key out of the body.
            body.put("trace_number", mTraceNumber);

            // Registration happens only after the body is built, and both response handlers remove
            // it again.
            TallatoSDK.addApiRequest(this);

            mRequest = (new JsonRestRequest(activity, loadingMessage, this, false)).post(url, body);
        }catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError (
                TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onProcessReorderRequestError(errors);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);

        try {
            // Parse failures and cache I/O failures are both reported to the listener as error
            // 102.
            Passes passes = PassCacheDatabaseManager.getInstance(activity).parseJsonResponseAndSaveWithoutDBClear(response);
            callback.onProcessReorderRequestSuccess(passes);
        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError (
                TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onProcessReorderRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError (
                TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onProcessReorderRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);

        BMErrors errors = new BMErrors(response);

        // When the SDK handles an error as a special case, the listener receives no callback at
        // all.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onProcessReorderRequestError(errors);
        }
    }

    public interface ProcessReorderRequestListener {
        /**
         * Callback that is triggered when the order was processed successfully.
         *
         * @param passes    A list of passes that were created as a result of reorder.
         */
        void onProcessReorderRequestSuccess(Passes passes);

        /**
         * Callback that is triggered when there was an error processing the order.
         *
         * @param errors    A list of errors.
         */
        void onProcessReorderRequestError(BMErrors errors);
    }

}
