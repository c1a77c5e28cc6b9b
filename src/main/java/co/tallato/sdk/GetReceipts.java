package co.tallato.sdk;

import android.content.Context;

import co.tallato.sdk.Api.JsonResponse;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import rx.Observer;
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

    public interface GetReceiptsListener {
        void onNext(Receipts receipts);

        void onError(BMErrors errors, Throwable e);

        void onComplete();
    }

    public GetReceipts(Context context, GetReceiptsListener callback, int count, int page) {
        this.context = context;
        this.callback = callback;
        this.count = count;
        this.page = page;
    }

    public void execute(API api) {
        if (!TallatoSDK.isLoggedIn()) {
            int code = TallatoSDK.isInitialized() ? TallatoSDK.ResponseCode.NOT_AUTHENTICATED : TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED;
            BMErrors errors = new BMErrors();
            errors.add(new BMError(code, TallatoSDK.ResponseCode.getResultMessage(code)));
            callback.onError(errors, new Throwable(errors.getErrors().get(0).getMessage()));
            return;
        }
        Map<Object, Object> query = new HashMap<>();
        query.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        query.put("page", page);
        query.put("count", count);
        subscription = api.getReceipts(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JsonResponse jsonResponse = new JsonResponse(responseBody.string());
                            if (jsonResponse.getErrors().length() > 0) {
                                BMErrors errors = new BMErrors(jsonResponse);
                                if (!TallatoSDK.SDKUtility.handleSpecialErrors(context, errors)) {
                                    callback.onError(errors, new Throwable(errors.toString()));
                                }
                                return;
                            }
                            callback.onNext(new Receipts(Receipt.createListFromJson(jsonResponse),
                                    new Receipts.Pagination(jsonResponse.getData().getJSONObject("pagination"))));
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            BMErrors errors = new BMErrors();
                            errors.add(new BMError(102, TallatoSDK.ResponseCode.getResultMessage(102)));
                            callback.onError(errors, e);
                        }
                    }
                });
    }

    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
