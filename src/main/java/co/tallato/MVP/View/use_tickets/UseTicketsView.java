/*
 * View contract for using tickets: login and offline views, loading, and pass lists set in wrapped
 * and unwrapped forms for both cloud and local passes.
 */
package co.tallato.MVP.View.use_tickets;

import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface UseTicketsView extends MvpView {
    void showLoginView();

    void hideLoginView();

    void buildV3Screen(ArrayList<Pass> passesToActivate);

    void showTopOfflineView();

    /**
     * This overload takes whether to show the view.
     */
    void showTopOfflineView(boolean showView);

    void changeOfflineViewColor(String colorHex);

    void clearAdapter();

    void showLoading();

    void hideLoading();

    /**
     * Wrapped passes arrive grouped as a list of lists; the unwrapped setters take flat lists.
     */
    void setAllWrappedCloudPasses(ArrayList<ArrayList<WrappedPass>> wrappedPasses);

    void setAllWrappedLocalPasses(ArrayList<ArrayList<WrappedPass>> wrappedPasses);

    void setAllUnwrappedLocalPasses(ArrayList<Pass> passes);

    void setAllUnWrappedCloudPasses(ArrayList<Pass> passes);

    void loadPassesOnExpiration();
}
