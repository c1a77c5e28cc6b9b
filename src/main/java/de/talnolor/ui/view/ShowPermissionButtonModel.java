package de.talnolor.ui.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;

/**
 * One permission of the app in a settings list (layout haf_view_show_permission_button): its name,
 * what it is for and whether the user has granted it.
 */
public class ShowPermissionButtonModel extends BaseObservable {

    private final Context context;
    private final String permission;
    private final String permissionName;
    private final String permissionDescription;
    private final Drawable permissionIcon;
    private final boolean lastEntry;

    /**
     * @param permission the manifest permission, e.g. {@code Manifest.permission.ACCESS_FINE_LOCATION}
     * @param lastEntry  true for the last button of the list, which has no divider below it
     */
    public ShowPermissionButtonModel(Context context, String permission, String permissionName,
            String permissionDescription, Drawable permissionIcon, boolean lastEntry) {
        this.context = context;
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionDescription = permissionDescription;
        this.permissionIcon = permissionIcon;
        this.lastEntry = lastEntry;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionDescription() {
        return permissionDescription;
    }

    public Drawable getPermissionIcon() {
        return permissionIcon;
    }

    public boolean getOnOff() {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public int getOnOffColor() {
        return ContextCompat.getColor(context, getOnOff() ? R.color.haf_primary : R.color.haf_text_hint);
    }

    public boolean getLastEntry() {
        return lastEntry;
    }
}
