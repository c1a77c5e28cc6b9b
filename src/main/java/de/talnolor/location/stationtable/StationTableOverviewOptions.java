/*
 * Builds a vertical options panel in code from two checkboxes and a product filter bar, added in
 * that order, and reports their changes outward. Checkbox changes, whether made by the user or by
 * the check and uncheck methods, go through onCheckedChanged to the callback, which has to be set
 * beforehand or the change is not reported. Product selection goes straight to the listener handed
 * to the bar. The visibility setters use GONE, so a hidden row takes no space in the panel.
 */
package de.talnolor.location.stationtable;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.location.OptionsCallback;
import de.talnolor.ui.view.OnIntValueChangedListener;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.utils.ProductGroups;

/**
 * The options overlay of a station screen: group and countdown modes and the product filter.
 */
public class StationTableOverviewOptions extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private final CheckBox groupedBox;
    private final CheckBox countdownBox;
    private final ProductFilterBar productFilter;
    private OptionsCallback callback;

    public StationTableOverviewOptions(Context context) {
        // Passes no attributes, for building the panel in code.
        this(context, null);
    }

    public StationTableOverviewOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        groupedBox = new AppCompatCheckBox(context);
        groupedBox.setText(R.string.haf_stationtable_option_grouped);
        countdownBox = new AppCompatCheckBox(context);
        countdownBox.setText(R.string.haf_stationtable_option_countdown);
        productFilter = new ProductFilterBar(context);
        addView(groupedBox);
        addView(countdownBox);
        addView(productFilter);
        // Both boxes share this object as their listener, and onCheckedChanged tells them apart by
        // identity.
        groupedBox.setOnCheckedChangeListener(this);
        countdownBox.setOnCheckedChangeListener(this);
    }

    public void checkGrouped() {
        // setChecked notifies the listener only when the state really changes, so checking a box
        // that is already checked does not reach the callback.
        groupedBox.setChecked(true);
    }

    public void uncheckGrouped() {
        groupedBox.setChecked(false);
    }

    public void checkCountdown() {
        countdownBox.setChecked(true);
    }

    public void uncheckCountdown() {
        countdownBox.setChecked(false);
    }

    public void setCallback(OptionsCallback callback) {
        this.callback = callback;
    }

    public void setCountdownVisibility(boolean visible) {
        countdownBox.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setGroupVisibilty(boolean visible) {
        groupedBox.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProductFilterVisibilty(boolean visible) {
        productFilter.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnSelectionChangedListener(OnIntValueChangedListener listener) {
        productFilter.setSelectionChangedListener(listener);
    }

    public void setSelectedProducts(int products) {
        productFilter.setSelectedProducts(products);
    }

    public void setAvailableProducts(int products, ProductGroups groups) {
        productFilter.setAvailableProducts(products, groups);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Without a callback the box still shows the new state, but the change is not reported
        // anywhere.
        if (callback == null) {
            return;
        }
        if (button == groupedBox) {
            callback.onGroupModeChanged(checked);
        } else {
            callback.onCountdownModeChanged(checked);
        }
    }
}
