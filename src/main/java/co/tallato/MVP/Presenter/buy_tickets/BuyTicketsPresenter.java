/*
 * Presenter contract for the ticket-buying screen, attached to a BuyTicketsView: it loads venues
 * as an Rx Observable, lists the products between an origin and a destination venue, keeps a
 * shopping cart that items are added to and removed from, and turns the cart into an Order.
 */
package co.tallato.MVP.Presenter.buy_tickets;

import android.app.Activity;
import android.content.Context;

import co.tallato.MVP.View.buy_tickets.BuyTicketsView;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface BuyTicketsPresenter extends MvpPresenter<BuyTicketsView> {
    Observable<GetAllVenuesResponse> loadVenues();

    List<Product> loadProductsForOriginAndDestination(Context context, Venue origin, Venue dest);

    Order createOrderForPurchase(Activity activity);

    void addItemToCart(Product product);

    void removeItemFromCart(Product product);

    /**
     * Cart contents come back grouped as a list of lists of products.
     */
    ArrayList<ArrayList<Product>> getAllProductsInCart();

    int getTotalPrice();

    /**
     * The two overloads start a cart either with no argument or from a given product list.
     */
    void createShoppingCart();

    void createShoppingCart(ArrayList<Product> products);

    void registerAnalytics();
}
