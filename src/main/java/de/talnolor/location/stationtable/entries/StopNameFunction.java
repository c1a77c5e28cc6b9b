/*
 * Turns a stop into its location's name, and gives null when either the stop or its location is
 * missing.
 */
package de.talnolor.location.stationtable.entries;

import android.arch.core.util.Function;

import de.talnolor.data.Stop;

/**
 * The name of the entry's stop.
 */
class StopNameFunction implements Function<Stop, String> {
    final EntryViewModel viewModel;

    StopNameFunction(EntryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public String apply(Stop stop) {
        return stop != null && stop.getLocation() != null ? stop.getLocation().getName() : null;
    }
}
