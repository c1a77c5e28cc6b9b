package de.talnolor.app;

/**
 * The basic switches of the journey planner, read from the same settings file as
 * {@link ConfigProvider}.
 */
public class MainConfig {

    private static final MainConfig instance = new MainConfig();

    public static MainConfig getInstance() {
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        return ConfigProvider.getInstance().getLong(key, defaultValue);
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return ConfigProvider.getInstance().getBoolean(key, defaultValue);
    }

    public boolean isStationTableForAllLocationTypes() {
        return getBoolean("STATION_TABLE_FOR_ALL_LOCATION_TYPES", false);
    }

    public boolean isStationInfoOnly() {
        return getBoolean("STATION_INFO_ONLY", false);
    }

    /**
     * Product bits every departures request asks for on top of the user's filter.
     */
    public int getRequiredFilterFlags() {
        return ConfigProvider.getInstance().getInt("REQUIRED_FILTER_FLAGS", 0);
    }

    public boolean useServerReverseGeocoding() {
        return getBoolean("SERVER_REVERSE_GEOCODING", false);
    }

    public boolean isTakeMeThereEnabled() {
        return getBoolean("TAKEMETHERE_ENABLED", false);
    }

    public boolean isHomeLocationEnabled() {
        return getBoolean("HOME_LOCATION_ENABLED", false);
    }
}
