/*
 * Wraps one OkHttp call per request object. get, post, put and delete build the request and hand
 * it to send, which may show a progress dialog, enqueues the call on the shared client and routes
 * both OkHttp callbacks into deliver. deliver moves to the main thread, turns every outcome into a
 * JsonResponse and picks the listener method. cancel sets a flag that deliver checks there. The
 * fields progressDialog, call and cancelled are shared between these steps.
 */
package co.tallato.sdk.Api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Utils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's HTTP: sends a JSON request on OkHttp's background threads and reports on the main
 * thread. An answer is successful when its HTTP status is 2xx and its "errors" array is empty;
 * anything else, including a failed connection (code 109) or a body that is not JSON (code 117),
 * goes to onErroneousResponse; a refusal whose body holds no errors (not the {data, errors}
 * envelope) brings one error whose code is the HTTP status. With a loading message and an
 * Activity a progress dialog shows meanwhile; with alertOnErrors the errors are shown in a dialog,
 * except the special errors that TallatoSDK.SDKUtility.handleSpecialErrors shows itself.
 */
public class JsonRestRequest {
    private static final String TAG = "JsonRestRequest";
    /**
     * Content type of post and put bodies; each body is the JSONObject's toString() text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static and bound to the main looper, so every delivery Runnable runs on the UI thread,
     * whichever OkHttp thread posted it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String loadingMessage;
    private final JsonRestRequestListener listener;
    private final boolean alertOnErrors;
    /**
     * Set only by send when a dialog is shown, and cleared by dismissProgress.
     */
    private ProgressDialog progressDialog;
    /**
     * The latest enqueued call; it stays null until send runs, so a cancel before any send only
     * sets the flag.
     */
    private Call call;
    /**
     * Volatile because it is written by cancel and read inside the main-thread Runnable; once true
     * it stays true.
     */
    private volatile boolean cancelled;

    public JsonRestRequest(Context context, String loadingMessage, JsonRestRequestListener listener, boolean alertOnErrors) {
        this.context = context;
        this.loadingMessage = loadingMessage;
        this.listener = listener;
        this.alertOnErrors = alertOnErrors;
    }

    public JsonRestRequest(Context context, JsonRestRequestListener listener, boolean alertOnErrors) {
        this(context, null, listener, alertOnErrors);
    }

    public JsonRestRequest get(String url) {
        return send(new Request.Builder().url(url).get());
    }

    /**
     * body must not be null, since its toString() is what gets sent.
     */
    public JsonRestRequest post(String url, JSONObject body) {
        return send(new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())));
    }

    public JsonRestRequest put(String url, JSONObject body) {
        return send(new Request.Builder().url(url).put(RequestBody.create(JSON, body.toString())));
    }

    public JsonRestRequest delete(String url) {
        return send(new Request.Builder().url(url).delete());
    }

    /**
     * Calling this before the answer arrives stops both listener methods and any alert. The dialog
     * closes now, and deliver's later dismissProgress finds nothing to close.
     */
    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
        dismissProgress();
    }

    private JsonRestRequest send(Request.Builder request) {
        // The dialog is made only for an Activity that is not finishing, because a dialog needs a
        // live Activity window.
        if (loadingMessage != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = Utils.makeAndShowProgressDialog(context, loadingMessage);
        }
        // Every request asks for JSON and goes through the one client from RestService, so that
        // client's interceptor sees all of this traffic.
        call = RestService.getStethoClient().newCall(request.header("Accept", "application/json").build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, request.method() + " " + request.urlString() + " failed", e);
                // A connection failure has no HTTP status. -1 makes status / 100 equal 0, so
                // deliver takes the error path. The synthesized CONNECTION_NOT_AVAILABLE error is
                // kept because the errors array is not empty.
                deliver(-1, errorBody(TallatoSDK.ResponseCode.CONNECTION_NOT_AVAILABLE));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read here on OkHttp's thread, because string() does network I/O;
                // only the finished text goes to the main thread.
                deliver(response.code(), response.body().string());
            }
        });
        return this;
    }

    private void deliver(final int status, final String body) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Closed before the cancelled check, so a cancelled request leaves no dialog
                // behind.
                dismissProgress();
                if (cancelled) {
                    return;
                }
                JsonResponse response;
                try {
                    // A body that is not a JSON object, such as the empty body of an HTTP 204, is
                    // swapped for an envelope holding the INVALID_API_RESPONSE error while status
                    // is kept. Because that array is not empty, even a 2xx then ends in
                    // onErroneousResponse.
                    response = new JsonResponse(body);
                } catch (IOException e) {
                    Log.e(TAG, "HTTP " + status + ": " + body);
                    response = responseOf(errorBody(TallatoSDK.ResponseCode.INVALID_API_RESPONSE));
                }
                // Both tests are needed. HTTP 200 with {"errors":[{"code":5,"message":"x"}]} fails
                // the second one and goes to the error branch with its own errors.
                if (status / 100 == 2 && response.getErrors().length() == 0) {
                    listener.onSuccessfulResponse(response);
                } else {
                    // A refusal with no errors, e.g. HTTP 404 with {"data":{}}, gets one error of
                    // code 404, so the alert and the listener always see at least one error.
                    if (response.getErrors().length() == 0) {
                        response = responseOf(errorBody(status, "The server refused the request (HTTP " + status + ")."));
                    }
                    // The alert is raised before the listener is called.
                    alert(response);
                    listener.onErroneousResponse(response);
                }
            }
        });
    }

    private void alert(JsonResponse response) {
        // No alert unless one was asked for and the context is an Activity still alive to host the
        // dialog.
        if (!alertOnErrors || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        BMErrors errors = new BMErrors();
        JSONArray jsonErrors = response.getErrors();
        // Entries that are not objects are skipped. A missing code reads as 0 and a missing
        // message as an empty string.
        for (int i = 0; i < jsonErrors.length(); i++) {
            JSONObject error = jsonErrors.optJSONObject(i);
            if (error != null) {
                errors.add(new BMError(error.optInt("code"), error.optString("message")));
            }
        }
        // When the check reports a special error, no generic dialog is shown.
        if (!TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(errors)) {
            ApiUtility.popDialog(context, context.getString(R.string.dialog_error), errors.toString(),
                    context.getString(R.string.dialog_ok));
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Nulling the field makes later calls no-ops.
        progressDialog = null;
    }

    /**
     * The message comes from the SDK's message table for that code.
     */
    private static String errorBody(int code) {
        return errorBody(code, TallatoSDK.ResponseCode.getResultMessage(code));
    }

    /**
     * Builds the same envelope the server uses, with an empty data object, so synthesized errors
     * pass through JsonResponse like real ones.
     */
    private static String errorBody(int code, String message) {
        try {
            JSONObject error = new JSONObject().put("code", code).put("message", message);
            return new JSONObject().put("data", new JSONObject()).put("errors", new JSONArray().put(error)).toString();
        } catch (JSONException e) {
            // Constant keys with int and String values do not make put fail, so this wrap only
            // satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only ever given errorBody's output, which is always a JSON object.
     */
    private static JsonResponse responseOf(String body) {
        try {
            return new JsonResponse(body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
