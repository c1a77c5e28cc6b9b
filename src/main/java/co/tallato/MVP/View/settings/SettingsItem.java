/*
 * Holds one settings row's title, icon and click listener, and can be made only through the nested
 * Builder because the constructor is private. SettingsItemView reads the three getters to fill in
 * and wire up one row.
 */
package co.tallato.MVP.View.settings;

import android.support.annotation.StringRes;
import android.view.View;

import co.tallato.App;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class SettingsItem {

    private String title;
    private MaterialDrawableBuilder.IconValue icon;
    private View.OnClickListener onClickListener;

    private SettingsItem(String title, MaterialDrawableBuilder.IconValue icon, View.OnClickListener onClickListener) {
        this.title = title;
        this.icon = icon;
        this.onClickListener = onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public MaterialDrawableBuilder.IconValue getIcon() {
        return icon;
    }

    /**
     * Each setter returns the same builder so calls chain. Any value left unset stays null in the
     * built item, and a later setTitle call overwrites an earlier one.
     */
    public static class Builder {

        private String title;
        private MaterialDrawableBuilder.IconValue icon;
        private View.OnClickListener onClickListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string resource at once through the application context, so the title is
         * fixed in whatever language is active when the builder runs.
         */
        public Builder setTitle(@StringRes int titleRes) {
            this.title = App.getContext().getString(titleRes);
            return this;
        }

        public Builder setIcon(MaterialDrawableBuilder.IconValue icon) {
            this.icon = icon;
            return this;
        }

        public Builder setSettingsItemClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public SettingsItem build() {
            return new SettingsItem(title, icon, onClickListener);
        }
    }

}
