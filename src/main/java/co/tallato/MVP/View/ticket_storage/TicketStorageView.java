/*
 * View contract for ticket storage: device passes, cloud passes and passes locked to another
 * device, each set as its own list, plus loading and error display for loading and transfer.
 */
package co.tallato.MVP.View.ticket_storage;

import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface TicketStorageView extends MvpView {
    void showError(BMError bmError);

    void setDevicePasses(ArrayList<Pass> passes);

    void setCloudPasses(ArrayList<Pass> passes);

    void setLockedToAnotherDevicePasses(ArrayList<Pass> passes);

    void notifyDataSetChanged();

    void showPassesLoading();

    void hidePassesLoading();

    void showTicketsTransferLoading();

    void hideTicketsTransferLoading();

    /**
     * Transfer errors come as a BMErrors collection, other errors as one BMError.
     */
    void showTicketsTransferError(BMErrors errors);

    void clearPasses();
}
