/*
 * View contract the buy-tickets presenter drives: cart visibility, the product list, loading
 * state, errors and venues.
 */
package co.tallato.oneticket.MVP.view.buy_tickets;

import android.support.annotation.StringRes;

import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Product;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface BuyTicketsScreen extends MvpView {
    void handleCartVisibility(int visibility);

    void displayProducts(ArrayList<Product> filteredProductArrayList);

    void showLoading();

    void hideLoading();

    void showError();

    /**
     * Takes a string resource id, as the annotation requires, rather than message text.
     */
    void showErrorMessage(@StringRes int msg_id);

    void updateVenues(ArrayList<Venue> venues);
}
