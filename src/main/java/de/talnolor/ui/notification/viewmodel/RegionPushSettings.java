package de.talnolor.ui.notification.viewmodel;

import android.databinding.BaseObservable;
import android.widget.CompoundButton;

/**
 * A region's push channel with the check box that turns its messages on (layout
 * haf_view_region_settings_entry). A channel the region does not support stays off.
 */
public class RegionPushSettings extends BaseObservable {

    private final String channelName;
    private final boolean supported;
    private boolean enabled;

    public RegionPushSettings(String channelName, boolean supported, boolean enabled) {
        this.channelName = channelName;
        this.supported = supported;
        this.enabled = enabled;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onEnabledChanged(CompoundButton button, boolean checked) {
        enabled = checked;
    }
}
