/*
 * Mirrors the selected-products mask of the filter view model onto the product filter bar. It is
 * registered only for the BAR filter type, next to ProductFilterBarObserver on the same bar.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.ui.view.ProductFilterBar;

class ProductSelectionObserver implements Observer {
    final StationTableOverviewFragment fragment;
    final ProductFilterBar productFilterBar;

    ProductSelectionObserver(StationTableOverviewFragment fragment,
                             ProductFilterBar productFilterBar) {
        this.fragment = fragment;
        this.productFilterBar = productFilterBar;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applyProductSelection((Integer) o);
    }

    public void applyProductSelection(@Nullable Integer selectedProducts) {
        // Null is handed to the bar as 0.
        int selection = selectedProducts != null ? selectedProducts : 0;

        productFilterBar.setSelectedProducts(selection);
    }
}
