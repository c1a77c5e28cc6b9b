/*
 * Shows a product's name as the text of a text view.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import de.talnolor.data.Product;

/**
 * The line badge of an entry: the line's name.
 */
public class ProductSignetView extends AppCompatTextView {

    public ProductSignetView(Context context) {
        super(context);
    }

    public ProductSignetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProduct(Product product) {
        // A null product clears the text.
        setText(product != null ? product.getName() : null);
    }
}
