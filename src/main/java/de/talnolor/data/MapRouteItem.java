package de.talnolor.data;

/**
 * A vehicle or journey shown on a live map, of a product category (bus, tram, ...).
 */
public class MapRouteItem {
    private final String id;
    private final Category category;

    public MapRouteItem(String id, Category category) {
        this.id = id;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * The product category of a route item.
     */
    public static class Category {
        private final String id;

        public Category(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
