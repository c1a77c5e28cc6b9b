package co.tallato.oneticket.MVP.view.home_screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.schedules.SchedulesViewImpl;
import co.tallato.MVP.View.trip_planner.TripPlannerViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.oneticket.MVP.view.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.oneticket.MVP.view.maps.MapsFragment;
import co.tallato.oneticket.MVP.view.photo_upload.PhotoStandardsScreen;
import co.tallato.oneticket.MVP.view.use_tickets.SelectTripsScreen;
import co.tallato.sdk.TallatoSDK;

/**
 * The home tiles of this app: buy, use (available and active tickets), notifications, offers,
 * the route map, schedules and the trip planner. The buy tile opens this app's buy screen, the
 * available tile the trip list. Next departure and bus locator have no screen here, so their tiles
 * are left out. The first start registers the device installation (DAIU).
 */
public class HomeScreen extends HomeViewImpl {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.setDisableNextDepartureTile(true);
        presenter.setDisableBusLocatorTile(true);
        if (presenter.checkFirstRun()) {
            presenter.obtainDAIU();
        }
        // The account photo's status decides the reminder or the rejection dialog.
        if (TallatoSDK.isLoggedIn()) {
            presenter.handleUserPhotoStatus();
        }
    }

    @Override
    public void onResume() {
        // A fresh fragment each time, as the buy tile puts this instance into the container.
        setBuyTileFragment(new BuyTicketsScreenImpl());
        setAvailableTileOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterActivity.switchFragmentsWithBackStack(R.id.container, SelectTripsScreen.newInstance(), true);
            }
        });
        setRouteMapsTileOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterActivity.switchFragmentsWithBackStack(R.id.container, new MapsFragment(), true);
            }
        });
        setSchedulesTileOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterActivity.switchFragmentsWithBackStack(R.id.container, new SchedulesViewImpl(), true);
            }
        });
        setTripPlannerTileOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterActivity.switchFragmentsWithBackStack(R.id.container, new TripPlannerViewImpl(), true);
            }
        });
        super.onResume();
    }

    @Override
    public Fragment getPhotoFragment() {
        return new PhotoStandardsScreen();
    }
}
