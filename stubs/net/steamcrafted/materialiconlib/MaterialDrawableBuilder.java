// Stand-in for net.steamcrafted.materialiconlib.MaterialDrawableBuilder (MaterialIconLib 1.x, not
// served): only the icon names the app uses. The real library draws them from an icon font, which
// is not here; MaterialIconView shows a placeholder instead.
package net.steamcrafted.materialiconlib;

public class MaterialDrawableBuilder {
    public enum IconValue {
        ACCOUNT,
        ALERT,
        CAMERA,
        CLIPBOARD_CHECK,
        CLOUD_OUTLINE,
        CREDIT_CARD_MULTIPLE,
        FILE_OUTLINE,
        LOCK_OUTLINE,
        LOGIN,
        LOGOUT,
        SHARE_VARIANT
    }
}
