/*
 * Row view for one settings entry. It inflates the row layout into itself, binds the text and icon
 * views with ButterKnife, and copies a SettingsItem's title, icon and click listener onto them.
 */
package co.tallato.MVP.View.settings;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * Custom view for a settings item containing the icon and text
 */
public class SettingsItemView extends LinearLayout {

    @BindView(R.id.settingsItemText) TextView settingsItemText;
    @BindView(R.id.settingsItemIcon) MaterialIconView settingsItemIcon;

    public SettingsItemView(Context context) {
        super(context);
    }

    public SettingsItemView(Context context, SettingsItem settingsItem) {
        super(context);
        View root = inflate(context, R.layout.settings_rec_view_items, this);
        // Inflating with this as the parent returns this view itself, so the bind fills this
        // object's fields. It must come before init, which writes to those fields.
        ButterKnife.bind(root);
        init(settingsItem);
    }

    private void init(SettingsItem item) {
        settingsItemText.setText(item.getTitle());
        settingsItemIcon.setIcon(item.getIcon());
        setClickable(true);
        setOnClickListener(item.getOnClickListener());
    }
}
