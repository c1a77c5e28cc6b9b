/*
 * Reduces the observed product filter list to one bit mask of available products. It stores that
 * mask through setAvailableProducts on the fragment's product filter view model. It is registered
 * only when the filter data config is DYNAMIC.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.data.DataPair;
import de.talnolor.data.ProductFilterList;

class ProductFilterDataObserver implements Observer {
    final StationTableOverviewFragment fragment;

    ProductFilterDataObserver(StationTableOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applyProductFilterData((DataPair<ProductFilterList>) o);
    }

    public void applyProductFilterData(@Nullable DataPair<ProductFilterList> productFilterData) {
        // Only the second element of the pair is used. A null pair or a null list yields a mask of
        // 0.
        ProductFilterList unpairedCombinedProductFilterData =
                productFilterData != null ? productFilterData.second : null;

        // combine the product bits of all entries
        int availableProducts = 0;
        if (unpairedCombinedProductFilterData != null) {
            for (int i = 0; i < unpairedCombinedProductFilterData.size(); i++) {
                // OR-ing keeps every bit set by any entry. For example, entries with bits 0b001
                // and 0b100 give 0b101.
                availableProducts |= unpairedCombinedProductFilterData.get(i).getProductBits();
            }
        }

        fragment.stationTableViewModel.getProductFilter().setAvailableProducts(availableProducts);
    }
}
