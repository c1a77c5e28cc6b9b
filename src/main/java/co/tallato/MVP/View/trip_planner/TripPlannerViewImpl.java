/*
 * Fragment for the trip planner screen that inflates its layout and, for every organization other
 * than One Ticket, asks its presenter to register analytics once the view exists.
 */
package co.tallato.MVP.View.trip_planner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.MVP.Presenter.trip_planner.TripPlannerPresenter;
import co.tallato.MVP.Presenter.trip_planner.TripPlannerPresenterImpl;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

public class TripPlannerViewImpl extends MvpFragment<TripPlannerView, TripPlannerPresenter> implements TripPlannerView {

    @Override
    public TripPlannerPresenter createPresenter() {
        return new TripPlannerPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An MvpFragment needs a view: its presenter is made in onViewCreated.
        return inflater.inflate(R.layout.fragment_trip_planner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call has to come first, since the presenter used just below is not available
        // before it.
        super.onViewCreated(view, savedInstanceState);
        // The organization is compared exactly, so any other value, including a differently cased
        // name, registers analytics.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
    }
}
