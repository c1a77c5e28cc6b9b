/*
 * Computes the view model's title from the current result and request whenever either source
 * changes, ignoring the value it is handed. A message on the result becomes the title. Otherwise
 * the helper's default title for the request direction is used, with a null request counting as
 * forward.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.data.Resource;
import de.talnolor.data.StationTable;
import de.talnolor.data.request.stationtable.StationTableRequestParams;

class TitleUpdateObserver implements Observer {

    final StationTableViewModel viewModel;

    TitleUpdateObserver(StationTableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        Resource<StationTable> station = viewModel.controller.getResultSource().getValue();
        StationTableRequestParams request = viewModel.controller.getRequestSource().getValue();

        // A result with a null message, or no result at all, falls through to the default title.
        String title = station == null ? null : station.message;
        if (title == null) {
            title = viewModel.controller.getHelper()
                    .getDefaultTitle(request == null || request.isForward());
        }

        // Posted rather than set, so the title is applied later on the main thread.
        viewModel.titleLive.postValue(title);
    }

}
