/*
 * Connects SettingsScreen's six @BindView fields to views looked up in the given source view,
 * after the SettingsViewImpl binding has done its own part, and clears them again on unbind.
 */
package co.tallato.oneticket.MVP.view.settings_screen;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import co.tallato.MVP.View.settings.SettingsViewImpl_ViewBinding;
import co.tallato.R;

public class SettingsScreen_ViewBinding extends SettingsViewImpl_ViewBinding {
    private SettingsScreen target;

    @UiThread
    public SettingsScreen_ViewBinding(SettingsScreen target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType fails when the id is absent from source or the view is not of the
        // given type, and uses the quoted field name in its message.
        target.personalSettingsList = Utils.findRequiredViewAsType(source, R.id.personalSettingsList, "field 'personalSettingsList'", LinearLayout.class);
        target.moreInfoList = Utils.findRequiredViewAsType(source, R.id.moreInfoList, "field 'moreInfoList'", LinearLayout.class);
        target.brandingLogo = Utils.findRequiredViewAsType(source, R.id.iv_branding_logo, "field 'brandingLogo'", ImageView.class);
        target.brandingName = Utils.findRequiredViewAsType(source, R.id.tv_branding_name, "field 'brandingName'", TextView.class);
        target.settingsTopView = Utils.findRequiredViewAsType(source, R.id.settingsTopView, "field 'settingsTopView'", LinearLayout.class);
        target.moreInfoText = Utils.findRequiredViewAsType(source, R.id.moreInfoText, "field 'moreInfoText'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsScreen target = this.target;
        // A second unbind throws, because target is nulled on the first call. The fields are
        // cleared before the superclass unbinds its own.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.personalSettingsList = null;
        target.moreInfoList = null;
        target.brandingLogo = null;
        target.brandingName = null;
        target.settingsTopView = null;
        target.moreInfoText = null;

        super.unbind();
    }
}
