/*
 * Drives the ticket-buying screen: it fetches venues and the products between two venues through
 * the REST client, keeps a ShoppingCart of chosen products, and turns the cart into an Order for
 * the confirm step. The presenter registers itself as the cart's callback, so each add or remove
 * pushes the flat cart contents back to the view. Call order matters: a cart must be created
 * before items are added, counted or priced, and createOrderForPurchase must run before
 * boxUpOrder, which reads the order it stores.
 */
package co.tallato.MVP.Presenter.buy_tickets;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import co.tallato.MVP.View.buy_tickets.BuyTicketsView;
import co.tallato.sdk.Api.RestService;
import co.tallato.sdk.Api.UpeApi;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Observable;

public class BuyTicketsPresenterImpl extends MvpBasePresenter<BuyTicketsView> implements BuyTicketsPresenter, ShoppingCart.CartCallback {
    private final static String TAG = "BuyTicketPresenterImpl";

    /**
     * Counts add and remove calls made while a cart exists; it is only logged.
     */
    private int itemCount = 0;

    private String language;

    private UpeApi api;

    /**
     * Read once, when the presenter is constructed, and reused for every request.
     */
    private String clientId = TallatoSDK.SDKUtility.getClientId();

    private Order order;

    private ShoppingCart shoppingCart;

    /**
     * The view shows loading before the call is returned; if no view is attached, an error
     * Observable is returned and nothing is requested.
     */
    @Override
    public Observable<GetAllVenuesResponse> loadVenues() {
        if (isViewAttached()) {
            getView().showLoading();
            // The REST client is set up before get() is called on it, here and in
            // loadProductsForOriginAndDestination.
            RestService.setupRestClient();
            api = RestService.get();
            return api.getAllVenues(clientId);
        } else {
            Log.d(TAG, "view not visible, ignoring call to loadVenues");
            return Observable.error(new Throwable("getView was null"));
        }
    }


    @Override
    public List<Product> loadProductsForOriginAndDestination(Context context, Venue origin, Venue dest) {
        RestService.setupRestClient();
        // The device's language code, taken from the default locale, is sent with the product
        // request.
        language = Locale.getDefault().getLanguage();
        api = RestService.get();

        return api.getProducts(language, origin.getUuid(), dest.getUuid(), clientId, TallatoSDK.SDKUtility.getAuthToken());
    }


    /**
     * Builds the order from the cart; the confirm screen sends it once the user has chosen how to
     * pay. Needs the cart to have been created first.
     */
    @Override
    public Order createOrderForPurchase(Activity activity) {
        // Each cart group becomes one product with the group size as its quantity: groups [[A, A],
        // [B]] give A × 2 and B × 1. The group's first element stands for every copy in it.
        order = new Order(true, true);
        for (int i = 0; i < getAllProductsInCart().size(); i++) {
            order.setQuantityForProduct(getAllProductsInCart().get(i).size(), getAllProductsInCart().get(i).get(0));
            Log.d(TAG, "createOrderForPurchase : adding this to order- " + getAllProductsInCart().get(i).size() + " of :" + getAllProductsInCart().get(i).get(0).getLabelName());
        }

        return order;
    }

    /**
     * Adds one copy to the cart, which then notifies cartContentsChanged; without a cart only an
     * error is logged.
     */
    @Override
    public void addItemToCart(Product product) {
        if (shoppingCart != null) {

            shoppingCart.addProduct(product);

            itemCount++;
        } else
            Log.e(TAG, "Please make sure you have initialized the shopping cart by using either createShoppingCart() or createShoppingCart(ArrayList<Product> products)");
        Log.d(TAG, "addItemToCart: " + itemCount);
    }

    /**
     * Removes one copy matched by UUID; without a cart only an error is logged.
     */
    @Override
    public void removeItemFromCart(Product product) {
        if (shoppingCart != null) {

            shoppingCart.removeProduct(product.getUuid());

            itemCount--;
        } else
            Log.e(TAG, "Please make sure you have initialized the shopping cart by using either createShoppingCart() or createShoppingCart(ArrayList<Product> products)");
        Log.d(TAG, "removeItemFromCart: " + itemCount);
    }

