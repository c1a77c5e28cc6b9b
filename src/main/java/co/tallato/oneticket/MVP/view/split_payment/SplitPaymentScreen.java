/*
 * MVP view contract for split payment: shows the result of processing an order.
 */
package co.tallato.oneticket.MVP.view.split_payment;

import co.tallato.sdk.Passes;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface SplitPaymentScreen extends MvpView {
    void showSuccess(Passes passes);
    void showFailure();
}
