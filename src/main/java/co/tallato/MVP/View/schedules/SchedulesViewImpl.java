/*
 * Schedules fragment that inflates its layout, gets its presenter from Mosby's createPresenter
 * hook, and once the view exists has that presenter register analytics, except when the SDK
 * reports the organization named in the string literal.
 */
package co.tallato.MVP.View.schedules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.MVP.Presenter.schedules.SchedulesPresenter;
import co.tallato.MVP.Presenter.schedules.SchedulesPresenterImpl;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

/**
 * Class to display various features in schedule layout
 */

public class SchedulesViewImpl extends MvpFragment<SchedulesView, SchedulesPresenter> implements SchedulesView {

    @Override
    public SchedulesPresenter createPresenter() {
        return new SchedulesPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An MvpFragment needs a view: its presenter is made in onViewCreated.
        return inflater.inflate(R.layout.fragment_schedules, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check calls equals on the SDK's organization value, so that value must not be null
        // by the time the view is created.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
    }

}