    /**
     * Returns the cart's own grouped list, so callers see later changes to the cart.
     */
    @Override
    public ArrayList<ArrayList<Product>> getAllProductsInCart() {
        return shoppingCart.getProductsInCart();
    }

    /**
     * Sums the sale price of every copy in the cart; it needs the cart to exist.
     */
    @Override
    public int getTotalPrice() {
        return shoppingCart.getTotalPrice();
    }

    @Override
    public void createShoppingCart() {
        // The presenter is passed as callback, so cart changes reach the view; a second call keeps
        // the existing cart.
        if (shoppingCart == null)
            shoppingCart = new ShoppingCart(this);
        else
            Log.e(TAG, "Shopping cart has already been initialized. There is no need for createShoppingCart()");
    }

    @Override
    public void createShoppingCart(ArrayList<Product> products) {
        // A cart built from a product list has no callback, so its changes never reach
        // cartContentsChanged.
        if (shoppingCart == null)
            shoppingCart = new ShoppingCart(products);
        else
            Log.e(TAG, "Shopping cart has already been initialized. There is no need for createShoppingCart(ArrayList<Product> products)");
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Buy Tickets Screen Entered")
                .putContentType("Buy Tickets Screen")
                .putContentId("BUY_TICKETS"));
    }

    /**
     * The view gets the number of individual copies, not the number of groups.
     */
    @Override
    public void cartContentsChanged(ArrayList<Product> contents) {
        Log.d(TAG, "cartContentsChanged " + contents.size());
        getView().handleCartVisibility(contents.size());
    }

    /**
     * Serialises the stored order into a JSON request body; it needs createOrderForPurchase to
     * have run, since it reads the order field.
     */
    private JSONObject boxUpOrder(boolean process, boolean fulfill_digital_passes) throws JSONException {
        JSONObject orderObject = new JSONObject();
        orderObject.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        Log.e(TAG, "boxUpOrder");
        orderObject.put("trace_number", order.getTraceNumber());

        // The save_to_device flag is written only when the destination is exactly "device".
        if (order.getDestination().equals("device")) {
            orderObject.put("save_to_device", true);
        }


        JSONArray itemsArray = new JSONArray();

        // One item entry per distinct product, carrying the quantity set for it in the order.
        for (Product product : order.getDistinctProducts()) {
            JSONObject object = new JSONObject();
            object.put("product_uuid", product.getUuid());
            object.put("qty", order.getQuantityForProduct(product));

            if (order.getCreateSubscription()) {
                object.put("create_subscription", true);
            }

            // Attributes go out as an array of key/value objects, and the field is left out when
            // the map is null or empty.
            HashMap<String, String> attributeMap = product.getAttributes();
            if (attributeMap != null && attributeMap.size() > 0) {
                JSONArray array = new JSONArray();
                for (Map.Entry<String, String> pair : attributeMap.entrySet()) {
                    JSONObject attObjct = new JSONObject();
                    attObjct.put("key", pair.getKey());
                    attObjct.put("value", pair.getValue());
                    array.put(attObjct);
                }
                object.put("attributes", array);
            }

            itemsArray.put(object);
        }

        orderObject.put("items", itemsArray);


        orderObject.put("process", process);
        orderObject.put("fulfill_digital_passes", fulfill_digital_passes);


        JSONArray paymemtsArray = new JSONArray();

        // One payment entry per distinct card, with its CVV and the amount in cents assigned to
        // that card.
        for (Card card : order.getDistinctCards()) {
            JSONObject object = new JSONObject();
            object.put("card_uuid", card.getUuid());
            object.put("cvv2", card.getCvv());
            object.put("amount", order.getAmountInCentsOnCard(card));
            paymemtsArray.put(object);

        }

        orderObject.put("payments", paymemtsArray);

        return orderObject;
    }

}
