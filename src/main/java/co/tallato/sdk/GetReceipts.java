/*
 * Sends one asynchronous request through the given API, off the main thread, and turns the answer
 * into a Receipts holding the page's receipts and its pagination. Without a signed-in user it
 * reports an error at once, on the caller's thread, and sends nothing. The subscription kept by
 * execute is what cancel ends.
 */
package co.tallato.sdk;

import android.content.Context;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one page of the signed-in user's purchase history: GET orders?oauth_token=&page=&count=.
 * Listener calls arrive on the main thread; errors in the answer come as onError, the page as
 * onNext, then onComplete.
 */
public class GetReceipts {

    private final Context context;
    private final GetReceiptsListener callback;
    private final int count;
    private final int page;
    private Subscription subscription;

    public interface GetReceiptsListener extends GetTiles.AnswerListener {
        void onNext(Receipts receipts);
    }

    public GetReceipts(Context context, GetReceiptsListener callback, int count, int page) {
        this.context = context;
        this.callback = callback;
        this.count = count;
        this.page = page;
    }

    public void execute(API api) {
        if (!TallatoSDK.isLoggedIn()) {
            // SDK_NOT_INITIALIZED when the SDK was never set up, otherwise NOT_AUTHENTICATED.
            int code = TallatoSDK.isInitialized() ? TallatoSDK.ResponseCode.NOT_AUTHENTICATED : TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED;
            BMErrors errors = new BMErrors();
            errors.add(new BMError(code, TallatoSDK.ResponseCode.getResultMessage(code)));
            // The Throwable carries the message of that single error.
            callback.onError(errors, new Throwable(errors.getErrors().get(0).getMessage()));
            return;
        }
        // Object keys and values let page and count go in as Integers beside the token string.
        Map<Object, Object> query = new HashMap<>();
        query.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        query.put("page", page);
        query.put("count", count);
        // The request runs on an io thread, and the observer's calls are moved to the main thread.
        subscription = api.getReceipts(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetTiles.AnswerObserver(context, callback, new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR))) {
                    @Override
                    void onData(JsonResponse answer) throws IOException, JSONException {
                        // getJSONObject throws JSONException when the data has no "pagination"
                        // object, and onData declares that exception.
                        callback.onNext(new Receipts(Receipt.createListFromJson(answer),
                                new Receipts.Pagination(answer.getData().getJSONObject("pagination"))));
                    }
                });
    }

    /**
     * Does nothing before execute has subscribed or after it returned early. Once unsubscribed, no
     * further listener calls are delivered.
     */
    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
