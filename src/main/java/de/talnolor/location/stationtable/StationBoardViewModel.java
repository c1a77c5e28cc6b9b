package de.talnolor.location.stationtable;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import de.talnolor.data.DataPair;
import de.talnolor.data.ProductFilterList;
import de.talnolor.data.Resource;
import de.talnolor.data.StationTable;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.location.StationBoardModel;
import de.talnolor.location.options.OptionDescription;

/**
 * One board (departures or arrivals) of a station screen: its request and result in the station's
 * board model, the screen's product filter and the option description.
 */
public class StationBoardViewModel {

    private final StationBoardModel model;
    private final boolean departure;
    private final ProductFilterViewModel productFilter;
    private final OptionDescription optionDescription;
    private final MediatorLiveData<DataPair<ProductFilterList>> productFilterData = new MediatorLiveData<>();
    private ProductFilterList unfilteredProducts;

    public StationBoardViewModel(StationBoardModel model, boolean departure,
                                 ProductFilterViewModel productFilter, OptionDescription optionDescription) {
        this.model = model;
        this.departure = departure;
        this.productFilter = productFilter;
        this.optionDescription = optionDescription;
        productFilterData.addSource(getResult(), new Observer<Resource<StationTable>>() {
            @Override
            public void onChanged(@Nullable Resource<StationTable> result) {
                updateProductFilterData(result);
            }
        });
    }

    public StationBoardModel getModel() {
        return model;
    }

    public boolean isDeparture() {
        return departure;
    }

    public MutableLiveData<StationTableRequestParams> getRequest() {
        return departure ? model.getPrimaryRequest() : model.getSecondaryRequest();
    }

    public LiveData<Resource<StationTable>> getResult() {
        return departure ? model.getPrimaryResult() : model.getSecondaryResult();
    }

    public ProductFilterViewModel getProductFilter() {
        return productFilter;
    }

    public OptionDescription getOptionDescription() {
        return optionDescription;
    }

    /**
     * The products of the loaded board: first those of the board as shown, second those of the
     * board as last loaded without a product filter (so a filter does not hide the products it
     * left out from the choice).
     */
    public LiveData<DataPair<ProductFilterList>> getProductFilterDataUnpaired() {
        return productFilterData;
    }

    private void updateProductFilterData(@Nullable Resource<StationTable> result) {
        if (result == null || result.data == null) {
            return;
        }
        ProductFilterList products = result.data.getProductFilterList();
        StationTableRequestParams request = getRequest().getValue();
        if (unfilteredProducts == null || request == null || request.getFilter() == null) {
            unfilteredProducts = products;
        }
        productFilterData.setValue(new DataPair<>(products, unfilteredProducts));
    }
}
