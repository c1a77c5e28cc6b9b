package de.talnolor.location;

import de.talnolor.location.stationtable.StationBoardSettings;

/**
 * Takes the choices of a station screen's options overlay into the board settings.
 */
public class OptionsCallback {
    final StationTableOverviewFragment fragment;
    final StationBoardSettings settings;

    OptionsCallback(StationTableOverviewFragment fragment, StationBoardSettings settings) {
        this.fragment = fragment;
        this.settings = settings;
    }

    public void onGroupModeChanged(boolean grouped) {
        settings.setGroupMode(grouped);
    }

    public void onCountdownModeChanged(boolean countdown) {
        settings.setCountdownMode(countdown);
    }
}
