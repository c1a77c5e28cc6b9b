package de.talnolor.location;

/**
 * Which tabs a station screen shows, in this order, and which of them is selected first.
 */
public class TabRequest {

    private final TabType[] tabs;
    private final TabType selectedTab;

    /**
     * All tabs (departures, arrivals, info), the given one selected.
     */
    public TabRequest(TabType selectedTab) {
        this(TabType.values(), selectedTab);
    }

    public TabRequest(TabType[] tabs, TabType selectedTab) {
        this.tabs = tabs;
        this.selectedTab = selectedTab;
    }

    public TabType[] getTabs() {
        return tabs;
    }

    public TabType getSelectedTab() {
        return selectedTab;
    }
}
