/*
 * Presenter contract for the more-info screen: fill the list, log analytics.
 */
package co.tallato.MVP.Presenter.more_info;

import co.tallato.MVP.View.more_info.MoreInfoView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface MoreInfoPresenter extends MvpPresenter<MoreInfoView> {
    void getItems();

    void registerAnalytics();
}
