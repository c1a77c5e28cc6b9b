/*
 * A fragment that lists the user's purchase receipts page by page, ten per request, with a button
 * that loads the next page. Loading is driven by network state. onResume registers a connectivity
 * callback with the activity, and each online event rebuilds the list from page one. Each offline
 * event instead dismisses the loading dialog, shows a connection-required dialog and clears the
 * shared connection flag; onPause removes the callback. setData takes a page of Receipts, passes
 * it to the adapter, updates the load-more button, records the current page and announces the
 * total for accessibility.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenter;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl;
import co.tallato.MVP.View.settings.purchase_history.rec_view.PurchaseHistoryAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Receipts;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class PurchaseHistoryViewImpl extends MvpFragment<PurchaseHistoryView, PurchaseHistoryPresenter> implements PurchaseHistoryView {
    private static final String TAG = PurchaseHistoryViewImpl.class.getSimpleName();

    @BindView(R.id.purchaseHistoryRecView)
    RecyclerView purchaseHistoryRecView;
    @BindView(R.id.loadMoreTransactions)
    Button loadMoreButton;

    private MaterialDialog getReceiptsDialog;

    private OnConnectionChangedListener connectionCallback;

    /**
     * Static, so this connection flag is shared by all instances and outlives each one; it starts
     * true, so the button requests pages before any connectivity event arrives.
     */
    private static boolean isThereInternet = true;
    private PurchaseHistoryAdapter adapter;
    private ScaleInAnimationAdapter scaleInAnimationAdapter;
    /**
     * Page size sent with every loadReceipts request and compared with the total count in setData.
     */
    private int receiptsPerPage = 10;
    /**
     * Page number taken from the last response's pagination; the load-more button asks for this
     * number plus one.
     */
    private int currentPage;
    private int maxPage;
    private Context context;

    /**
     * Reaches the adapter only when initRecyclerView runs, so it has to be set through
     * setReceiptFragment before a connection event.
     */
    private ReceiptFragment receiptFragment;

    private String setContentDescription, description, receiptCount;
    private View thisScreen;
    private Unbinder unbinder;

    public PurchaseHistoryViewImpl() {
    }


    @Override
    public PurchaseHistoryPresenter createPresenter() {
        return new PurchaseHistoryPresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_purchase_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can null out the bound views.
        unbinder = ButterKnife.bind(this, view);
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
        // The application context is kept for reading the accessibility string in setData.
        context = App.getContext();
        thisScreen = view;
        // Built here because showOrdersLoading, hideOrdersLoading and the connectivity callback
        // all use the dialog without a null check.
        initOrdersLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.loadMoreTransactions)
    public void loadMoreTransactions() {
        // Offline, no request is made and the dialog is shown instead; online with currentPage 2,
        // this requests page 3 with 10 per page.
        if (isThereInternet) {
            presenter.loadReceipts(currentPage + 1, receiptsPerPage);
        } else {
            showConnectionRequiredDialog();
        }
    }


    private void showConnectionRequiredDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.conn_required)
                .content(R.string.dialog_conn_required_body)
                .negativeText(R.string.dialog_dismiss)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    private void initRecyclerView() {
        currentPage = 1;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        purchaseHistoryRecView.setLayoutManager(linearLayoutManager);
        // The adapter is created once and cleared below instead of being replaced, while the two
        // animation wrappers are rebuilt on every call.
        if (adapter == null) {
            adapter = new PurchaseHistoryAdapter();
        }
        if (receiptFragment != null) {
            adapter.setReceiptFragment(receiptFragment);
        }
        SlideInBottomAnimationAdapter slideInBottomAnimationAdapter = new SlideInBottomAnimationAdapter(adapter);
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(slideInBottomAnimationAdapter);
        purchaseHistoryRecView.setAdapter(scaleInAnimationAdapter);

        // With currentPage reset to 1 and the adapter cleared, each reconnect shows the list again
        // from the first page instead of keeping earlier rows.
        adapter.clear();
        presenter.loadReceipts(currentPage, receiptsPerPage);
    }

    @Override
    public void setData(Receipts receipts) {
        // The button starts visible and the checks below can hide it; a total of 7 with 10 per
        // page hides it, and so does a total of 0.
        loadMoreButton.setVisibility(View.VISIBLE);
        receiptCount = String.valueOf(receipts.getTotalCount());
        /** If receipt list size is less than number of receipts per page */
        if (receipts.getTotalCount() < receiptsPerPage) {
            loadMoreButton.setVisibility(View.GONE);
        }

        if (receipts.getTotalCount() == 0) {
            loadMoreButton.setVisibility(View.GONE);

            /** No receipts have been loaded */
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.no_receipt_available)
                    .setMessage(R.string.no_purchases_have_been_made_yet)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (receipts.getPageCount() == 0 && receipts.getTotalCount() > 0) {
            // Reached when the response has a positive total but a page count of zero; the button
            // is hidden and the all-loaded dialog is shown.
            loadMoreButton.setVisibility(View.GONE);

            /** If all receipts have been loaded, show alert dialog */
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.all_transactions_loaded)
                    .setMessage(R.string.no_more_transactions_to_load)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        // The receipts go to the inner adapter, but the change is reported to the outermost
        // wrapper, which is the one the RecyclerView holds.
        adapter.setReceipts(receipts.getReceipts());
        scaleInAnimationAdapter.notifyDataSetChanged();

        // currentPage follows the page number in the response, not the one requested, so the next
        // tap asks for that value plus one.
        currentPage = receipts.getPagination().getPage();

        description = context.getString(R.string.accessibility_purchase_history_descriptor);
        // The total, for example "25", fills the format placeholder of the accessibility string,
        // and the result is spoken through the fragment's root view.
        setContentDescription = String.format(description, receiptCount);
        thisScreen.announceForAccessibility(setContentDescription);
    }

    @Override
    public void showOrdersLoading() {
        getReceiptsDialog.show();
    }

    @Override
    public void hideOrdersLoading() {
        getReceiptsDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.toolbar.setTitle(R.string.purchase_history);
        // A new callback is created and registered on every resume, and the following onPause
        // removes that same instance.
        initNetworkScanning();
    }

    private void initOrdersLoadingDialog() {
        // An indeterminate spinner that can't be cancelled by the user, so it closes only through
        // hideOrdersLoading or a lost connection.
        getReceiptsDialog =
                new MaterialDialog.Builder(getContext())
                        .content(R.string.getting_history)
                        .progress(true, 0)
                        .cancelable(false)
                        .build();
    }

    private void initNetworkScanning() {
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivity) {
                // A null connectivity value is ignored and leaves the flag unchanged.
                if (connectivity != null) {
                    // Only these three states count as offline; any other state, CONNECTING
                    // included, counts as online and reloads the list from page one.
                    if ((connectivity.getState().equals(NetworkInfo.State.DISCONNECTED)) || (connectivity.getState().equals(NetworkInfo.State.UNKNOWN)) || (connectivity.getState().equals(NetworkInfo.State.SUSPENDED))) {
                        getReceiptsDialog.dismiss();
                        showConnectionRequiredDialog();
                        setIsThereInternet(false);
                    } else {
                        setIsThereInternet(true);
                        initRecyclerView();
                    }
                }
            }
        };
        MasterActivity.addCallback(connectionCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribeNetworkScanning();
    }

    private void unSubscribeNetworkScanning() {
        // Removes the instance added by the most recent initNetworkScanning, which is the one
        // onResume registered.
        MasterActivity.removeCallback(connectionCallback);
    }

    /**
     * Static accessors let other code read or set the shared connection flag without an instance.
     */
    public static boolean isThereInternet() {
        return isThereInternet;
    }

    public static void setIsThereInternet(boolean isThereInternet) {
        PurchaseHistoryViewImpl.isThereInternet = isThereInternet;
    }

    /**
     * Takes effect at the next initRecyclerView, when it is passed to the adapter.
     */
    public void setReceiptFragment(ReceiptFragment receiptFragment){
        this.receiptFragment = receiptFragment;
    }
}
