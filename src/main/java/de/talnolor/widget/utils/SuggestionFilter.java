/*
 * Filter with no effect: it returns empty results and publishes nothing, so the station list is
 * filled only from the search threads.
 */
package de.talnolor.widget.utils;

import android.widget.Filter;

class SuggestionFilter extends Filter {

    final StationSearchAdapter adapter;

    SuggestionFilter(StationSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        return new FilterResults();
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

    }
}
