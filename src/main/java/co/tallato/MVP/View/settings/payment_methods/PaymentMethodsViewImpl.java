/*
 * Fragment that lists saved credit cards and, once PayPal setup succeeds, a PayPal section, with
 * presenter callbacks deciding what is visible. On resume it builds a connection listener and
 * registers it with the host activity. When that listener sees a connected state, it asks the
 * presenter to reload payment methods, and the presenter answers through setCards, the loading
 * methods and the Braintree and PayPal callbacks. Cards can be swiped away, and delete or undo
 * taps finish or revert the pending removal. The menu opens the add-card screen, and bound views,
 * the PayPal button and Braintree listeners are released in onDestroyView.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenter;
import co.tallato.MVP.Presenter.settings.payment_methods.PaymentMethodsPresenterImpl;
import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardAdapter;
import co.tallato.MVP.View.settings.payment_methods.rec_view.PayPalAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.Pojo.PayPalAccount;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.dropin.view.PaymentButton;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hudomju.swipe.OnItemClickListener;
import com.hudomju.swipe.SwipeToDismissTouchListener;
import com.hudomju.swipe.SwipeableItemClickListener;
import com.hudomju.swipe.adapter.RecyclerViewAdapter;

import java.util.ArrayList;

public class PaymentMethodsViewImpl extends MvpFragment<PaymentMethodsView, PaymentMethodsPresenter> implements PaymentMethodsView, CreditCardAdapter.AdapterCallback {

    private static final String TAG = PaymentMethodsViewImpl.class.getSimpleName();
    @BindView(R.id.emptyStateView)
    LinearLayout emptyStateView;
    @BindView(R.id.creditCardLayout)
    LinearLayout creditCardLayout;
    @BindView(R.id.paymentMethodLoadingView)
    LinearLayout paymentMethodLoadingView;
    @BindView(R.id.mainAddPaymentMethodView)
    LinearLayout mainAddPaymentMethodView;
    @BindView(R.id.noPayPalAccountsAvailable)
    TextView noPayPalAccountsAvailable;
    @BindView(R.id.payPalLayout)
    LinearLayout payPalLayout;
    @BindView(R.id.ccTitle)
    TextView ccTitle;
    @BindView(R.id.creditCardRecView)
    RecyclerView creditCardRecView;
    @BindView(R.id.payPalRecView)
    RecyclerView payPalRecView;
    @BindView(R.id.ppBtnProgressBar)
    ProgressBar ppBtnProgressBar;
    /**
     * Static, so it is shared by every instance of this fragment. It is taken from the layout in
     * onViewCreated and set to null in onDestroyView.
     */
    public static PaymentButton addPayPalButton;
    private ProgressDialog progressDialog;
    private Unbinder unbinder;
    private CreditCardAdapter creditCardAdapter;
    private PayPalAdapter payPalAdapter;
    private Context context;
    /**
     * Keeps the PayPal button from being initialized twice for one view. onViewCreated resets it
     * to false because each new view brings a new button.
     */
    private boolean isBrainTreeInitialized = false;
    private int positionOfRemovedPayPalAccount;
    private View thisScreen;
    /**
     * Scratch strings for the accessibility announcement built in setCards.
     */
    private String setContentDescription, description, number;
    private Connectivity connStatus;
    /**
     * Rebuilt on each resume. The same instance goes to addCallback and to removeCallback, so
     * pause unregisters exactly what resume registered.
     */
    private OnConnectionChangedListener connectionCallback;

    @Override
    public PaymentMethodsPresenter createPresenter() {
        return new PaymentMethodsPresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_methods, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Built once per fragment instance and reused by showLoading and hideLoading across view
        // recreations.
        createDialog();
    }

    private void createDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener must be created before it is registered; otherwise the activity would get
        // the previous listener, or null on the first resume.
        setupConnectionListening();
        initNetworkScanning();
        MasterActivity.toolbar.setTitle(getString(R.string.settings_payment_methods));
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribeNetworkScanning();
    }

    private void unSubscribeNetworkScanning(){
        MasterActivity.removeCallback(connectionCallback);
    }

    private void initNetworkScanning() {
        MasterActivity.addCallback(connectionCallback);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding fills every @BindView field. The steps below use creditCardRecView and
        // payPalLayout, so they must come after it.
        unbinder = ButterKnife.bind(this, view);
        // Context used later by setCards to load the accessibility string.
        context = App.getContext();

        // Analytics are registered unless the SDK reports one particular organization.
        if(!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")){
            presenter.registerAnalytics();
        }

        thisScreen = view;
        addPayPalButton = (PaymentButton) view.findViewById(R.id.paypalBtn);
        isBrainTreeInitialized = false;
        // The PayPal section stays hidden until onPayPalInitSuccess shows it.
        payPalLayout.setVisibility(View.GONE);
        initCreditCardRecyclerView();

        addSwipeToDeleteActionToRecView();
    }

    @Override
    public void setCards(ArrayList<Card> cards) {
        // An empty list only switches to the empty state; the adapter keeps whatever cards it had
        // before.
        if(cards.isEmpty()){
            showEmptyStateView(true);
        } else {
            showEmptyStateView(false);
            creditCardAdapter.setCards(cards);
            creditCardAdapter.notifyDataSetChanged();
            // Announces the card count to accessibility services. The resource string serves as
            // the format pattern and is filled with the count as text, so three cards pass "3".
            number = String.valueOf(cards.size());
            description = context.getString(R.string.accessibility_payment_method_descriptor);
            setContentDescription = String.format(description, number);
            thisScreen.announceForAccessibility(setContentDescription);
        }
    }

    @Override
    public void setPayPalAccounts(ArrayList<PayPalAccount> accounts) {
        Log.e(TAG,"setPayPalAccounts: size "+accounts.size());
    }

    @Override
    public void showLoadingView() {
        mainAddPaymentMethodView.setVisibility(View.GONE);
        paymentMethodLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mainAddPaymentMethodView.setVisibility(View.VISIBLE);
        paymentMethodLoadingView.setVisibility(View.GONE);
    }

    /**
     * Each view is null-checked because unbind sets the bound fields to null in onDestroyView, and
     * this method can still be reached from presenter callbacks.
     */
    public void showEmptyStateView(boolean show) {
        if(show) {
            if(emptyStateView!=null) {
                emptyStateView.setVisibility(View.VISIBLE);
            }
            if(creditCardRecView!=null) {
                creditCardRecView.setVisibility(View.GONE);
            }

        } else {
            if(emptyStateView!=null) {
                emptyStateView.setVisibility(View.GONE);
            }
            if(creditCardRecView!=null) {
                creditCardRecView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initCreditCardRecyclerView(){
        creditCardRecView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment passes itself as the adapter's callback.
        creditCardAdapter = new CreditCardAdapter(getContext(), this);
        creditCardRecView.setAdapter(creditCardAdapter);
    }

    private void addSwipeToDeleteActionToRecView() {
        // Swipe handling wraps the card list. The listener calls onDismiss when a pending dismiss
        // is carried out, for example through processPendingDismisses below.
        final SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener =
                new SwipeToDismissTouchListener<>(
                        new RecyclerViewAdapter(creditCardRecView),
                        new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
                            @Override
                            public boolean canDismiss(int position) {
                                // Every row may be swiped.
                                return true;
                            }

                            @Override
                            public void onDismiss(RecyclerViewAdapter view, int position) {
                                // Build-time organization check: only one organization confirms before deleting
                                if("One Ticket".equals("Union Pearson Express")){
                                    insertAlertOnAttemptDelete(position);
                                } else {
                                    creditCardAdapter.remove(getView(), position);
                                }
                            }
                        }
                );
        creditCardRecView.setOnTouchListener(touchListener);
        // The touch listener also supplies a scroll listener, cast here to RecyclerView's type, so
        // it sees list scrolling as well as touches.
        creditCardRecView.addOnScrollListener((RecyclerView.OnScrollListener) touchListener.makeScrollListener());

        creditCardRecView.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap on a swiped row's delete text carries out the pending dismisses,
                        // and a tap on its undo text restores the row; other taps do nothing. Each
                        // choice is announced for accessibility.
                        if (view.getId() == R.id.txt_delete) {
                            view.announceForAccessibility("Card Deleted");
                            touchListener.processPendingDismisses();
                        } else if (view.getId() == R.id.txt_undo) {
                            view.announceForAccessibility("Card not deleted");
                            touchListener.undoPendingDismiss();
                        } // R.id.txt_undo
                    }
                }) { // SwipeableItemClickListener
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private void insertAlertOnAttemptDelete(final int position){
        // The card list must be non-null and non-empty before the card at position is read.
        if(creditCardAdapter.getCardsFromAdapter() != null){
            if(creditCardAdapter.getCardsFromAdapter().size() > 0){
                Card selectedCard = creditCardAdapter.getCardsFromAdapter().get(position);
                if(selectedCard != null){
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                    // Yes removes the card at the swiped position through the adapter; No only
                    // closes the dialog.
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            creditCardAdapter.remove(getView(), position);
                        }
                    });
                    builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            materialDialog.dismiss();
                        }
                    });
                    builder.positiveText(getString(R.string.dialog_yes));
                    builder.negativeText(getString(R.string.dialog_no));
                    builder.title(getString(R.string.product_alert_title));
                    // The message ends with the card type and last four digits, for example
                    // "<message> <type> - *1234".
                    builder.content(getString(R.string.alert_message_delete_payment)+" "+String.format("%s - *%s", selectedCard.getTypeName(), selectedCard.getLastFour()));
                    builder.show();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_payment_methods, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add-card item pushes a new AddCard screen onto the back stack in the activity's
        // container. Every item, this one included, still falls through to the superclass.
        if(item.getItemId() == R.id.add_new_card){
            MasterActivity.switchFragmentsWithBackStack(R.id.container, new AddCard(), true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses the dialog only if it is showing. It also always hides the PayPal button's
        // spinner, so one call ends both kinds of loading.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ppBtnProgressBar.setVisibility(View.GONE);
    }

    private void initPayPalRecyclerView(){
        payPalRecView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This runs only from onPayPalInitSuccess, so payPalAdapter stays null until PayPal setup
        // succeeds.
        payPalAdapter = new PayPalAdapter(getContext(), false);
        payPalRecView.setAdapter(payPalAdapter);
        payPalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBrainTreeInitSuccess(Braintree braintree) {
        // The button is initialized with Braintree at most once per view. The spinner is hidden
        // and the button shown even when that step is skipped.
        if ((addPayPalButton != null) && (braintree != null) && !isBrainTreeInitialized) {
            addPayPalButton.initialize(getActivity(), braintree);
            isBrainTreeInitialized = true;
        }
        ppBtnProgressBar.setVisibility(View.GONE);
        addPayPalButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBrainTreeInitFailure(){
        ppBtnProgressBar.setVisibility(View.GONE);
        addPayPalButton.setVisibility(View.GONE);
        payPalLayout.setVisibility(View.GONE);
        ccTitle.setVisibility(View.GONE);
    }

    @Override
    public void onAddPayPalAccountSuccess(){
        // A newly added account hides the no-accounts message, then payment methods are reloaded.
        if(noPayPalAccountsAvailable.isShown()){
            noPayPalAccountsAvailable.setVisibility(View.GONE);
        }
        hideLoading();
        presenter.loadPaymentMethods(getActivity());
    }

    @Override
    public void onPayPalAccountRemovalSuccess(){
        payPalAdapter.remove(positionOfRemovedPayPalAccount);
        if(payPalAdapter.isEmpty()){ noPayPalAccountsAvailable.setVisibility(View.VISIBLE); }
        // A Snackbar needs a view to attach to, so once the view is gone a Toast on the
        // application context is used instead.
        if(getView() != null){
            Snackbar.make(getView(), "Successfully removed PayPal account.", Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(App.getContext(), "Successfully removed PayPal account.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPayPalInitSuccess() {
        payPalLayout.setVisibility(View.VISIBLE);
        ccTitle.setVisibility(View.VISIBLE);
        initPayPalRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets every bound field to null. The static button is cleared as well, so it does
        // not keep the destroyed view reachable.
        unbinder.unbind();
        presenter.removeBrainTreeListeners();
        addPayPalButton = null;
    }

    @Override
    public void cardsListIsEmpty() {
        showEmptyStateView(true);
    }

    private void setupConnectionListening() {
        connectionCallback =
                new OnConnectionChangedListener() {

                    @Override
                    public void onConnectionChanged(Connectivity connectivity) {
                        connStatus = connectivity;
                        // Any state other than disconnected, unknown or suspended counts as
                        // connected, including connecting and disconnecting. In that case the
                        // PayPal section is hidden before payment methods are reloaded.
                        if (!connectivity.getState().equals(NetworkInfo.State.DISCONNECTED) && !connectivity.getState().equals(NetworkInfo.State.UNKNOWN) && !connectivity.getState().equals(NetworkInfo.State.SUSPENDED)) {
                            payPalLayout.setVisibility(View.GONE);
                            presenter.loadPaymentMethods(getActivity());
                        } else {
                            MasterActivity.showNoConnectionDialog();
                            // Without a connection, one organization also switches to the empty
                            // state.
                            if (TallatoSDK.SDKUtility.getOrganization().equals("TTC")){
                                showEmptyStateView(true);
                            }
                        }
                    }

                };
    }

}
