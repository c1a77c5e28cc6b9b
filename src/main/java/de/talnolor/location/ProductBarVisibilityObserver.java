/*
 * Shows or hides the product filter bar according to the observed filter-selected flag. In some
 * layouts it also shows or hides the divider above the bar.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

import de.talnolor.app.ConfigProvider;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.utils.ViewUtils;

class ProductBarVisibilityObserver implements Observer {
    final StationTableOverviewFragment fragment;
    final ProductFilterBar productFilterBar;
    final View dividerView;

    ProductBarVisibilityObserver(StationTableOverviewFragment fragment,
                                 ProductFilterBar productFilterBar,
                                 View dividerView) {
        this.fragment = fragment;
        this.productFilterBar = productFilterBar;
        this.dividerView = dividerView;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applyDividerVisibility((Boolean) o);
    }

    public void applyDividerVisibility(@Nullable Boolean visible) {
        // Null is treated as hidden.
        boolean isVisible = visible != null ? visible : false;

        ViewUtils.setVisible(productFilterBar, isVisible);

        // The divider follows the bar only with a single tab or when the config turns the station
        // table divider off. Otherwise, onCreateView has already set the divider from config, and
        // it is left as is.
        if (fragment.tabs.size() == 1 ||
                !ConfigProvider.getInstance().showStationTableDivider()) {
            ViewUtils.setVisible(dividerView, isVisible);
        }
    }
}
