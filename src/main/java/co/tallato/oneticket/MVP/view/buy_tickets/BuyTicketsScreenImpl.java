/*
 * Shows the buy-tickets screen. It holds a spinner of travel areas, the product list for the
 * chosen area and a shopping cart, and it hands all data work to the presenter. At startup the
 * spinner holds only its placeholder, and the fragment asks the presenter for travel areas.
 * Picking a real area loads that area's products. Adding or removing products goes through the
 * presenter, and the cart views are then shown or hidden by cart size. A connection listener,
 * registered in onResume and removed in onPause, switches the purchase button between buying and a
 * no-connection dialog. Buying needs sign-in; after a successful sign-in the order is built again
 * and the confirmation screen opens.
 */
package co.tallato.oneticket.MVP.view.buy_tickets;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.oneticket.MVP.presenter.buy_tickets.BuyTicketsPresenter;
import co.tallato.oneticket.MVP.presenter.buy_tickets.BuyTicketsPresenterImpl;
import co.tallato.oneticket.MVP.view.confirm_purchase.ConfirmPurchaseScreenImpl;
import co.tallato.oneticket.MVP.view.photo_upload.UploadAccountPhotoScreen;
import co.tallato.oneticket.MainActivity;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback for both the cart adapter and the product adapter, so row actions in either
 * list reach the presenter through this fragment.
 */
