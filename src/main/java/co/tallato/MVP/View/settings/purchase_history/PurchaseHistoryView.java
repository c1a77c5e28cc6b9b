/*
 * View contract for purchase history: show Receipts and toggle order loading.
 */
package co.tallato.MVP.View.settings.purchase_history;

import co.tallato.sdk.Receipts;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface PurchaseHistoryView extends MvpView {
    void setData(Receipts receipts);

    void showOrdersLoading();

    void hideOrdersLoading();
}
