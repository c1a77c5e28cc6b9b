/*
 * Drives the ticket-buying screen: it fetches venues and each venue's products through the
 * BmNetwork singleton and pushes the results to the attached view. It keeps a ShoppingCart plus a
 * separate item counter that caps additions at 20, and builds an Order from the cart's grouped
 * products. getAllProductsInCart creates the cart lazily, or either createShoppingCart overload
 * creates it explicitly. Only the no-argument overload registers this presenter as the cart's
 * callback, so only that cart drives cartContentsChanged. Network callbacks check isViewAttached
 * because they can arrive after the view has gone.
 */
package co.tallato.oneticket.MVP.presenter.buy_tickets;

import android.app.Activity;
import android.util.Log;

import co.tallato.MVP.Presenter.buy_tickets.ShoppingCart;
import co.tallato.R;
import co.tallato.oneticket.Helpers.OneTicketApplication;
import co.tallato.oneticket.MVP.view.buy_tickets.BuyTicketsScreen;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetProductsRequest;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;
import co.tallato.sdk.UserPhoto;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

public class BuyTicketsPresenterImpl extends MvpBasePresenter<BuyTicketsScreen> implements BuyTicketsPresenter, GetProductsRequest.GetProductsRequestListener, ShoppingCart.CartCallback {
    private String TAG = getClass().getSimpleName();
    private ArrayList<Product> products = new ArrayList<>();
    /**
     * Counts preloaded items plus additions minus removals made through this presenter. addItemToCart refuses once it
     * reaches 20.
     */
    private int itemCount;
    private Order order; // this is our current order
    private ShoppingCart shoppingCart;

    /**
     * Injection happens in the constructor, so OneTicketApplication's component must already be
     * built when this presenter is created.
     */
    public BuyTicketsPresenterImpl() {
        OneTicketApplication.inject(this);
    }

    @Override
    public void loadTravelAreas() {

        // Venue names are logged one by one before the whole list goes to the view; errors are
        // only logged, so the view shows no error state for venues.
        BmNetwork.getInstance().getAllVenues(new BmNetwork.GetAllVenuesListener() {
            @Override
            public void onNext(ArrayList<Venue> venue_list) {

                Log.d(TAG, "onNext()");

                for (Venue v: venue_list) {
                    Log.d(TAG, v.getName());
                }

                if(isViewAttached()) {
                    getView().updateVenues(venue_list);
                }
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable e) {
                Log.e(TAG, e.getMessage(), e);
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete()");
            }
        });
    }

