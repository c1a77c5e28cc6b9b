/*
 * Gives the purchase-history view a ReceiptFragmentScreen as its receipt fragment, then lets the
 * base class build the view.
 */
package co.tallato.oneticket.MVP.view.settings_screen.purchase_history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.MVP.View.settings.purchase_history.PurchaseHistoryViewImpl;

public class PurchaseHistoryScreen extends PurchaseHistoryViewImpl {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The receipt fragment is set before the base onCreateView runs, so it is already in place
        // during that call.
        setReceiptFragment(new ReceiptFragmentScreen());

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
