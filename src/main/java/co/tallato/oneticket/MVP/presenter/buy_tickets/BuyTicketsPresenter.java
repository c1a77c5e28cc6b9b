/*
 * Contract for the ticket-buying screen's presenter: it loads travel areas and their products for
 * the view, keeps a shopping cart of products, turns that cart into an Order for checkout and
 * checks whether a product's photo requirement is met.
 */
package co.tallato.oneticket.MVP.presenter.buy_tickets;

import android.app.Activity;

import co.tallato.oneticket.MVP.view.buy_tickets.BuyTicketsScreen;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;

public interface BuyTicketsPresenter extends MvpPresenter<BuyTicketsScreen> {
    void loadTravelAreas();

    void loadProductsForTravelArea(Activity activity, String venueUUID);

    void addItemToCart(Product product);

    void removeItemFromCart(Product product);

    ArrayList<ArrayList<Product>> getAllProductsInCart();

    int getTotalPrice();

    void createShoppingCart();

    void createShoppingCart(ArrayList<Product> products);

    Order createOrderForPurchase(Activity activity);

    boolean checkPhotoRequirements(Product product);

    void registerAnalytics();
}
