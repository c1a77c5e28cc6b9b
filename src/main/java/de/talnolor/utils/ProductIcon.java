/*
 * Looks up a product's drawable by its icon name at each call and falls back to a generic product
 * drawable.
 */
package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * The icon of a product by its icon name: drawable haf_prod_NAME, else haf_prod_unknown.
 */
public class ProductIcon {

    private final Context context;
    private final String iconName;

    public ProductIcon(Context context, String iconName) {
        this.context = context;
        this.iconName = iconName;
    }

    public Drawable getDrawable() {
        int id = context.getResources().getIdentifier("haf_prod_" + iconName, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so "haf_prod_unknown" is used
        // instead.
        if (id == 0) {
            id = context.getResources().getIdentifier("haf_prod_unknown", "drawable", context.getPackageName());
        }
        return ContextCompat.getDrawable(context, id);
    }
}
