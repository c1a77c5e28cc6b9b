package de.talnolor.location.stationtable;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.utils.ProductGroups;
import de.talnolor.utils.StringCodec;
import de.talnolor.utils.livedata.ThreadSafeLiveData;

/**
 * The product filter of a station screen. Masks hold the bit {@code 1 << product class} of each
 * product; a selected mask of 0 means no filter (every product is shown).
 */
public class ProductFilterViewModel {

    private final MutableLiveData<Integer> selectedProducts = new ThreadSafeLiveData<>(0);
    private final MutableLiveData<Integer> availableProducts = new ThreadSafeLiveData<>(0);
    private final ProductGroups productGroups;

    public ProductFilterViewModel(Context context) {
        productGroups = new ProductGroups(context, R.array.haf_prodgroups_stationtable);
    }

    public MutableLiveData<Integer> getSelectedProducts() {
        return selectedProducts;
    }

    /**
     * The products the boards have, which the filter offers.
     */
    public LiveData<Integer> getAvailableProducts() {
        return availableProducts;
    }

    public void setAvailableProducts(int products) {
        availableProducts.setValue(products);
    }

    public ProductGroups getProductGroups() {
        return productGroups;
    }

    /**
     * Puts the selected products into a board request: none for a mask of 0, else the mask with the
     * products the app always shows ({@code REQUIRED_FILTER_FLAGS}).
     */
    public static void applyTo(StationTableRequestParams params, int selected) {
        params.setFilter(selected != 0
                ? StringCodec.encode(selected | MainConfig.getInstance().getRequiredFilterFlags()) : null);
    }
}
