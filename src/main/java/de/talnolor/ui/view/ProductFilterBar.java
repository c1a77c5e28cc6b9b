/*
 * Builds one check box per product bit set in the available mask, each tagged with its bit, and
 * keeps the selection as a bit mask. Code sets the selection through setSelectedProducts, which
 * only ticks boxes and does not call the listener. A user tap goes to onCheckedChanged, which ORs
 * the tags of all checked boxes into a new mask and reports it. setStretchItems takes effect only
 * for boxes built by a later setAvailableProducts.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import de.talnolor.utils.ProductGroups;

/**
 * A row of check boxes, one per available product (bit {@code 1 << product class}). Checked
 * products are shown; a selection of 0 stands for all, and checking every box selects 0 again.
 */
public class ProductFilterBar extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private OnIntValueChangedListener listener;
    private int availableProducts;
    private int selectedProducts;
    private boolean stretchItems;
    /**
     * True only while setSelectedProducts ticks boxes, so the change callbacks it triggers are
     * ignored and the listener hears only user taps.
     */
    private boolean updating;

    public ProductFilterBar(Context context) {
        this(context, null);
    }

    public ProductFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAvailableProducts(int products, ProductGroups groups) {
        availableProducts = products;
        removeAllViews();
        // Only bits 0 to 30 get a box; for example products 0b101 gives boxes for classes 0 and 2,
        // labelled from the groups.
        for (int productClass = 0; productClass < 31; productClass++) {
            int bit = 1 << productClass;
            if ((products & bit) != 0) {
                AppCompatCheckBox box = new AppCompatCheckBox(getContext());
                box.setText(groups.getName(productClass));
                box.setTag(bit);
                box.setOnCheckedChangeListener(this);
                // Width 0 with weight 1 makes the boxes share the row equally; otherwise each box
                // is as wide as its text.
                addView(box, stretchItems ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // Ticks the new boxes from the kept selection, which survives a rebuild.
        setSelectedProducts(selectedProducts);
    }

    public void setSelectedProducts(int products) {
        selectedProducts = products;
        updating = true;
        for (int i = 0; i < getChildCount(); i++) {
            CompoundButton box = (CompoundButton) getChildAt(i);
            // With products 0 every box is checked; with 0b100 only the box tagged 4 is. Selected
            // bits without a box stay in selectedProducts but show nowhere.
            box.setChecked(products == 0 || (products & (Integer) box.getTag()) != 0);
        }
        updating = false;
    }

    public void setStretchItems(boolean stretch) {
        stretchItems = stretch;
    }

    public void setSelectionChangedListener(OnIntValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (updating) {
            return;
        }
        int products = 0;
        for (int i = 0; i < getChildCount(); i++) {
            CompoundButton box = (CompoundButton) getChildAt(i);
            if (box.isChecked()) {
                products |= (Integer) box.getTag();
            }
        }
        // With available 0b101 and both boxes checked, 5 equals 5 and the selection becomes 0.
        // Unchecking every box also gives 0.
        selectedProducts = products == availableProducts ? 0 : products;
        if (listener != null) {
            listener.onValueChanged(selectedProducts);
        }
    }
}
