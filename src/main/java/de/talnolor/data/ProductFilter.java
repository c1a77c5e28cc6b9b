package de.talnolor.data;

/**
 * A product a board can be filtered by, as its filter bits.
 */
public class ProductFilter {

    private final int productBits;

    public ProductFilter(int productBits) {
        this.productBits = productBits;
    }

    public int getProductBits() {
        return productBits;
    }
}
