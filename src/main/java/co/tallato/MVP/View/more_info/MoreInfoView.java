/*
 * View contract for the more-info screen, with one call that fills the list.
 */
package co.tallato.MVP.View.more_info;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface MoreInfoView extends MvpView {
    void setItems();
}