public class BuyTicketsScreenImpl extends MvpFragment<BuyTicketsScreen, BuyTicketsPresenter> implements BuyTicketsScreen,
    BuyTicketsCartAdapter.AdapterCallback, BuyTicketsProductAdapter.AdapterCallback {

  /**
   * Visibility actions for ButterKnife.apply, which show or hide every view in cartViews in one
   * call.
   */
  private static final ButterKnife.Action<View> VISIBLE = new ButterKnife.Action<View>() {
    @Override
    public void apply(@NonNull View view, int index) {
      view.setVisibility(View.VISIBLE);
    }
  };
  static final ButterKnife.Action<View> INVISIBLE = new ButterKnife.Action<View>() {
    @Override
    public void apply(@NonNull View view, int index) {
      view.setVisibility(View.INVISIBLE);
    }
  };
  private static final ButterKnife.Action<View> GONE = new ButterKnife.Action<View>() {
    @Override
    public void apply(@NonNull View view, int index) {
      view.setVisibility(View.GONE);
    }
  };
  @BindView(R.id.lv_buy_tickets) ListView buyTicketsListView;
  @BindView(R.id.lv_shopping_cart) ListView shoppingCartList;
  @BindView(R.id.spinner_travel_area_selection) Spinner travelAreaSpinner;
  @BindView(R.id.btn_purchase_tickets) Button btn_purchase_tickets;
  @BindView(R.id.travelAreaTxt) TextView travelAreaTxt;
  @BindView(R.id.tv_tap_to_add_cart) TextView tvTapToAddCart;
  @BindView(R.id.errorView) TextView errorViewTxt;
  @BindView(R.id.loading_container) RelativeLayout loadingContainer;
  @BindView(R.id.spinnerContainer) RelativeLayout spinnerContainer;
  /**
   * The purchase button is in this list, so it disappears together with the cart whenever the cart
   * is empty.
   */
  @BindViews({ R.id.lv_shopping_cart, R.id.tv_shopping_cart_divider, R.id.btn_purchase_tickets, R.id.ll_cart_holder })
  List<View> cartViews;
  BuyTicketsProductAdapter productAdapter;
  BuyTicketsCartAdapter cartAdapter;
  BuyTicketsSpinnerAdapter spinnerAdapter;
  /**
   * Latest cart snapshot from the presenter. It is refreshed on each purchase attempt and after a
   * successful sign-in, and it goes into the arguments for the confirmation screen.
   */
  private ArrayList<ArrayList<Product>> cartProducts;
  /**
   * Root view kept as the anchor for snackbars. It is set in onViewCreated, so showErrorMessage
   * works only after that.
   */
  private View thisScreen;
  private String titleString;
  private String TAG = this.getClass().getSimpleName();

  private OnConnectionChangedListener connectionCallback;

  /**
   * Last connectivity reported by the listener. It may be null, and a null value changes nothing
   * on screen.
   */
  private Connectivity currentNetStatus;

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Binding here fills the @BindView fields and wires the spinner and button handlers before
    // onViewCreated uses them.
    View thisScrenn = inflater.inflate(R.layout.buy_tickets_screen_ot, container, false);
    ButterKnife.bind(this, thisScrenn);
    return thisScrenn;


  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    thisScreen = view;
    if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
      presenter.registerAnalytics();
    }

    titleString = getString(R.string.drawer_item_buy_tickets);
    tvTapToAddCart.setVisibility(View.GONE);


    // Only builds the callback; onResume, which runs later, registers it.
    setupConnectionListening();

    spinnerAdapter =
        new BuyTicketsSpinnerAdapter(getActivity(), R.layout.row_travel_area, new ArrayList<Venue>());
    productAdapter = new BuyTicketsProductAdapter(getActivity(), new ArrayList<Product>(), this);
    buyTicketsListView.setAdapter(productAdapter);
    travelAreaSpinner.setAdapter(spinnerAdapter);
    // The adapter hides its trailing placeholder from getCount, so index getCount() is the
    // placeholder. With no venues the backing list holds just the placeholder, getCount is 0 and
    // index 0 is selected. With three venues getCount is 3, and index 3 is the placeholder.
    travelAreaSpinner.setSelection(spinnerAdapter.getCount());
    // Results come back through updateVenues, which replaces the spinner adapter.
    presenter.loadTravelAreas();
  }

  public static BuyTicketsScreenImpl newInstance() {
    return new BuyTicketsScreenImpl();
  }

  @Override
  public BuyTicketsPresenterImpl createPresenter() {
    return new BuyTicketsPresenterImpl();
  }

  @Override
  public void onResume() {
    super.onResume();
    MainActivity.setIsOnOneOfTheMainScreens(true);
    MainActivity.navigationView.setCheckedItem(R.id.nav_buy_tickets);
    Log.d(TAG, "onResume()");
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
    initNetworkScanning();
    MasterActivity.setIsOnOneOfTheMainScreens(true);
    // Re-checks the cart each time the screen resumes, so the cart views match the presenter's
    // current cart.
    handleCartVisibility(presenter.getAllProductsInCart().size());
  }

  private void initNetworkScanning() {
    Log.d(TAG, "initNetworkScanning()");
    MainActivity.addCallback(connectionCallback);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with the registration in onResume, so a left screen gets no connection updates.
    MainActivity.removeCallback(connectionCallback);
  }

  @Override
  public void showLoading() {
    // The tap-to-add hint is hidden while loading and reappears in displayProducts.
    tvTapToAddCart.setVisibility(View.GONE);
    loadingContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    loadingContainer.setVisibility(View.GONE);
  }

  @Override
  public void showError() {
    // Replaces the product list and hint with the error text. The next spinner selection makes the
    // list visible again and hides the error.
    tvTapToAddCart.setVisibility(View.GONE);
    buyTicketsListView.setVisibility(View.GONE);
    errorViewTxt.setVisibility(View.VISIBLE);


  }

  @Override
  public void showErrorMessage(@StringRes int id) {
    Snackbar.make(thisScreen, "" + getString(id), Snackbar.LENGTH_LONG).show();
  }

  @Override
  public void updateVenues(ArrayList<Venue> travelAreaArrayList) {
    Log.d(TAG, "" + travelAreaArrayList.size());

    // Builds a new adapter instead of updating the old one. Its constructor appends the
    // placeholder to travelAreaArrayList itself, so the caller's list gains one entry.
    spinnerAdapter =
        new BuyTicketsSpinnerAdapter(getActivity(), R.layout.row_travel_area, travelAreaArrayList);
    travelAreaSpinner.setAdapter(spinnerAdapter);
    travelAreaSpinner.setSelection(spinnerAdapter.getCount());
  }

  @Override
  public void handleCartVisibility(int size) {
    // size is the number of entries in the presenter's cart list; zero or less hides every cart
    // view, including the purchase button.
    if (size > 0) {
      Log.d(TAG, "handleCartVisibility() called with: size = [" + size + "]");
      ButterKnife.apply(cartViews, VISIBLE);


      // The cart adapter is created once over the presenter's cart list. Later calls reattach that
      // same adapter and ask it to redraw.
      if (cartAdapter == null) {
        cartAdapter = new BuyTicketsCartAdapter(getActivity(), presenter.getAllProductsInCart(), this);
        shoppingCartList.setAdapter(cartAdapter);
      }else{
        shoppingCartList.setAdapter(cartAdapter);

        cartAdapter.notifyDataSetChanged();
      }
    } else {

      ButterKnife.apply(cartViews, GONE);
    }
  }


  @OnItemSelected(R.id.spinner_travel_area_selection)
  void onTravelAreaSelected(AdapterView<?> adapterView, View view, int i, long l) {
    // Child 0 of a spinner is the view showing the current selection. It can be null when the
    // spinner has no child yet, and then the else branch runs.
    TextView view1 = (TextView) adapterView.getChildAt(0);
    buyTicketsListView.setVisibility(View.VISIBLE);
    errorViewTxt.setVisibility(View.GONE);
    // Compares the displayed text with the placeholder prompt, so selecting the placeholder never
    // starts a product load.
    if (view1 != null && (!view1.getText().equals(getResources().getString(R.string.select_travel_area))) ) {
      view1.setTextColor(getResources().getColor(R.color.buy_ticket_tile_title_bg));
      // The selected item can be cast to Venue here because the placeholder case was excluded
      // above. Products are requested by the venue's UUID.
      presenter.loadProductsForTravelArea(getActivity(), ((Venue) travelAreaSpinner.getSelectedItem()).getUuid());
    } else {

      tvTapToAddCart.setVisibility(View.GONE);
    }
    if (travelAreaSpinner.getSelectedItem() != null) Log.d(TAG, ((Venue) travelAreaSpinner.getSelectedItem()).getName());
  }

  @OnClick(R.id.btn_purchase_tickets)
  public void purchaseTicketsClicked() {
    cartProducts = presenter.getAllProductsInCart();

    Order order = presenter.createOrderForPurchase(getActivity());

    // Cart and order are packed as the confirmation screen's arguments: the cart as a Serializable
    // and the order as a Parcelable.
    Bundle data = new Bundle();
    data.putSerializable("PRODUCTS_IN_CART", cartProducts);
    data.putParcelable("ORDER", order);

    for (int i = 0; i < cartProducts.size(); i++) {
      for (Product arrayProduct : cartProducts.get(i)) {
        Log.d(TAG, "Puchase Tickets Clickeed : " + arrayProduct.getLabelName());
      }
    }
    // When the user is not signed in, this bundle is not used. Instead, onActivityResult builds a
    // new one under request code 165 once sign-in returns RESULT_OK.
    if (!TallatoSDK.isLoggedIn()) {
      Intent intent = new Intent(getActivity(), SignInActivity.class);
      startActivityForResult(intent, 165);
    } else {
      android.support.v4.app.Fragment fragment = new ConfirmPurchaseScreenImpl();
      fragment.setArguments(data);
      MainActivity.switchFragmentsWithBackStack(R.id.container, fragment, true);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result is also passed on to MainActivity, so the activity sees sign-in results started
    // from this fragment.
    super.onActivityResult(requestCode, resultCode, data);
    Log.d(TAG, "onActivityResult() called with: requestCode = ["
        + requestCode
        + "], resultCode = ["
        + resultCode
        + "], data = ["
        + data
        + "]");
    ((MainActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
    // Request code 165 marks a sign-in started from this fragment, either from purchase or from
    // the photo dialog. Any result other than RESULT_OK leaves the screen unchanged.
    if (requestCode == 165) {
      if (resultCode == Activity.RESULT_OK) {
        // Cart and order are read again at this point, after sign-in has completed, instead of
        // reusing the earlier bundle.
        cartProducts = presenter.getAllProductsInCart();

        Order order = presenter.createOrderForPurchase(getActivity());

        Bundle data2 = new Bundle();
        data2.putSerializable("PRODUCTS_IN_CART", cartProducts);
        data2.putParcelable("ORDER", order);

        android.support.v4.app.Fragment fragment = new ConfirmPurchaseScreenImpl();
        fragment.setArguments(data2);
        MainActivity.switchFragmentsWithBackStack(R.id.container, fragment, true);
      }
    }
  }

  @Override
  public void itemAdded(Product product) {
    Log.d(TAG, "itemAdded " + product.getLabelName() + " added to cart");
    // Runs before the photo check, so a cart exists for every later addItemToCart, both in this
    // method and in the dialog.
    presenter.createShoppingCart();

    // A product that fails the photo check is still added, but only after the user answers the
    // dialog.
    if (presenter.checkPhotoRequirements(product)) {
      presenter.addItemToCart(product);
    } else {
      showPhotoRequirementDialog(product);
    }
  }

  @Override
  public void itemRemoved(Product product) {
    Log.d(TAG, "itemRemoved " + product.getLabelName() + " removed from cart");
    presenter.removeItemFromCart(product);
  }

  @Override
  public void displayProducts(ArrayList<Product> products) {
    Log.d(TAG, "displayProducts() called with: products = [" + products + "]");
    // The same adapter instance is kept, and only its product list is replaced.
    tvTapToAddCart.setVisibility(View.VISIBLE);
    productAdapter.setProductArrayList(products);
    productAdapter.notifyDataSetChanged();
  }

  private void setupConnectionListening() {
    // States DISCONNECTED, UNKNOWN and SUSPENDED count as offline; any other state counts as
    // online.
    connectionCallback = new OnConnectionChangedListener() {
      @Override
      public void onConnectionChanged(Connectivity connectivity) {
        currentNetStatus = connectivity;
        if (connectivity != null) {
          if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
              || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN)
              || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
            Log.d(TAG, currentNetStatus.toString());

            hideLoading();

            // The error text replaces the product list only when it is empty. Products already
            // shown stay visible while offline.
            if (productAdapter.getCount() == 0) {
              tvTapToAddCart.setVisibility(View.GONE);
              errorViewTxt.setVisibility(View.VISIBLE);
              errorViewTxt.bringToFront();
            }
            btn_purchase_tickets.setText(R.string.no_connection);

            // Replacing the listener drops the debounced handler set at binding, so a tap now only
            // opens the dialog.
            btn_purchase_tickets.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showNoConnectivityDialog();
              }
            });
          } else {

            // Every online update reloads travel areas, not only a change from offline to online.
            presenter.loadTravelAreas();
            travelAreaTxt.setVisibility(View.VISIBLE);
            spinnerContainer.setVisibility(View.VISIBLE);
            errorViewTxt.setVisibility(View.GONE);
            btn_purchase_tickets.setText(R.string.purchase_tickets_button);

            // The restored listener calls purchaseTicketsClicked directly, without the binding's
            // debouncing.
            btn_purchase_tickets.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                purchaseTicketsClicked();
              }
            });
          }
        }
      }
    };
  }

  private void showNoConnectivityDialog() {
    new MaterialDialog.Builder(App.getActivity()).title(getString(R.string.con_error_title))
        .content(R.string.cannot_proc_no_conn)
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

  /**
   * Each button path adds the product to the cart; the paths differ only in where the user goes
   * next.
   */
  private void showPhotoRequirementDialog(final Product itemClicked) {

    new MaterialDialog.Builder(App.getActivity()).title(getString(R.string.product_alert_title))
        .content(R.string.photo_requirement)
        .positiveText(getString(R.string.add_photo))
        .negativeText(R.string.dialog_cancel)
        .callback(new MaterialDialog.ButtonCallback() {
          @Override
          public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            // Sign-in uses request code 165, so a successful sign-in continues through
            // onActivityResult to the purchase confirmation screen, not to the photo upload
            // screen.
            if (!TallatoSDK.isLoggedIn()) {
              presenter.addItemToCart(itemClicked);
              Intent intent = new Intent(getActivity(), SignInActivity.class);
              startActivityForResult(intent, 165);
            } else {
              presenter.addItemToCart(itemClicked);
              // A signed-in user goes straight to the photo upload screen, which is added to the
              // back stack.
              Fragment UploadScreen = new UploadAccountPhotoScreen();
              MainActivity.switchFragmentsWithBackStack(R.id.container, UploadScreen, true);
            }
          }

          @Override
          public void onNegative(MaterialDialog dialog) {

            super.onNegative(dialog);
            // Cancel still adds the product, only without going anywhere.
            presenter.addItemToCart(itemClicked);
          }
        })
        .show();
  }
}
