/*
 * Callbacks a presenter drives on the use-tickets screen: loading and connectivity state, the
 * cloud and local pass lists (either grouped into rows of WrappedPass or flat), a hand-off of
 * chosen passes to the ticket display, and expiry of a pass.
 */
package co.tallato.MVP.View.use_tickets;

import android.app.Activity;

import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.Pass;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface UseTicketsViewNew extends MvpView {
    void showLoading();

    void hideLoading();

    void reset();

    void onOffline();

    void onOnline();

    void setGroupedCloudPasses(List<ArrayList<WrappedPass>> passes);

    void setUnGroupedCloudPasses(List<Pass> passes);

    void setGroupedLocalPasses(ArrayList<ArrayList<WrappedPass>> passes);

    void setUnGroupedLocalPasses(List<Pass> passes);

    void gotoV3Screen(ArrayList<Pass> passes);

    Activity getActivityContext();

    void onPassExpired();
}
