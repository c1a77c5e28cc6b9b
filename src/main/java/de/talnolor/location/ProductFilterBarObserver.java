/*
 * Updates the product filter bar's visibility and items from the observed bit mask of available
 * products.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.utils.ViewUtils;

class ProductFilterBarObserver implements Observer {
    final StationTableOverviewFragment fragment;
    final ProductFilterBar productFilterBar;

    ProductFilterBarObserver(StationTableOverviewFragment fragment,
                             ProductFilterBar productFilterBar) {
        this.fragment = fragment;
        this.productFilterBar = productFilterBar;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applyProductBar((Integer) o);
    }

    public void applyProductBar(@Nullable Integer availableProducts) {
        // Null counts as 0, which hides the bar. Only a positive mask, such as 5, shows it.
        int visibleProducts = availableProducts != null ? availableProducts : 0;

        ViewUtils.setVisible(productFilterBar, visibleProducts > 0);

        // The mask and the product groups from the fragment's filter view model are handed to the
        // bar even when the bar is hidden.
        productFilterBar.setAvailableProducts(visibleProducts,
                fragment.stationTableViewModel.getProductFilter().getProductGroups());
    }
}
