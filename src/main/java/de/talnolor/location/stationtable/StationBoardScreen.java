/*
 * Builds one board tab as a title text view above a RecyclerView, both fed from a
 * StationTableController that onCreate makes from the board view model. setViewModel must be
 * called before onCreate. init must be called before an entry is tapped, because the parent screen
 * it stores is handed to the journey screen. The filter and refresh observers live as long as the
 * screen. The adapter and the title observer are tied to the view's lifecycle instead, so they
 * stop with each view and are set up again when a new view is created.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Product3;
import de.talnolor.data.StationTable;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.framework.BaseScreen;
import de.talnolor.framework.ScreenCallback;

/**
 * A departure or arrival tab of a station screen: the board's title line and its list. The board is
 * loaded when the screen starts and again for each change of the product filter and each refresh
 * trigger; tapping an entry opens its journey.
 */
public class StationBoardScreen extends BaseScreen implements EntryClickListener {

    private StationBoardViewModel viewModel;
    private ScreenCallback screenCallback;
    private BaseScreen parentScreen;
    private StationTableController controller;

    public void setViewModel(StationBoardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void init(ScreenCallback screenCallback, BaseScreen parentScreen) {
        this.screenCallback = screenCallback;
        this.parentScreen = parentScreen;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is made once for each screen, not for each view, so the same controller
        // is kept when the view is recreated.
        controller = new StationTableController(getContext(), viewModel.getModel(), viewModel.isDeparture());
        // When the mask already holds a value, the observer gets it as the screen starts, so this
        // also runs the first load. The new mask is written into the current request before the
        // search, so the search uses it. A null mask counts as 0, which clears the filter.
        viewModel.getProductFilter().getSelectedProducts().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer selected) {
                StationTableRequestParams params = viewModel.getRequest().getValue();
                // With no request yet, the filter cannot be stored, but the search still runs.
                if (params != null) {
                    ProductFilterViewModel.applyTo(params, selected != null ? selected : 0);
                }
                controller.getLocationProvider().search(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED, true);
            }
        });
        // The request passed in is not used; each emission of the refresh source only makes the
        // provider refresh.
        controller.getRefreshSource().observe(this, new Observer<StationTableRequestParams>() {
            @Override
            public void onChanged(@Nullable StationTableRequestParams params) {
                controller.getLocationProvider().refresh();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView titleView = new TextView(getContext());
        titleView.setId(R.id.haf_stationtable_title);
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_stationtable_padding);
        titleView.setPadding(padding, padding, padding, padding);
        RecyclerView list = new RecyclerView(getContext());
        list.setId(R.id.haf_stationtable_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        root.addView(titleView);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The adapter gets this screen for entry taps, plus two click listeners. The first asks
        // the provider to search later and the second asks it to start loading.
        StationTableAdapter adapter = new StationTableAdapter(getContext(), this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.getLocationProvider().searchLater();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.getLocationProvider().startLoading();
            }
        });
        // The adapter is bound to the view's lifecycle owner, not the screen's, so each new view
        // gets a fresh binding.
        adapter.bindLifecycle(controller, getViewLifecycleOwner());
        list.setAdapter(adapter);
        // Observed with the view's lifecycle owner, so titleView, which belongs to this view, is
        // updated only while the view exists.
        controller.getViewModel().getTitle().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String title) {
                titleView.setText(title);
            }
        });
        return root;
    }

    @Override
    public void onEntryClick(Product3 entry) {
        // The station comes from the loaded board when there is one, else from the request's
        // location. The journey screen needs it for its train search.
        StationTable table = controller.getViewModel().getLocationResult().getValue() != null
                ? controller.getViewModel().getLocationResult().getValue().data : null;
        JourneyDetailsScreen details = new JourneyDetailsScreen();
        details.setJourney(entry, table != null ? table.getLocation() : viewModel.getRequest().getValue().getLocation());
        // The parent screen passed to init is given as the parent of the journey screen.
        getNavigation().showScreen(details, parentScreen, 7);
    }
}
