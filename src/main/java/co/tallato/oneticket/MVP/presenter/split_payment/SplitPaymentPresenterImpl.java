/*
 * Presenter that logs analytics for the split-payment screen and submits an order through the
 * SDK's ProcessOrderRequest, acting as that request's listener. processOrder starts the request
 * with this presenter as its callback target. The success or error callback then forwards the
 * outcome to the attached Mosby view, which shows either the passes or a failure.
 */
package co.tallato.oneticket.MVP.presenter.split_payment;

import android.app.Activity;
import android.util.Log;

import co.tallato.oneticket.MVP.view.split_payment.SplitPaymentScreen;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.ProcessOrderRequest;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class SplitPaymentPresenterImpl extends MvpBasePresenter<SplitPaymentScreen>
    implements SplitPaymentPresenter, ProcessOrderRequest.ProcessOrderRequestListener {

  private final String TAG = getClass().getSimpleName();

  @Override
  public void registerAnalytics() {
    Answers.getInstance().logContentView(
        new ContentViewEvent().putContentName("Split Payment Screen Entered")
            .putContentType("Payment methods").putContentId("SPLIT_PAYMENT"));
  }

  @Override
  public void processOrder(Activity activity, String buyer_id, Order order) {
    // The custom purchase event, which records how many distinct cards the order uses, is logged
    // only when the SDK organization differs from the one checked here.
    if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
      Answers.getInstance()
          .logCustom(new CustomEvent("Purchased with split payments").putCustomAttribute(
              "Number of cards used", order.getDistinctCards().size()));
    }

    // Passing this presenter as the listener routes the result to the two callbacks below.
    new ProcessOrderRequest(activity, this, buyer_id, order).execute();
  }

  @Override public void onProcessOrderRequestSuccess(Passes passes) {
    Log.d(TAG, "onProcessOrderRequestSuccess() called with: passes_list = [" + passes + "]");
    Log.d(TAG, "Passes object: " + passes.getPasses().size());
    // Hands the issued passes to the screen, if it is still shown.
    if (isViewAttached()) getView().showSuccess(passes);
  }

  @Override public void onProcessOrderRequestError(BMErrors errors) {
    Log.e(TAG, "onProcessOrderRequestError() called with errors = [" + errors + "]");
    Log.e(TAG, "onProcessOrderRequestError " + errors.getErrors().get(0));
    // The screen may be detached by the time the request completes, so the failure is shown only
    // while a view is still attached.
    if (isViewAttached()) getView().showFailure();
  }
}
