/*
 * Drives station table loading for a StationTableController. It lazily builds one request from the
 * controller's current request parameters, picks online or offline mode according to the search
 * mode, publishes the empty, grouped and loading flags, and starts the request. Results come back
 * through RequestCallback. searchLater and reload act only on the request that search created, so
 * search must run first. startLoading is separate: it downloads data for the current parameters
 * through a DownloadRequest and reports progress through fullLive.
 */
package de.talnolor.location.stationtable;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.ConfigProvider;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.ErrorMessageHelper;
import de.talnolor.utils.ToastUtils;

public class StationTableRequester {
    final StationTableController viewModel;
    final Context context;
    /**
     * Built once by ensureRequest and never cleared here, so later changes to the controller's
     * parameters do not rebuild it.
     */
    private de.talnolor.data.request.stationtable.StationTableRequest searchRequest;

    public StationTableRequester(StationTableController viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    private void ensureRequest() {
        de.talnolor.data.request.stationtable.StationTableRequestParams request = viewModel.getRequestSource().getValue();
        // Nothing is built while no parameters are set; search then shows an empty error message.
        if (searchRequest == null && request != null) {
            searchRequest = de.talnolor.data.request.stationtable.StationTableRequestFactory.create(context, request);
            // loadingLive becomes true only for offline-capable requests.
            viewModel.loadingLive.postValue(searchRequest instanceof de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest);
            searchRequest.setCallback(new RequestCallback(this));
        }
    }

    /**
     * synchronized so two concurrent searches cannot build or reconfigure the shared request at
     * the same time.
     */
    public synchronized void search(TalnolorDataTypes.SearchMode searchMode, boolean offlineAvailable) {

        ensureRequest();

        if (searchRequest == null) {
            viewModel.showError("", offlineAvailable);
            return;
        }

        de.talnolor.data.request.RequestError reqError = null;

        // Offline mode is set only on offline-capable requests; other requests keep reqError null
        // and start unchanged. ONLINE_PREFERRED falls back to offline with a toast when online
        // fails. OFFLINE_PREFERRED falls back to online silently. The two only-modes have no
        // fallback.
        if (searchMode == TalnolorDataTypes.SearchMode.ONLINE_ONLY) {
            if (searchRequest instanceof de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) {
                reqError = ((de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) searchRequest).setOfflineMode(false);
            }

        } else if (searchMode == TalnolorDataTypes.SearchMode.ONLINE_PREFERRED) {
            if (searchRequest instanceof de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) {
                reqError = ((de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) searchRequest).setOfflineMode(false);
                if (reqError.hasError()) {
                    reqError = ((de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) searchRequest).setOfflineMode(true);
                    String hint = context.getResources()
                            .getString(R.string.haf_offline_fallback_hint);
                    ToastUtils.showToast(context, hint, false);
                }
            }
        } else if (searchMode == TalnolorDataTypes.SearchMode.OFFLINE_PREFERRED) {
            if (searchRequest instanceof de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) {
                reqError = ((de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) searchRequest).setOfflineMode(true);
                if (reqError.hasError()) {
                    reqError = ((de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) searchRequest).setOfflineMode(false);
                }
            }
        } else if (searchMode == TalnolorDataTypes.SearchMode.OFFLINE_ONLY) {
            if (searchRequest instanceof de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) {
                reqError = ((de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) searchRequest).setOfflineMode(true);
            }
        }

        // An error left after any fallback stops the search before flags are posted or the request
        // starts.
        if (reqError != null && reqError.hasError()) {
            String errorMessage = ErrorMessageHelper.getRequestErrorMessage(context, reqError);
            viewModel.showError(errorMessage, true);
            return;
        }

        // Both flags are false for requests that are not offline-capable.
        viewModel.emptyLive.postValue(searchRequest instanceof de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest && ((de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) searchRequest).isEmptyResult());
        viewModel.groupedLive.postValue(searchRequest instanceof de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest && ((de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest) searchRequest).isGroupedResult());

        viewModel.prepareSearch(offlineAvailable);

        searchRequest.start();
    }

    /**
     * Adds the next page of the board (the footer's "later" button); nothing before a search.
     */
    public void searchLater() {
        if (searchRequest != null) {
            searchRequest.searchLater();
        }
    }

    public void startLoading() {
        de.talnolor.data.request.stationtable.StationTableRequestParams request = viewModel.getRequestSource().getValue();

        if (request != null) {
            viewModel.fullLive.postValue(true);

            de.talnolor.data.request.download.DownloadRequest remoteRequest = new de.talnolor.data.request.download.DownloadRequest(
                    context);

            // When a matching history entry has stored parameters, those are downloaded instead of
            // the current ones.
            de.talnolor.data.history.HistoryEntry flash = de.talnolor.data.history.RequestHistory.getInstance()
                    .findEntry(request);
            if (flash != null && flash.getRequestParams() != null) {
                remoteRequest.start(flash.getRequestParams(),
                        new CancellableRequestCallback(this));
            } else {
                remoteRequest.start(request,
                        new CancellableRequestCallback(this));
            }
        }
    }

    public void refresh() {
        de.talnolor.data.request.stationtable.StationTableRequestParams request = viewModel.getRequestSource().getValue();

        // The time is adjusted only when REQUEST_NOW_SETS_NOW_MODE is configured false. A null or
        // future request time is left unchanged, but invalidate still runs.
        if (!ConfigProvider.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            // a request time in the past is moved to now
            if (request != null) {
                de.talnolor.data.DateTime nowTime = new de.talnolor.data.DateTime();
                de.talnolor.data.DateTime requestTime = request.getTime();
                if (requestTime != null && nowTime.getMillis() > requestTime.getMillis()) {
                    request.setTime(nowTime);
                }
                viewModel.getViewModel().invalidate();
            }
        }
        // A refresh always searches online first, with offline allowed as the fallback.
        search(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED, true);
    }

    public void reload() {
        // Without a prior search there is nothing to reload, so an error is shown instead.
        if (searchRequest != null) {
            viewModel.prepareSearch(true);
            searchRequest.reload();
            viewModel.viewModel.invalidate();
        } else {
            viewModel.showError("no data", true);
        }
    }
}
