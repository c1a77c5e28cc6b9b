package de.talnolor.planner.navigate.viewmodels;

import de.talnolor.data.Journey;

/**
 * Another journey the traveller can take instead (layout haf_view_alternative_journey_item): its
 * line and direction.
 */
public class AlternativeJourneyItemViewModel {

    private final Journey journey;
    private final boolean dividerVisible;

    /**
     * @param dividerVisible false for the last item of the list
     */
    public AlternativeJourneyItemViewModel(Journey journey, boolean dividerVisible) {
        this.journey = journey;
        this.dividerVisible = dividerVisible;
    }

    public String getLineNumber() {
        return journey.getName();
    }

    public String getDirection() {
        return journey.getDirection();
    }

    public boolean isDividerVisible() {
        return dividerVisible;
    }
}
