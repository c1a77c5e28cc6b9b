/*
 * Keeps the options overlay's product filter section in step with the observed available-products
 * mask. It is registered only for the OVERLAY filter type.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class ProductFilterVisibilityObserver implements Observer {
    final StationTableOverviewFragment fragment;

    ProductFilterVisibilityObserver(StationTableOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applyAvailableProducts((Integer) o);
    }

    public void applyAvailableProducts(@Nullable Integer availableProducts) {
        // Null counts as 0. Only a positive mask shows the section, and the mask and product
        // groups are still passed on when the section is hidden.
        int visible = availableProducts != null ? availableProducts : 0;

        fragment.overviewOptions.setProductFilterVisibilty(visible > 0);
        fragment.overviewOptions.setAvailableProducts(visible,
                fragment.stationTableViewModel.getProductFilter().getProductGroups());
    }
}
