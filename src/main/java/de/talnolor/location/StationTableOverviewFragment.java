/*
 * Hosts the station table screen: a tab host with departure, arrival and info tabs, a location
 * header, an options overlay, a product filter bar and an optional live map. Before the fragment
 * is added, setStationTableViewModel and then showTabs must be called, since showTabs reads the
 * view model. onAttach creates the menu. onCreateView builds the views and subscribes this
 * package's observer classes to StationTableLiveData and the product filter view model, using the
 * view lifecycle owner. Those observers read package-private fields such as menu, overviewOptions,
 * tabs and stationTableViewModel directly.
 */
package de.talnolor.location;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.ConfigProvider;
import de.talnolor.app.MenuHost;
import de.talnolor.data.MapItem;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.framework.BaseScreen;
import de.talnolor.framework.ScreenCallback;
import de.talnolor.location.info.StationInfoScreen;
import de.talnolor.location.options.OptionDescription;
import de.talnolor.location.stationtable.IntegerValueSetter;
import de.talnolor.location.stationtable.ProductFilterViewModel;
import de.talnolor.location.stationtable.StationBoardScreen;
import de.talnolor.location.stationtable.StationBoardSettings;
import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.maps.layer.MapLayer;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.view.LocationView;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.ui.view.TabHostView;
import de.talnolor.ui.view.TabStyle;
import de.talnolor.utils.AppInfo;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class StationTableOverviewFragment extends BaseScreen {

    /**
     * Maps each created tab type to its position in tabs. createTabs fills it; showTabs and
     * TabClickListener use it to select a tab by type.
     */
    Map<TabType, Integer> tabIndices = new Hashtable<>();
    /**
     * Shared by all tabs and observers. It is injected before attach and must be non-null from
     * showTabs onward.
     */
    StationTableViewModel stationTableViewModel;
    StationTableMenu menu;
    StationTableOverviewOptions overviewOptions;
    TabHostView tabHostView;
    private BasicMapScreen liveMapScreen;
    List<TabDefinition> tabs;
    /**
     * Passed to the menu and to every tab screen. It is set by the factory before the fragment is
     * attached.
     */
    ScreenCallback screenCallback;
    /**
     * Tab shown when the tab host is set up. It is taken from the request in showTabs and saved
     * again in onDestroyView, so a recreated view returns to the same tab.
     */
    private int selectedTabIndex;
    /**
     * Layer added by attachMapLayer and kept so that detachMapLayer can remove it later.
     */
    private MapLayer mapLayer;

    /**
     * Injects viewmodel holding data for this screen into the screen before it is added.
     */
    public void setStationTableViewModel(StationTableViewModel stationTableViewModel) {
        // A non-null context means the fragment is attached, and injection is only allowed before
        // that.
        if (getContext() != null) {
            throw new IllegalStateException("screen is already added");
        }
        this.stationTableViewModel = stationTableViewModel;
    }

    public void setScreenCallback(ScreenCallback screenCallback) {
        this.screenCallback = screenCallback;
    }

    /**
     * Injects tabs into the tabhost before screen is added.
     *
     * @param tabRequest - see {@link de.talnolor.location.TabRequest}
     */
    public void showTabs(TabRequest tabRequest) {
        if (getContext() != null) {
            throw new IllegalStateException("screen is already added");
        }

        tabs = createTabs(tabRequest);
        // Unboxing throws NullPointerException if the selected tab is not among the requested
        // tabs, because tabIndices then has no entry for it.
        selectedTabIndex = tabIndices.get(
                tabRequest.getSelectedTab()); //initialize the tabhost with selected tab

        // Seeds tabSelection through postValue, which is delivered later on the main thread. The
        // mediators pick their sources once they are observed.
        stationTableViewModel.getLiveData().getTabSelection().postValue(tabRequest.getSelectedTab());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The menu is built here because it needs the context, and it exists before any observer
        // subscribed in onCreateView can call it.
        menu = new StationTableMenu(this, context, getNavigation());
        setOptionsMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.haf_screen_location_overview, container, false);

        setupTabHost(root);

        getMessageController().update();

        // show title
        if (tabs.size() == 1) {
            setTitle(tabs.get(0).getTitleResId());
        } else {
            ViewUtils.setVisible(root.findViewById(R.id.divider_top_of_product_subitems),
                    ConfigProvider.getInstance().showStationTableDivider());
            setTitle(R.string.haf_title_stationtable_result);
        }

        // The live map screen is created only when the config enables it and maps are not
        // disabled. setupLocationHead checks the same condition before registering
        // LivemapObserver, which uses liveMapScreen.
        if (ConfigProvider.getInstance().getBoolean("STATIONTABLE_LIVEMAP_COMMAND", false) && !AppInfo.mapsDisabled) {
            liveMapScreen = createLiveMapScreen();
        }

        setupOptionsOverlay(root);

        setupLocationHead(root);

        setupOptionDescription(root);

        setupProductFilterBar(root);

        return root;
    }

    @Override
    public void onDestroyView() {
        //clear selection listeners
        if (getView() != null) {
            // Listeners are cleared before the views go away, so the destroyed views drop their
            // IntegerValueSetter on the selected-products LiveData.
            StationTableOverviewOptions options =
                    (StationTableOverviewOptions) getView().findViewById(R.id.opts_overlay);

            if (options != null) {
                options.setOnSelectionChangedListener(null);
            }

            ProductFilterBar bar =
                    (ProductFilterBar) getView().findViewById(R.id.check_products_filter);

            if (bar != null) {
                bar.setSelectionChangedListener(null);
            }
        }

        super.onDestroyView();

        //save index state of tabhost before detach
        selectedTabIndex = tabHostView.getCurrentTab();
    }

    private void setupOptionsOverlay(View root) {
        overviewOptions = root.findViewById(R.id.opts_overlay);
        // Layouts without the overlay skip all option setup, including the OVERLAY product filter
        // observers below.
        if (overviewOptions == null) {
            return;
        }

        StationBoardSettings stationBoardSettings = stationTableViewModel.getSettings();

        // A null LiveData value counts as unchecked, for both grouping and countdown.
        Boolean isGrouped = stationBoardSettings.getGroupMode().getValue();
        if (isGrouped != null && isGrouped) {
            overviewOptions.checkGrouped();
        } else {
            overviewOptions.uncheckGrouped();
        }

        Boolean isCountdown = stationBoardSettings.getCountdownMode().getValue();
        if (isCountdown != null && isCountdown) {
            overviewOptions.checkCountdown();
        } else {
            overviewOptions.uncheckCountdown();
        }

        overviewOptions.setCallback(new OptionsCallback(this, stationBoardSettings));

        overviewOptions.setCountdownVisibility(stationBoardSettings.isCountdownDefault());
        overviewOptions.setGroupVisibilty(stationBoardSettings.isGroupDefault());

        // With the OVERLAY filter type, the overlay carries the product filter. The selected and
        // available masks are observed, and the overlay's selection listener gets an
        // IntegerValueSetter on the selected-products LiveData.
        if ("OVERLAY".equals(ConfigProvider.getInstance().getString("STATION_TABLE_PRODUCT_FILTER_TYPE"))) {
            stationTableViewModel.getProductFilter().getSelectedProducts().observe(getViewLifecycleOwner(), new SelectedProductsObserver(this));

            stationTableViewModel.getProductFilter().getAvailableProducts().observe(getViewLifecycleOwner(), new ProductFilterVisibilityObserver(this));

            // Shown at once. ProductFilterVisibilityObserver hides it again when it receives a
            // mask that is not positive.
            overviewOptions.setProductFilterVisibilty(true);
            overviewOptions.setOnSelectionChangedListener(
                    new IntegerValueSetter(stationTableViewModel.getProductFilter().getSelectedProducts()));
        } else {
            overviewOptions.setProductFilterVisibilty(false);
        }
    }

    private void setupProductFilterBar(View root) {
        ProductFilterBar productFilterBar = root.findViewById(R.id.check_products_filter);
        View divider = root.findViewById(R.id.divider_top_of_product_subitems);
        ProductFilterViewModel productFilterViewModel = stationTableViewModel.getProductFilter();

        // The bar is used only for the BAR filter type. Otherwise it is hidden and none of its
        // observers are registered.
        if (productFilterBar == null
                || !"BAR".equals(ConfigProvider.getInstance().getString("STATION_TABLE_PRODUCT_FILTER_TYPE"))) {
            ViewUtils.setVisible(productFilterBar, false);
            return;
        }

        productFilterViewModel.getAvailableProducts().observe(getViewLifecycleOwner(), new ProductFilterBarObserver(this, productFilterBar));
        productFilterViewModel.getSelectedProducts().observe(getViewLifecycleOwner(), new ProductSelectionObserver(this, productFilterBar));
        // Bar visibility follows filterSelected. Its sources are productFilterVisible and, per
        // tab, the selected board's data.
        stationTableViewModel.getLiveData().getFilterSelected().observe(getViewLifecycleOwner(), new ProductBarVisibilityObserver(this, productFilterBar, divider));
        productFilterBar.setStretchItems(true);
        productFilterBar.setSelectionChangedListener(new IntegerValueSetter(stationTableViewModel.getProductFilter().getSelectedProducts()));
    }

    private void setupLocationHead(View root) {
        StationTableLiveData stationTableLiveData = stationTableViewModel.getLiveData();
        LocationView locationHead = root.findViewById(R.id.root_location_head);

        // Tapping the header switches to the info tab, or opens a separate info-only screen when
        // this screen has no info tab.
        locationHead.setOnClickListener(new TabClickListener(this));

        // Bound to infoVisible, which is true while stationInfo holds a header.
        bindVisibility(locationHead, stationTableLiveData.getInfoVisible());

        stationTableLiveData.getStationInfo()
                .observe(getViewLifecycleOwner(), new LocationHeadObserver(this, locationHead));

        // populate product filter data only for dynamic filtering
        if ("DYNAMIC".equals(ConfigProvider.getInstance().getString("STATION_TABLE_PRODUCT_FILTER_DATA"))) {
            stationTableLiveData.getProductFilterData()
                    .observe(getViewLifecycleOwner(), new ProductFilterDataObserver(this));
        }

        // FilterStateObserver keeps the menu's filter action present only while
        // productFilterVisible is true.
        stationTableLiveData.getProductFilterVisible().observe(getViewLifecycleOwner(), new FilterStateObserver(this));

        if (ConfigProvider.getInstance().getBoolean("STATIONTABLE_LIVEMAP_COMMAND", false) && !AppInfo.mapsDisabled) {
            stationTableLiveData.getProductFilterEnabled()
                    .observe(getViewLifecycleOwner(), new LivemapObserver(this));
        }

        // Each tab change rebuilds the options menu, so onCreateMenu delegates to the newly
        // selected tab's screen.
        stationTableLiveData.getTabSelection().observe(getViewLifecycleOwner(), new MenuInvalidateObserver(this));
    }

    private void setupOptionDescription(View root) {
        OptionDescriptionView descriptionView = root.findViewById(R.id.options_description);
        if (descriptionView == null) {
            return;
        }

        // The description comes from the departure board view model, whichever tab is selected.
        OptionDescription optionDescription = stationTableViewModel.getBoardViewModel(true).getOptionDescription();

        bindVisibility(descriptionView, optionDescription.getVisible());

        optionDescription.getText().observe(getViewLifecycleOwner(), new DescriptionObserver(this, descriptionView));
    }

    @Override
    public boolean attachToMap(BasicMapScreen basicMapScreen) {
        // Detaching first removes any layer and highlight from a previous attach, so repeated
        // attaches do not stack layers.
        detachMapLayer(basicMapScreen);
        attachMapLayer(basicMapScreen);

        return true;
    }

    private void detachMapLayer(BasicMapScreen basicMapScreen) {
        MapItem highlight = stationTableViewModel.getLocation().getValue();

        // Nothing is removed until attachMapLayer has created a layer.
        if (basicMapScreen != null && mapLayer != null) {
            basicMapScreen.clearHighlight(highlight);
            basicMapScreen.removeLayer(mapLayer);
        }
    }

    private void attachMapLayer(BasicMapScreen basicMapScreen) {
        MapItem highlight = stationTableViewModel.getLocation().getValue();
        // Without a location value, nothing is highlighted or added.
        if (basicMapScreen != null && highlight != null) {
            mapLayer = basicMapScreen.createLayer(highlight);
            basicMapScreen.highlight(highlight);
            basicMapScreen.addLayer(mapLayer, true);

        }
    }

    @Override
    public void detachFromMap(BasicMapScreen basicMapScreen) {
        detachMapLayer(basicMapScreen);
    }

    private void setupTabHost(View root) {
        tabHostView = root.findViewById(R.id.tabHost_view_stationtable);
        tabHostView.setup(TabStyle.TEXT, getChildFragmentManager());

        // Only when this screen is the navigation's top screen does the tab host take focus in
        // touch mode.
        tabHostView.setFocusableInTouchMode(
                getNavigation().getTopScreen(true) == this);

        // Saving the last tab is turned off; the tab to show comes from selectedTabIndex instead.
        tabHostView.setSaveLastTab(false);

        tabHostView.setTabDefinitions(tabs);
        tabHostView.setCurrentTab(selectedTabIndex);
        // The listener is attached only after the tab is restored, so this initial selection does
        // not go through TabChangeListener.
        tabHostView.setOnTabChangeListener(new TabChangeListener(this));
    }

    private List<TabDefinition> createTabs(TabRequest tabRequest) {
        // Tab positions follow the order in the request. For example, a request of [ARRIVAL, INFO]
        // gives ARRIVAL index 0 and INFO index 1.
        List<TabDefinition> tabDefinitions = new ArrayList<>(TabType.values().length);
        TabDefinition tab;
        for (TabType type : tabRequest.getTabs()) {
            switch (type) {
                case DEPARTURE:
                    tab = createDepartureTab();
                    tabIndices.put(TabType.DEPARTURE, tabDefinitions.size());
                    tabDefinitions.add(tab);
                    break;
                case ARRIVAL:
                    tab = createArrivalTab();
                    tabIndices.put(TabType.ARRIVAL, tabDefinitions.size());
                    tabDefinitions.add(tab);
                    break;
                case INFO:
                    tabIndices.put(TabType.INFO, tabDefinitions.size());
                    tabDefinitions.add(createInfoTab());
            }
        }

        return tabDefinitions;
    }

    private TabDefinition createInfoTab() {
        // The info screen gets the whole StationTableViewModel, while each board screen gets only
        // its own direction's board view model.
        StationInfoScreen infoFragment = new StationInfoScreen();
        infoFragment.setViewModel(stationTableViewModel);
        infoFragment.init(this, screenCallback);
        return new TabDefinition(TabType.INFO.name(), R.string.haf_title_station_info,
                infoFragment);
    }

    private TabDefinition createArrivalTab() {
        StationBoardScreen arrFragment = new StationBoardScreen();
        // false selects the arrival board view model; createDepartureTab passes true.
        arrFragment.setViewModel(stationTableViewModel.getBoardViewModel(false));

        arrFragment.init(screenCallback, this);
        return new TabDefinition(TabType.ARRIVAL.name(), R.string.haf_title_stationtable_arr,
                arrFragment);
    }

    private TabDefinition createDepartureTab() {
        StationBoardScreen depFragment = new StationBoardScreen();
        depFragment.setViewModel(stationTableViewModel.getBoardViewModel(true));

        depFragment.init(screenCallback, this);
        return new TabDefinition(TabType.DEPARTURE.name(),
                R.string.haf_title_stationtable_dep, depFragment);
    }

    @Override
    public boolean onCreateMenu(MenuHost menuHost, Menu menu) {
        // The current tab's screen adds its menu entries first; the base class result is returned
        // in every case.
        if (tabHostView != null && tabHostView.getCurrentTabScreen() != null) {
            tabHostView.getCurrentTabScreen().onCreateMenu(menuHost, menu);
        }

        return super.onCreateMenu(menuHost, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (tabHostView != null && tabHostView.getCurrentTabScreen() != null) {
            handled = tabHostView.getCurrentTabScreen().onOptionsItemSelected(item);
        }

        // The current tab's screen gets the first chance to handle the item; only unhandled items
        // reach the base class.
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isRootScreen() {
        return false;
    }

    /**
     * Called by LivemapObserver. liveMapScreen is set only when onCreateView created it, which is
     * the same config condition under which that observer is registered.
     */
    final void showLiveMap() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_stationtable_livemap, liveMapScreen)
                .commit();
        // When request params with a location exist, the map centers on that location. Otherwise
        // it keeps the initial location set in createLiveMapScreen.
        StationTableRequestParams selectedProducts = stationTableViewModel.getLiveData().getProductSelection().getValue();
        if (selectedProducts != null && selectedProducts.getLocation() != null) {
            liveMapScreen.centerOn(selectedProducts.getLocation(), true);
        }
    }

    final void hideLiveMap() {
        getFragmentManager()
                .beginTransaction()
                .remove(liveMapScreen)
                .commit();
    }

    private BasicMapScreen createLiveMapScreen() {
        // The map is built once per onCreateView and shows the requested station as its own layer
        // and starting point.
        BasicMapScreen mapScreen =
                new BasicMapScreen("livemapdepstation", host, this);

        StationTableRequestParams selectedProducts = stationTableViewModel.getLiveData().getProductSelection().getValue();
        MapItem station = selectedProducts != null ? selectedProducts.getLocation() : null;

        if (station != null) {
            // The MapItem is changed in place, so the request's location keeps the "default" icon
            // name after this.
            if (TextUtils.isEmpty(station.getIconName())) {
                station.setIconName("default");
            }

            mapScreen.showLayer(mapScreen.createLayer(station));
            mapScreen.setInitialLocation(station);
        }
        return mapScreen;
    }

}
