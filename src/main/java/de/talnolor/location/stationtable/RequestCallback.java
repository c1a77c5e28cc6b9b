/*
 * Feeds station table request results into the controller. Changed data and received data both go
 * to updateStationTable. Request errors, config errors and cancellation are each turned into a
 * message string and passed to showError with the flag set to true. Start events and raw-response
 * events are ignored.
 */
package de.talnolor.location.stationtable;

import de.talnolor.android.R;
import de.talnolor.app.ConfigException;
import de.talnolor.data.StationTable;
import de.talnolor.utils.ErrorMessageHelper;

class RequestCallback implements de.talnolor.data.request.stationtable.StationTableRequestCallback {
    final StationTableRequester owner;

    RequestCallback(StationTableRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestStarted() {
        // ignore
    }

    @Override
    public void onDataChanged(StationTable data) {
        owner.viewModel.updateStationTable(data);
    }

    @Override
    public void onDataReceived(StationTable data) {
        owner.viewModel.updateStationTable(data);
    }

    @Override
    public void onRequestError(de.talnolor.data.request.RequestError reqError) {
        String errorMessage = ErrorMessageHelper.getRequestErrorMessage(owner.context, reqError);
        owner.viewModel.showError(errorMessage, true);
    }

    @Override
    public void onErrorMessage(ConfigException cexc) {
        owner.viewModel.showError(ErrorMessageHelper.getConfigErrorMessage(owner.context, cexc), true);
    }

    @Override
    public void onRequestCancelled() {
        // Cancellation has no separate state; it reuses the error display with the
        // search-cancelled text.
        owner.viewModel.showError(owner.context.getString(R.string.haf_search_cancelled), true);
    }

    @Override
    public void onRawResponse(byte[] response) {
        // ignore
    }
}
