/*
 * Holds the station board's countdown mode and grouped mode as observable booleans. The context
 * constructor seeds each mode from a legacy two-character string in the stboardmodus preference
 * store, falling back to the configured default. It then hands that value to a
 * SharedPreferences-backed LiveData using the stboardmodus file. The boolean constructor takes
 * both modes as given. The two default getters report configuration flags that are read once at
 * construction.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import de.talnolor.app.ConfigProvider;
import de.talnolor.storage.PreferenceStore;
import de.talnolor.utils.livedata.SharedPreferencesLiveData;
import de.talnolor.utils.livedata.ThreadSafeLiveData;

public class StationBoardSettings {
    private final MutableLiveData<Boolean> countdownMode;
    private final MutableLiveData<Boolean> groupMode;

    private boolean countdownDefault;
    private boolean groupDefault;

    public StationBoardSettings(Context context) {
        boolean readCountdownMode = readCountdownMode();
        countdownMode = SharedPreferencesLiveData.create(context.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE), "countdownMode", readCountdownMode);

        boolean readGroupMode = readGroupMode();
        groupMode = SharedPreferencesLiveData.create(context.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE), "groupMode", readGroupMode);

        loadDefaults();
    }

    public StationBoardSettings(boolean countdown, boolean grouped) {
        loadDefaults();
        this.countdownMode = new ThreadSafeLiveData<>(countdown);
        this.groupMode = new ThreadSafeLiveData<>(grouped);
    }

    private void loadDefaults() {
        ConfigProvider config = ConfigProvider.getInstance();
        countdownDefault = config.hasStationTableCountdownOption();
        groupDefault = config.hasStationTableGroupOption();
    }

    private boolean readGroupMode() {
        boolean def = ConfigProvider.getInstance().isStationTableGroupedDefault();
        String stboardModus = PreferenceStore.getStore("stboardmodus")
                .get("stboardmodus");
        // Strings shorter than two characters are ignored and keep the configured default.
        // Otherwise the second character decides grouping: "24" gives true, "21" gives false.
        if (stboardModus != null && stboardModus.length() >= 2) {
            try {
                // A non-digit second character makes parseInt throw, and the catch keeps the
                // configured default.
                def = Integer.parseInt(stboardModus.substring(1, 2)) == 4; // is stboardModus[1] == 4
            } catch (Exception e) {
                // string wasn't an integer?
            }
        }
        return def;
    }

    private boolean readCountdownMode() {
        boolean def = ConfigProvider.getInstance().isStationTableCountdownDefault();
        String stboardModus = PreferenceStore.getStore("stboardmodus")
                .get("stboardmodus");
        if (stboardModus != null && stboardModus.length() >= 2) {
            try {
                // Only the first character is read, but the length check still requires two. For
                // example, "24" gives countdown true, "14" gives false, and "2" alone keeps the
                // default.
                def = Integer.parseInt(stboardModus.substring(0, 1)) == 2; // is stboardModus[0] == 2
            } catch (Exception e) {
                // string wasn't an integer?
            }
        }
        return def;
    }

    public boolean isCountdownDefault() {
        return countdownDefault;
    }

    /**
     * Sets the value to show the countdown
     * @param value true, if the countdown is visible
     */
    public void setCountdownMode(boolean value) {
        // postValue allows calls off the main thread; observers get the new value on a later
        // main-thread dispatch, not immediately.
        countdownMode.postValue(value);
    }

    /**
     * @return a LiveData of the current countdown mode state
     */
    public LiveData<Boolean> getCountdownMode() {
        return countdownMode;
    }

    public boolean isGroupDefault() {
        return groupDefault;
    }

    /**
     * Sets the value to show the entries grouped
     * @param value true, if the entries are grouped
     */
    public void setGroupMode(boolean value) {
        groupMode.postValue(value);
    }

    /**
     * @return a LiveData of the current group mode state
     */
    public LiveData<Boolean> getGroupMode() {
        return groupMode;
    }
}
