/*
 * Relays download request outcomes to the base callback. After each of error, config error,
 * completion and cancellation, it posts false to the controller's fullLive flag, clearing the flag
 * that StationTableRequester.startLoading sets to true before the download starts.
 */
package de.talnolor.location.stationtable;

import de.talnolor.app.ConfigException;

class CancellableRequestCallback extends de.talnolor.data.request.download.DownloadRequestCallback {
    final StationTableRequester owner;

    CancellableRequestCallback(StationTableRequester owner) {
        super(owner.context);
        this.owner = owner;
    }

    @Override
    public void onRequestError(de.talnolor.data.request.RequestError reqError) {
        super.onRequestError(reqError);
        hideProgress();
    }

    @Override
    public void onConfigError(ConfigException cexc) {
        super.onConfigError(cexc);
        hideProgress();
    }

    @Override
    public void onRequestCompleted() {
        super.onRequestCompleted();
        hideProgress();
    }

    @Override
    public void onRequestCancelled() {
        super.onRequestCancelled();
        hideProgress();
    }

    private void hideProgress() {
        // postValue lets the flag be cleared from whichever thread delivers the callback.
        owner.viewModel.fullLive.postValue(false);
    }
}
