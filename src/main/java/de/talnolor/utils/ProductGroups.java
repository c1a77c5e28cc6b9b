package de.talnolor.utils;

import android.content.Context;

/**
 * Product groups from a string array: item i is the group of product class i, "name|icon name".
 */
public class ProductGroups {

    private final String[] groups;

    public ProductGroups(Context context, int arrayRes) {
        groups = context.getResources().getStringArray(arrayRes);
    }

    public String getName(int group) {
        return groups[group].split("\\|")[0];
    }

    public String getIconName(int group) {
        return groups[group].split("\\|")[1];
    }
}
