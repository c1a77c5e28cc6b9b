/*
 * Screen where the user picks an origin and a destination venue, sees the products for that route,
 * fills a cart and moves on to purchase confirmation. Venues load through the presenter's
 * Observable on the io scheduler and arrive on the main thread, where they fill the origin
 * spinner. Picking an origin rebuilds the destination spinner, and picking a destination fetches
 * and shows products. A connectivity callback is registered with MasterActivity in onResume and
 * removed in onPause; it chooses between loading venues, showing the offline state and rewiring
 * the purchase button. The flags isStopped and weHaveVenues are shared by these callbacks and
 * decide which UI updates still run.
 */
package co.tallato.MVP.View.buy_tickets;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.buy_tickets.BuyTicketsPresenter;
import co.tallato.MVP.Presenter.buy_tickets.BuyTicketsPresenterImpl;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Mosby fragment whose presenter comes from createPresenter; it also serves as the callback for
 * both the product adapter and the cart adapter.
 */
public class BuyTicketsViewImpl extends MvpFragment<BuyTicketsView, BuyTicketsPresenter> implements
        BuyTicketsView, BuyTicketsProductAdapter.AdapterCallback, BuyTicketsCartAdapter.AdapterCallback {

    @BindView(R.id.spinner_origin)
    Spinner originSpinner;
    @BindView(R.id.spinner_destination)
    Spinner destinationSpinner;
    @BindView(R.id.lv_buy_tickets)
    ListView productList;
    /**
     * The product list and its divider are grouped so displayProducts can show both with one
     * ButterKnife.apply call.
     */
    @BindViews({R.id.lv_buy_tickets, R.id.tv_select_tickets_divider})
    List<View> productViews;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.ll_empty_product)
    LinearLayout emptyProductView;
    @BindView(R.id.tv_shopping_cart_divider)
    TextView shoppingCartDivider;
    @BindView(R.id.lv_shopping_cart)
    ListView shoppingCartList;
    /**
     * The cart list, its divider and the purchase button are shown or hidden together by
     * handleCartVisibility.
     */
    @BindViews({R.id.lv_shopping_cart, R.id.tv_shopping_cart_divider, R.id.btn_purchase_tickets})
    List<View> cartViews;
    @BindView(R.id.btn_purchase_tickets)
    Button btn_purchase_tickets;
    @BindView(R.id.iv_no_connection)
    ImageView noConnection;
    @BindView(R.id.tv_empty_product)
    TextView emptyProduct;
    @BindView(R.id.tv_empty_product_with_venues)
    TextView emptyProductsWithVenues;

    private static final String KEY_TITLE = "TITLE";
    private static final String TAG = "BuyTicketsScreenImpl";
    /**
     * Reusable ButterKnife actions that set the visibility of every view in a bound group.
     */
    private static final ButterKnife.Action<View> VISIBLE =
            new ButterKnife.Action<View>() {
                @Override
                public void apply(View view, int index) {
                    view.setVisibility(View.VISIBLE);
                }
            };
    static final ButterKnife.Action<View> INVISIBLE =
            new ButterKnife.Action<View>() {
                @Override
                public void apply(View view, int index) {
                    view.setVisibility(View.INVISIBLE);
                }
            };
    private static final ButterKnife.Action<View> GONE =
            new ButterKnife.Action<View>() {
                @Override
                public void apply(View view, int index) {
                    view.setVisibility(View.GONE);
                }
            };
    private Context context;
    private ArrayList<Venue> originVenues;
    private ArrayList<Venue> destinationVenues;
    private ArrayList<Product> productsToDisplay;
    private ArrayList<ArrayList<Product>> cartProducts;
    private Venue selectedOrigin;
    private Venue selectedDestination;
    private BuyTicketsSpinnerAdapter originAdapter;
    private BuyTicketsSpinnerAdapter destinationAdapter;
    private BuyTicketsProductAdapter adapter;
    private BuyTicketsCartAdapter cartAdapter;
    private DestinationListener destinationListener;
    private View thisScreen;
    private String titleString;
    /**
     * Set true in onStop and false in onResume; the venue observer and the display methods check
     * it so results that arrive after the screen stops do not touch its views.
     */
    private boolean isStopped = false;
    /**
     * Last state delivered by the connection callback; handleVisibility reads it and has no other
     * source.
     */
    private Connectivity currentNetStatus;
    private OnConnectionChangedListener connectionCallback;
    private boolean weDontHaveProducts = true;
    /**
     * The venue load currently in flight; getVenues replaces it and onPause cancels it.
     */
    private Subscription venuesSubscription;
    /**
     * Becomes true only when the venue stream completes while the screen is running, and is reset
     * in onPause, so the first connected event after each resume reloads venues.
     */
    private boolean weHaveVenues = false;

    @Override
    public void onViewCreated(View screen, Bundle savedInstanceState) {
        super.onViewCreated(screen, null);
        // Views must be bound before the setup methods below, which all use bound fields.
        ButterKnife.bind(this, screen);
        context = App.getContext();

        // Analytics are registered unless the SDK reports this particular organization name.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
        // Kept as the anchor view for the Snackbars in showError and in the venue error path.
        thisScreen = screen;
        titleString = getString(R.string.drawer_item_buy_tickets);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(titleString);

        // Default to hiding empty product view.
        emptyProductView.setVisibility(View.GONE);


        // The spinners, lists and connection callback are only built here; the callback is
        // registered later, in onResume, which runs after this method.
        setupSpinners();
        setupProductList();
        setupCartList();
        setupConnectionListening();
    }

    /**
     * Any state other than DISCONNECTED, UNKNOWN or SUSPENDED counts as connected, so CONNECTING
     * and DISCONNECTING take the connected branch.
     */
    private void setupConnectionListening(){
         connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(final Connectivity connectionStatus) {
                // Stored first because handleVisibility, called in both branches, reads this
                // field.
                currentNetStatus = connectionStatus;
                if (!currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                        && !currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                        && !currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    //connected
                    if (weHaveVenues) {
                        // Connected with venues loaded: the empty view is hidden and the purchase
                        // button label and handler, which the offline branch replaces, are
                        // restored.
                        emptyProductView.setVisibility(View.GONE);

                        Log.d(TAG, connectionStatus.toString()  + "we have venues");
                        btn_purchase_tickets.setText(getString(R.string.purchase_tickets_button));
                        btn_purchase_tickets.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                purchaseTicketsClicked();
                            }

                        });
                    } else {
                        // Connected but without venues, for example on the first event after a
                        // resume: the empty view and connectivity icon are updated and a venue
                        // load starts.
                        Log.d(TAG, connectionStatus.toString() + " no venues");
                        emptyProductView.setVisibility(View.VISIBLE);
                        handleVisibility();
                        showLoading();
                        getVenues();
                    }
                } else {
                    //not connected.
                    Log.d(TAG, connectionStatus.toString());
                    // Offline: any loading spinner is hidden because no load can finish.
                    hideLoading();
                    if (!weHaveVenues){
                        // Without venues the user sees the dialog and the empty view with the
                        // no-connection icon.
                        showNoConnectivityDialog();
                        emptyProductView.setVisibility(View.VISIBLE);
                        handleVisibility();
                        Log.d(TAG, connectionStatus.toString());
                    }
                    if (weHaveVenues) {
                        Log.d(TAG, connectionStatus.toString());
                        // With venues already shown, the button stays visible but a click only
                        // opens the dialog until a connected event restores purchasing.
                        btn_purchase_tickets.setText("No connection");
                        btn_purchase_tickets.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showNoConnectivityDialog();
                            }
                        });
                    }
                }
            }
        };

    }

    private void showNoConnectivityDialog(){
        // A single-button dialog whose OK only dismisses it; it is built on the activity returned
        // by App.getActivity().
        new MaterialDialog.Builder(App.getActivity())
                .title(getString(R.string.con_error_title))
                .content(getString(R.string.cannot_proc_no_conn))
                .positiveText(getString(R.string.ok))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();

    }

    @Override
    public void onPause(){
        super.onPause();
        // Connectivity events stop first, then the pending venue load is cancelled.
        unSubscribeNetworkScanning();

        Log.d(TAG, "onPause()");
        try {
            // venuesSubscription is still null when getVenues has never run, which is the case the
            // catch handles.
            venuesSubscription.unsubscribe();
        } catch (NullPointerException e) {
            Log.e(TAG, "Subscription was null in onPause: " + e.toString());
        }
    }

    private void unSubscribeNetworkScanning() {
        // Clearing the flag here is what makes onResume's first connected event fetch venues
        // again.
        weHaveVenues = false;
        MasterActivity.removeCallback(connectionCallback);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // isStopped is cleared before the callback is registered so that a venue load it triggers
        // is allowed to update the views.
        isStopped = false;
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The title is set again because another fragment may have changed the action bar while
        // this one was hidden.
        activity.getSupportActionBar().setTitle(titleString);
        initNetworkScanning();
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
        // From here on, the venue observer and the display methods ignore results.
        isStopped = true;
    }

    private void initNetworkScanning() {
        Log.d(TAG, "initNetworkScanning()");
        // Registers the callback built in setupConnectionListening; onPause removes the same
        // instance.
        MasterActivity.addCallback(connectionCallback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is not attached here; onViewCreated binds its views afterwards.
        return inflater.inflate(R.layout.screen_buy_tickets, container, false);
    }

    @Override
    public BuyTicketsPresenterImpl createPresenter() {
        return new BuyTicketsPresenterImpl();
    }

    @Override
    public void showError(String message) {
        Snackbar.make(thisScreen, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Each call first cancels the previous subscription, so only one venue request runs at a time.
     * onNext fills the origin spinner, onCompleted marks venues as present, and onError shows the
     * empty view and the exception text; each step is skipped while stopped.
     */
    @Override
    public void getVenues() {
        showLoading();
        if (venuesSubscription != null) {
            venuesSubscription.unsubscribe();
        }
        venuesSubscription = presenter.loadVenues().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAllVenuesResponse>() {
                    @Override
                    public void onCompleted() {
                        if (!isStopped) {
                            Log.i(TAG, "onCompleted ");
                            // The flag is set on completion, not in onNext, so a stream that fails
                            // after delivering data still counts as having no venues.
                            weHaveVenues = true;
                            hideLoading();
                            // if we have venues we want to display a different error
                            emptyProduct.setVisibility(View.GONE);
                            emptyProductsWithVenues.setVisibility(View.VISIBLE);

                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (!isStopped) {
                            hideLoading();
                            // The empty view and the connectivity icon are updated before the
                            // error text is shown.
                            emptyProductView.setVisibility(View.VISIBLE);
                            handleVisibility();

                            Snackbar.make(thisScreen, e.toString(), Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNext(GetAllVenuesResponse response) {
                        if (!isStopped) {
                            // The response list is cast to ArrayList because displayoriginVenues
                            // takes that type.
                            displayoriginVenues((ArrayList<Venue>) response.getData().getVenues());
                            hideLoading();
                        }
                    }
                });
    }
    @Override
    public void displayProducts(ArrayList<Product> products) {
        // Clears the waiting-for-products message, swaps the adapter contents and reveals the list
        // and its divider.
        if (!isStopped) {
            emptyProductsWithVenues.setVisibility(View.GONE);
            adapter.setProductArrayList(products);
            adapter.notifyDataSetChanged();
            hideLoading();
            emptyProductView.setVisibility(View.GONE);
            ButterKnife.apply(productViews, VISIBLE);
        }
    }

    @Override
    public void displayoriginVenues(ArrayList<Venue> destVenues) {
        if (!isStopped) {
            Log.d(TAG, "displayoriginVenues " + destVenues.size());
            // originVenues is replaced, so later destination rebuilds and swaps search this list.
            originVenues = destVenues;
            originAdapter = new BuyTicketsSpinnerAdapter(context, originVenues, true);
            originSpinner.setAdapter(originAdapter);
            // Selection is placed at the adapter count, the same starting position setupSpinners
            // uses.
            originSpinner.setSelection(originAdapter.getCount());
        }
    }

    /**
     * Shows the shopping cart when it holds items, otherwise hides it.
     *
     * @param count number of items in the cart
     */
    @Override
    public void handleCartVisibility(int count) {
        if (count > 0) {
            ButterKnife.apply(cartViews, VISIBLE);
            // A new cart adapter is built from the presenter's current cart on each call, so the
            // list reflects the latest contents.
            cartAdapter = new BuyTicketsCartAdapter(getActivity(), presenter.getAllProductsInCart(), BuyTicketsViewImpl.this);
            shoppingCartList.setAdapter(cartAdapter);
        } else {
            ButterKnife.apply(cartViews, GONE);
        }
    }

    @Override
    public void handleVisibility() {

        // Both branches set the no-connection icon from currentNetStatus with the same state test
        // as the connection callback; once venues exist the empty product view is also hidden.
        if (!weHaveVenues) {
                if (!currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                        && !currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                        && !currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    //connected

                    noConnection.setVisibility(View.GONE);
                } else {
                    noConnection.setVisibility(View.VISIBLE);
                }

        } else {
            emptyProductView.setVisibility(View.GONE);

            if (!currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                    && !currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                    && !currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                //connected

                noConnection.setVisibility(View.GONE);
                if (weHaveVenues && weDontHaveProducts) {
                    //show let us know when we will have tickets!
                }

            } else {
                noConnection.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView called in BuyTicketsScreen");
    }

    private void setupSpinners() {
        // Both spinners start with empty lists until the first venue response arrives.
        originVenues = new ArrayList<>(4);
        destinationVenues = new ArrayList<>(3);
        originAdapter = new BuyTicketsSpinnerAdapter(context, originVenues, true);
        destinationAdapter = new BuyTicketsSpinnerAdapter(context, destinationVenues, false);
        originSpinner.setAdapter(originAdapter);
        destinationSpinner.setAdapter(destinationAdapter);
        originSpinner.setSelection(originAdapter.getCount());
        destinationSpinner.setSelection(destinationAdapter.getCount());


        OriginListener originListener = new OriginListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // The origin branch records the selection and rebuilds the destination list. The
                // product fetch waits for a destination choice. A venue that is already the origin,
                // as after a swap, keeps the destination list and choice.
                Venue selectedVenue = (Venue) parent.getItemAtPosition(position);
                // This is a reference check, so only a different Venue instance rebuilds the
                // destinations.
                if (selectedVenue != selectedOrigin) {
                    Log.d(TAG, "onItemSelected originListener");
                    Log.d(TAG, "onItemSelected " + selectedVenue.getName());
                    selectedOrigin = selectedVenue;
                    // fills the destination spinner with all venues except the selected origin
                    destinationListener.handleOriginSelection(selectedVenue, originVenues);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        destinationListener = new DestinationListener() {
            @Override public void handleOriginSelection(Venue origin,
                    ArrayList<Venue> originAllVenuesArray) {
                Log.d(TAG, "handleOriginSelection " + origin.getName());
                // The clone is shallow, so removing the origin leaves originVenues intact while
                // the Venue objects stay shared. Example: origins [A, B, C] with origin B give
                // destinations [A, C].
                destinationVenues = (ArrayList<Venue>) originAllVenuesArray.clone();
                for (int i = 0; i < destinationVenues.size(); i++) {
                    if (destinationVenues.get(i).equals(origin)) {
                        Log.d(TAG, "matchMadeForRemoval of" + destinationVenues.get(i));
                        destinationVenues.remove(i);
                    }
                }
                // A fresh adapter replaces the old one and the selection goes to its count, so the
                // previous destination is not kept.
                destinationAdapter = new BuyTicketsSpinnerAdapter(context, destinationVenues, false);
                destinationSpinner.setAdapter(destinationAdapter);
                destinationSpinner.setSelection(destinationAdapter.getCount());
            }
            // Support for destination spinner dropdown selection

            @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                Log.d(TAG, "onItemSelected destinationListener");
                Venue selectedVenue = (Venue) parent.getItemAtPosition(position);
                selectedDestination = selectedVenue;
                Log.d(TAG, "onItemSelected " + selectedVenue.getName());
                //make a productListFetch
                if (selectedVenue.getName() != null) {
                    //call presenter with new params
                    displayProducts((ArrayList<Product>) presenter.loadProductsForOriginAndDestination(context, selectedOrigin,
                            selectedDestination));
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        // Listeners are attached after the initial adapters and selections are set.
        originSpinner.setOnItemSelectedListener(originListener);
        destinationSpinner.setOnItemSelectedListener(destinationListener);
    }

    private void setupProductList() {
        productsToDisplay = new ArrayList<>(5);
        // Passing this as the callback routes add actions from product rows to itemAdded.
        adapter = new BuyTicketsProductAdapter(getActivity(), productsToDisplay, this);
        productList.setAdapter(adapter);
    }

    private void setupCartList() {
        cartProducts = new ArrayList<>(5);
        // The cart is created before it is read for the adapter.
        presenter.createShoppingCart();
        cartAdapter =
                new BuyTicketsCartAdapter(getActivity(), presenter.getAllProductsInCart(), BuyTicketsViewImpl.this);
        shoppingCartList.setAdapter(cartAdapter);
    }

    public static Fragment newInstance(Object title, Object subtitle) {
        // The fragment gets an empty arguments bundle.
        BuyTicketsViewImpl fragment = new BuyTicketsViewImpl();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void itemAdded(Product productToAdd) {
        Log.d(TAG, "itemAdded " + productToAdd.getLabelName() + " added to cart");
        // createShoppingCart is called before each add, so adding also goes through the cart
        // creation step.
        presenter.createShoppingCart();
        presenter.addItemToCart(productToAdd);
    }

    @Override
    public void itemRemoved(Product productToRemove) {
        Log.d(TAG, "itemRemoved " + productToRemove.getLabelName() + " removed from cart");
        // Removal goes straight to the presenter; the cart list is refreshed only through
        // handleCartVisibility.
        presenter.removeItemFromCart(productToRemove);
    }


    @OnClick(R.id.iv_swap)
    void handleSwap() {
        Log.d(TAG, "handleSwap initiated");
        int originPos = -1;
        int destinationPos = -1;
        // The two selected venues are swapped first. The destination list is rebuilt for the new
        // origin, each venue is looked up by display name in its list, and both spinners are moved
        // to the found positions. A position stays -1 when no match is found.
        Venue temp = selectedOrigin;
        selectedOrigin = selectedDestination;
        selectedDestination = temp;
        // Example: origins [A, B, C], origin A and destination C. After the swap the origin C is
        // found at index 2, the destinations become [A, B], and A is found at index 0.
        for (int i = 0; i < originVenues.size(); i++) {
            if (selectedOrigin.getDisplayName().equals(originVenues.get(i).getDisplayName())) {

                Log.d(TAG, "handleSwap:  origin match made at position " + i);
                originPos = i;
            }
        }
        destinationListener.handleOriginSelection(selectedOrigin, originVenues);
        for (int j = 0; j < destinationVenues.size(); j++) {
            if (temp.getDisplayName()
                    .equals(destinationVenues.get(j).getDisplayName())) {
                Log.d(TAG, "handleSwap: destintation match made at position " + j);
                destinationPos = j;
            }
        }
        // Setting the origin spinner selects a venue that is already selectedOrigin, so the origin
        // listener keeps the destination list that was just rebuilt.
        originSpinner.setSelection(originPos);
        destinationSpinner.setSelection(destinationPos);
    }

    @OnClick(R.id.btn_purchase_tickets)
    void purchaseTicketsClicked() {
        Log.d(TAG, "purchaseTicketsClicked");
        // cartProducts is refreshed from the presenter so the bundle carries the current cart.
        cartProducts = presenter.getAllProductsInCart();

        Order order = presenter.createOrderForPurchase(getActivity());

        Bundle shoppingCart = new Bundle();
        // The cart goes in under PRODUCTS_IN_CART and the order under ORDER, as arguments for
        // ConfirmPurchaseViewImpl.
        shoppingCart.putSerializable("PRODUCTS_IN_CART", cartProducts);
        shoppingCart.putParcelable("ORDER", order);
        Fragment confirmFrag = new ConfirmPurchaseViewImpl();
        confirmFrag.setArguments(shoppingCart);
        // The confirmation screen replaces this one in the container and is added to the back
        // stack, so Back returns here.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, confirmFrag, true);
    }

}
