/*
 * Sends queued pass uses to the server in one batch and serves as the listener for the reply. A
 * shared in-progress flag in TallatoSDK.SDKUtility stops a second execute from starting while one
 * is running. execute sets the flag before sending, and every path that ends the attempt clears
 * it, either directly or in one of the two response callbacks. Only a successful response clears
 * the local queue.
 */
package co.tallato.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequestListener;

import org.json.JSONException;

public class SendBatchPassUsesRequest implements JsonRestRequestListener {

    private String TAG = getClass().getSimpleName();

    private Context context;

    public SendBatchPassUsesRequest(Context context) {
        this.context = context;
    }

    public void execute(){
        // only execute if no batch sync is currently in progress
        if(!TallatoSDK.SDKUtility.getPassUseBatchSyncInProgress()){
            TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(true);
            ConnectivityManager connectionManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null NetworkInfo means there is no active network, so the attempt ends at once and
            // the flag is cleared.
            NetworkInfo netInfo = connectionManager.getActiveNetworkInfo();
            if(netInfo != null) {
                try{
                    // Passes this object as the listener, so the flag is cleared later in
                    // onSuccessfulResponse or onErroneousResponse.
                    LocalPassUseDatabaseManager.getInstance(context).sendQueuedPassUsesToServer(context, this);
                } catch (JSONException e) {
                    TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(false);
                }
            } else {
                TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(false);
            }
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse jsonResponse) {
        Log.d(TAG, "onSuccessfulResponse() called with: response = [" + jsonResponse + "]");
        // A null response is treated as meaning the queue was empty.
        if(jsonResponse==null)
            Log.d(TAG, "onSuccessfulResponse() queue is empty, switched to false");
        else{
            Log.e(TAG, jsonResponse.toString());
            Log.d(TAG, "onSuccessfulResponse() queue was successful, switched to false");
        }
        TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(false);
        // clear queue
        LocalPassUseDatabaseManager.getInstance(context).deleteAllRowFromQueuedPassUsesTable();
    }

    @Override
    public void onErroneousResponse(JsonResponse jsonResponse) {
        Log.e(TAG, "onErroneousResponse switched to false");
        // Queued rows are kept on error, so the next execute can send them again.
        TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(false);
    }

    public interface SendBatchPassCallback{
        void onFinish();
    }
}
