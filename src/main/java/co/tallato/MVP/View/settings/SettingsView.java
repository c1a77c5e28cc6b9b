/*
 * View contract for settings: branding visibility as an int and two option lists.
 */
package co.tallato.MVP.View.settings;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface SettingsView extends MvpView {
    void hideTallatoBranding(int visibility);

    void setMoreInfoSettingsOptions();

    void setPersonalSettingsOptions();
}
