/*
 * Presenter contract for ticket storage: load passes, optionally as a refresh, transfer a pass
 * given a lockedToDevice string, choose cloud or device as the saved location, and show the
 * related dialogs.
 */
package co.tallato.MVP.Presenter.ticket_storage;

import co.tallato.MVP.View.ticket_storage.TicketStorageView;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface TicketStoragePresenter extends MvpPresenter<TicketStorageView> {
    void loadPasses(boolean isRefresh);

    void transferPass(Pass pass, String lockedToDevice);

    void setTicketLocationSavedPreferenceToCloud(boolean isCloud);

    void showTicketSaveLocationDialog();

    void showDeviceVsCloudStorageDialog();

    void registerAnalytics();
}