    @Override
    public void loadProductsForTravelArea(Activity activity, String venueUUID) {
        // Loading is shown before the request, and onComplete or onError hides it; on success the
        // list goes straight to displayProducts and is not stored in the products field.
        if (isViewAttached()) {
            getView().showLoading();
        }
        BmNetwork.getInstance().getProductsByVenue(venueUUID, new BmNetwork.GetProductsByVenueListener() {
            @Override
            public void onNext(ArrayList<Product> products_list) {
                for (Product p: products_list) {
                    Log.d(TAG, "ProductsByVenue-onNext():  " + p.getLabelName());
                }
                if(isViewAttached()) {
                    getView().displayProducts(products_list);
                }
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable e) {
                Log.e(TAG, e.getMessage(), e);

                // Only the presenter's own products list is cleared on failure; the list the view
                // already displays is left to the view.
                products.clear();

                if(isViewAttached()) {
                    getView().hideLoading();
                    getView().showError();
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onCOmpleted()");
                if(isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

    @Override
    public void onGetProductsRequestSuccess(ArrayList<Product> products) {
        for (Product p : products) {
            Log.d(TAG, p.getLabelName());
        }

    }

    @Override
    public void onGetProductsRequestError(BMErrors bmErrors) {
    }

    @Override
    public void addItemToCart(Product product) {
        Log.d(TAG, "addItemToCart() called with: product = [" + product + "]");
        if(shoppingCart != null) {
            // The check uses itemCount, not the cart size: with 19 counted items the add goes
            // through and the count becomes 20, and the next add shows error_max_order_size
            // instead.
            if(itemCount < 20) {
                shoppingCart.addProduct(product);
                itemCount++;
            }  else {
                Log.i(TAG, "addItemToCart: item count is equal to 20");
                if (isViewAttached()) {
                    getView().showErrorMessage(R.string.error_max_order_size);
                }
            }
        } else {
            // Without a cart the product is dropped and itemCount stays unchanged.
            Log.d(TAG, "Please make sure you have initialized the shopping cart by using either createShoppingCart() or createShoppingCart(ArrayList<Product> products)");
        }
        Log.d(TAG, "addItemToCart: " + itemCount);
    }

    @Override
    public void removeItemFromCart(Product product) {
        if(shoppingCart != null) {
            shoppingCart.removeProduct(product.getUuid());
            // Once a cart exists the counter drops by one on every call; it is never recomputed
            // from the cart's contents.
            itemCount--;
        } else {
            Log.d(TAG, "Please make sure you have initialized the shopping cart by using either createShoppingCart() or createShoppingCart(ArrayList<Product> products)");
        }
        Log.d(TAG, "removeItemFromCart: " + itemCount);
    }

    @Override
    public ArrayList<ArrayList<Product>> getAllProductsInCart() {
        if (shoppingCart == null) {
            // Creates a callback-registered empty cart on first use, so the return below always
            // has a cart to read from.
            createShoppingCart();
        }
        return shoppingCart.getProductsInCart();
    }

    @Override
    public int getTotalPrice() {
        // Unlike getAllProductsInCart this does not create a cart, so a cart must already exist
        // before calling it.
        return shoppingCart.getTotalPrice();
    }

    @Override
    public void createShoppingCart() {
        // Repeat calls are ignored, so a cart made here is never replaced later by a preloaded
        // one.
        if (shoppingCart == null) {
            shoppingCart = new ShoppingCart(this);
        } else {
            Log.d(TAG, "Shopping cart has already been initialized. There is no need for createShoppingCart()");
        }
    }

    @Override
    public void createShoppingCart(ArrayList<Product> products) {
        if(shoppingCart == null) {
            // The preloaded cart is built without this presenter as its callback. itemCount starts
            // at the list size, or 0 for null; for example, 3 preloaded products leave room for 17
            // more additions.
            shoppingCart = new ShoppingCart(products);
            itemCount = products != null ? products.size() : 0;
        } else {
            Log.d(TAG, "Shopping cart has already been initialized. There is no need for createShoppingCart(ArrayList<Product> products)");
        }
    }

    @Override
    public void cartContentsChanged(ArrayList<Product> products) {
        Log.d(TAG, "cartContentsChanged " + products.size());
        // Unlike the network callbacks, this uses the view without first checking isViewAttached.
        getView().handleCartVisibility(products.size());
    }

    @Override
    public Order createOrderForPurchase(Activity activity) {
        // Each call starts a fresh Order and discards any earlier one held in the field.
        order = new Order(true, true);

        // The cart is re-read on every use, which also creates an empty cart if none exists. Each
        // inner list is one order line: its size is the quantity and its first element is the
        // product. For example, an inner list holding 3 copies of one pass sets quantity 3 for
        // that pass.
        for (int i = 0; i < getAllProductsInCart().size() ; i++) {
            order.setQuantityForProduct(getAllProductsInCart().get(i).size(), getAllProductsInCart().get(i).get(0));
            Log.d(TAG, "createOrderForPurchase : adding this to order- "+ getAllProductsInCart().get(i).size() + " of :" + getAllProductsInCart().get(i).get(0).getLabelName());
        }
        return order;
    }

    @Override
    public boolean checkPhotoRequirements(Product product) {
        // There are three outcomes: no photo needed gives true; a photo needed but none held by
        // the SDK gives false; otherwise the result is true only when the photo's status is among
        // the product's allowed statuses.
        if(!product.getRequiresUserPhoto()) {
            Log.d(TAG, "product does not require a user photo");
            return true; // allow the user to select the product if there is no requirement for photo
        } else {
            if(TallatoSDK.SDKUtility.getUserPhoto() == null) {
                Log.d(TAG, "usePhoto is null in SDK, returning false");
                return false; // the product requires a UserPhoto but the SDK didn't get a UserPhoto
            } else {
                UserPhoto userPhoto = TallatoSDK.SDKUtility.getUserPhoto();
                ArrayList<String> allowedStatus = product.getRequiresPhotoStatus();

                for (String status: allowedStatus) {
                    Log.d(TAG, "allowed status for this product: " + status);
                }

                String currentPhotoStatus = userPhoto.getStatus();
                Log.d(TAG, "current photo status: " + currentPhotoStatus);
                // The match uses String.equals through contains, so the status must match exactly,
                // including case.
                return allowedStatus.contains(currentPhotoStatus); // returns true if current UserPhoto.status is included in the required status
            }
        }
    }

    @Override
    public void registerAnalytics() {
        // Logs one content-view event per call, so the caller decides how often screen entry is
        // counted.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Buy Tickets Screen Entered")
                .putContentType("Buy Tickets Screen")
                .putContentId("BUY_TICKETS"));
    }
}
