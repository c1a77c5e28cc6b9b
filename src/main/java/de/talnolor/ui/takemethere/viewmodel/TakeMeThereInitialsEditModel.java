package de.talnolor.ui.takemethere.viewmodel;

import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;

import de.talnolor.android.BR;

/**
 * The initials shown on a take-me-there button's icon, being edited (layout
 * haf_screen_takemethere_initials_edit); the avatar (haf_kidsapp_avatar) shows them too.
 */
public class TakeMeThereInitialsEditModel extends BaseObservable {

    private final Drawable icon;
    private String initials;

    public TakeMeThereInitialsEditModel(String initials, Drawable icon) {
        this.initials = initials;
        this.icon = icon;
    }

    public String getInitials() {
        return initials;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void onInitialsChanged(CharSequence text, int start, int before, int count) {
        initials = text.toString();
        notifyPropertyChanged(BR.initials);
    }
}
