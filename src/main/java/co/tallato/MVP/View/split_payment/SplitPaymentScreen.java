/*
 * View contract for split payment: success, failure, and a confirm dialog.
 */
package co.tallato.MVP.View.split_payment;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface SplitPaymentScreen extends MvpView {
    void showSuccess();

    void showFailure();

    void showConfirmPurchaseDialog();
}
