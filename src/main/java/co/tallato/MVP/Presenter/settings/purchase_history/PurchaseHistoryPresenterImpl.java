/*
 * Loads pages of purchase receipts through the injected BmNetwork and hands them to the view. The
 * constructor captures the current activity and runs injection, which fills bmNetwork before any
 * load. Each loadReceipts cancels the previous receipts call, builds a fresh listener, shows the
 * loading state and starts the request. The listener then forwards data, hides loading on error or
 * completion, and passes special SDK errors to the SDK's handler.
 */
package co.tallato.MVP.Presenter.settings.purchase_history;

import android.app.Activity;
import android.util.Log;

import co.tallato.App;
import co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryView;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetReceipts;
import co.tallato.sdk.Receipts;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import javax.inject.Inject;

public class PurchaseHistoryPresenterImpl extends MvpBasePresenter<PurchaseHistoryView> implements PurchaseHistoryPresenter {

	private final String TAG = getClass().getSimpleName();
	/**
	 * Captured once at construction and reused for every request, while special-error handling
	 * reads App.getActivity() when the error arrives.
	 */
	private final Activity activity;
	@Inject
	BmNetwork bmNetwork;
	private GetReceipts.GetReceiptsListener receiptsCallback;

	public PurchaseHistoryPresenterImpl() {
		this.activity = App.getActivity();
		App.inject(this);
	}

	@Override
	public void loadReceipts(int pageSize, int page) {

		initCallback();

		if(isViewAttached())
			getView().showOrdersLoading();

        // pageSize and page are passed through unchanged; results arrive on the listener built by
        // initCallback.
        bmNetwork.getReceipts(pageSize, page, activity, receiptsCallback);

	}

	private void initCallback() {
		// Cancel any receipts request still in flight before starting a new one
		GetReceipts receiptsCall = bmNetwork.getReceiptsCall();
		if(receiptsCall != null){
			receiptsCall.cancel();
		}

		// Replaces the previous listener, so only the newest request's listener is held in this
		// field.
		receiptsCallback = new GetReceipts.GetReceiptsListener() {

                    @Override
           public void onNext(Receipts receipts) {

                        if (isViewAttached()) {
                            // Loading stays visible after data arrives; onComplete or onError
                            // hides it.
                            getView().setData(receipts);
                        }
            }

                    @Override
                    public void onError(BMErrors errors, Throwable e) {
                          if (isViewAttached()) {
                                getView().hideOrdersLoading();
                        }

           // Errors with entries take precedence over the throwable; when both are null, nothing
           // is logged.
           if (errors != null && !errors.getErrors().isEmpty()) {

                           if (isViewAttached()) {
                               // Special errors are routed only while a view is attached, but they
                               // are logged either way.
                               if (TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(errors)) {
                                   TallatoSDK.SDKUtility.handleSpecialErrors(App.getActivity(), errors);
                               }
                           }
                           Log.e(TAG, "onGetReceiptsRequestError: " + errors.toString());
                   } else if (e != null) {
                           Log.e(TAG, "onGetReceiptsRequestError", e);
                   }
                   }

                    @Override
             public void onComplete() {
                         Log.d(TAG, "onComplete() getting Receipts");
                         if (isViewAttached()) {
                               getView().hideOrdersLoading();
                     }
              }
                };
	}

	@Override
	public void registerAnalytics() {
		Answers.getInstance().logContentView(new ContentViewEvent()
				.putContentName("Purchase History Screen Entered")
				.putContentType("Purchase History Screen")
				.putContentId("PURCHASE_HISTORY"));
	}
}
