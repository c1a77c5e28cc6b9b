package de.talnolor.data;

import java.util.ArrayList;

/**
 * The products a board offers to filter by.
 */
public class ProductFilterList extends ArrayList<ProductFilter> {
}
