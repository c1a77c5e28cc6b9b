/*
 * View contract for the ticket-buying screen: loading and error display, venue and product lists,
 * cart visibility by item count, and two spinner listener types for origin and destination.
 */
package co.tallato.MVP.View.buy_tickets;

import android.widget.AdapterView;

import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Product;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface BuyTicketsView extends MvpView {
    void showError(String message);

    void showLoading();

    void hideLoading();

    void getVenues();

    void displayProducts(ArrayList<Product> products);

    void displayoriginVenues(ArrayList<Venue> venues);

    void handleCartVisibility(int count);

    void handleVisibility();

    /**
     * Selection of the origin spinner.
     */
    interface OriginListener extends AdapterView.OnItemSelectedListener {
    }

    /**
     * Selection of the destination spinner; rebuilds the destinations when the origin changes.
     */
    interface DestinationListener extends AdapterView.OnItemSelectedListener {
        /**
         * Gets both the chosen origin venue and the whole list of origin venues.
         */
        void handleOriginSelection(Venue origin, ArrayList<Venue> originAllVenuesArray);
    }
}
