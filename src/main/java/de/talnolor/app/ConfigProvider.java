/*
 * Loads the settings once from an asset and keeps both the raw text and the parsed keys. Typed
 * lookups answer from those keys, and each named getter reads one key with its own default.
 * Lookups before load find no key and return the defaults.
 */
package de.talnolor.app;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;

/**
 * The journey planner's settings, read at start from the properties file {@link #CONFIG_FILE} in
 * the assets. A key that is missing gives the caller's default (or null for strings).
 */
public class ConfigProvider {

    public static final String CONFIG_FILE = "talnolor.properties";

    /**
     * This one shared instance is filled by load for all callers.
     */
    private static final ConfigProvider instance = new ConfigProvider();

    private final Properties properties = new Properties();
    /**
     * The raw text stays empty until load succeeds.
     */
    private String config = "";

    public static ConfigProvider getInstance() {
        return instance;
    }

    /**
     * Reads the settings file; called once by {@link TalnolorApplication#onCreate()}.
     */
    public void load(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop copies the whole asset; read returns -1 at the end, which stops it.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // Decoding as UTF-8 and loading from a Reader keeps characters that loading straight
            // from the stream, read as ISO-8859-1, would garble.
            config = bytes.toString("UTF-8");
            // A second load replaces the keys instead of merging with the old ones.
            properties.clear();
            properties.load(new StringReader(config));
        } catch (IOException e) {
            // A missing or unreadable file stops the start with an unchecked exception.
            throw new IllegalStateException("settings file " + CONFIG_FILE + " not readable", e);
        }
    }

    /**
     * The whole settings file as read.
     */
    public String getConfig() {
        return config;
    }

    public String getString(String key) {
        String value = properties.getProperty(key);
        // The value is trimmed, so one with trailing spaces such as "true " still parses.
        return value != null ? value.trim() : null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        // Any value other than "true", in any case, gives false; for example "yes" or "1" gives
        // false.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key);
        // A value that is not a whole number, such as "12a", throws NumberFormatException instead
        // of giving the default.
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key);
        return value != null ? Long.parseLong(value) : defaultValue;
    }

    public boolean showStationTableDivider() {
        return getBoolean("STATION_TABLE_DIVIDER", true);
    }

    public boolean isStationTableHeaderExpanded() {
        return getBoolean("STATION_TABLE_HEADER_EXPANDED", false);
    }

    public boolean hasStationTableCountdownOption() {
        return getBoolean("STATION_TABLE_COUNTDOWN_OPTION", true);
    }

    public boolean hasStationTableGroupOption() {
        return getBoolean("STATION_TABLE_GROUP_OPTION", true);
    }

    public boolean isStationTableGroupedDefault() {
        return getBoolean("STATION_TABLE_GROUPED_DEFAULT", false);
    }

    public boolean isStationTableCountdownDefault() {
        return getBoolean("STATION_TABLE_COUNTDOWN_DEFAULT", false);
    }

    public boolean isPrint2WebHidden() {
        return getBoolean("PRINT2WEB_HIDDEN", false);
    }

    public boolean isPrint2WebEnabled() {
        return getBoolean("PRINT2WEB_ENABLED", false);
    }

    public boolean useConfigurableMessages() {
        return getBoolean("USE_CONFIGURABLE_MESSAGES", false);
    }

    public boolean isCurrentPositionFallbackDisabled() {
        return getBoolean("CURRENT_POSITION_FALLBACK_DISABLED", false);
    }
}
