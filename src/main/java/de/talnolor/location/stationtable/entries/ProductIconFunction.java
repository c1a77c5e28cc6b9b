/*
 * Maps an entry to the drawable of its product class, looked up in the product group string array.
 */
package de.talnolor.location.stationtable.entries;

import android.arch.core.util.Function;
import android.graphics.drawable.Drawable;

import de.talnolor.android.R;
import de.talnolor.data.Product3;
import de.talnolor.utils.ProductIcon;

/**
 * The icon of the entry's product group (product class), the "unknown" icon for a class without one.
 */
class ProductIconFunction implements Function<Product3, Drawable> {
    final EntryViewModel viewModel;

    ProductIconFunction(EntryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Drawable apply(Product3 entry) {
        if (entry == null) {
            return null;
        }
        String[] groups = viewModel.adapterFactory.getContext().getResources().getStringArray(R.array.haf_prodgroups_stationtable);
        int productClass = entry.getProductClass();
        // Each array item is split at "|" and the second part is taken as the icon name. A class
        // outside the array's range, negative ones included, falls back to "unknown". For example,
        // with three groups class 2 uses groups[2], while class 3 or -1 uses "unknown".
        String iconName = productClass >= 0 && productClass < groups.length ? groups[productClass].split("\\|")[1] : "unknown";
        return new ProductIcon(viewModel.adapterFactory.getContext(), iconName).getDrawable();
    }
}
