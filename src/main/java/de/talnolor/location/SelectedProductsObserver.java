/*
 * Applies the selected-products mask to the options overlay and to the menu's filter icon. It then
 * rebuilds the options menu so the icon change takes effect.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class SelectedProductsObserver implements Observer {
    final StationTableOverviewFragment fragment;

    SelectedProductsObserver(StationTableOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applySelectedProducts((Integer) o);
    }

    public void applySelectedProducts(@Nullable Integer selectedProducts) {
        int selected = selectedProducts != null ? selectedProducts : 0;

        fragment.overviewOptions.setSelectedProducts(selected);
        // Any non-zero selection, including a negative mask, switches to the active filter icon.
        // Null counts as 0 and restores the plain icon.
        fragment.menu.setFilterActive(selected != 0);

        fragment.getActivity().invalidateOptionsMenu();
    }
}
