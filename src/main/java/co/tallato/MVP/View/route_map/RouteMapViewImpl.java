/*
 * Route map fragment that gets its presenter from Mosby's createPresenter hook and, in
 * onViewCreated, has it register analytics unless the SDK reports the organization named in the
 * string literal.
 */
package co.tallato.MVP.View.route_map;

import android.os.Bundle;
import android.view.View;

import co.tallato.MVP.Presenter.route_map.RouteMapPresenter;
import co.tallato.MVP.Presenter.route_map.RouteMapPresenterImpl;
import co.tallato.sdk.TallatoSDK;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

public class RouteMapViewImpl extends MvpFragment<RouteMapView, RouteMapPresenter> implements RouteMapView {

    @Override
    public RouteMapPresenter createPresenter() {
        // Mosby calls this to get the presenter, which it then holds in the presenter field used
        // below.
        return new RouteMapPresenterImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
    }
}
