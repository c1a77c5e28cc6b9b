/*
 * Sends a paid order to the backend and reports the outcome to the split payment screen.
 * processOrder stamps the order's destination from the saved storage preference, then runs a
 * ProcessOrderRequest with this presenter as its listener. The request later calls either the
 * success or the error method, and each shows the matching result only if a view is still
 * attached.
 */
package co.tallato.MVP.Presenter.split_payment;

import android.app.Activity;
import android.util.Log;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.split_payment.SplitPaymentScreen;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.ProcessOrderRequest;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class SplitPaymentPresenterImpl extends MvpBasePresenter<SplitPaymentScreen> implements SplitPaymentPresenter, ProcessOrderRequest.ProcessOrderRequestListener {

    private final String TAG = getClass().getSimpleName();

    @Override
    public void processOrder(Activity activity, String braintreeResponse, Order orderRequest) {
        // A true preference gives "cloud" and false gives "device"; the caller's order object is
        // changed in place.
        String destinationTemp = AppConstants.getIsPreferenceSavedToCloud() ? "cloud" : "device";
        orderRequest.setDestination(destinationTemp);

        ProcessOrderRequest processOrderRequest = new ProcessOrderRequest(
                activity, SplitPaymentPresenterImpl.this, braintreeResponse,
                orderRequest);
        processOrderRequest.execute();
    }

    @Override
    public void onProcessOrderRequestSuccess(Passes passes) {
        Log.d(TAG, "onProcessOrderRequestSuccess() called with: passes_list = [" + passes + "]");
        // Only the number of passes is logged. The view, if still attached, is just told that the
        // order succeeded.
        Log.d(TAG, "Passes object: " + passes.getPasses().size());

        if (isViewAttached()) getView().showSuccess();
    }


    @Override
    public void onProcessOrderRequestError(BMErrors errors) {
        Log.e(TAG, "onProcessOrderRequestError() called with errors = [" + errors + "]");

        // Only the first error entry is logged in detail.
        Log.e(TAG, "onProcessOrderRequestError " + errors.getErrors().get(0));
        if (isViewAttached()) getView().showFailure();

    }

}
