package de.talnolor.ui.takemethere.viewmodel;

import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import de.talnolor.android.BR;
import de.talnolor.data.MapItem;

/**
 * A take-me-there button being edited (layout haf_screen_takemethere_item_edit): its name, place and
 * icon. It can be saved once changed and complete (a name and a place); missing input is marked as
 * soon as the user has changed something.
 */
public class TakeMeThereItemEditModel extends BaseObservable {

    private final String originalName;
    private final MapItem location;
    private final Drawable icon;
    private final boolean deleteAvailable;
    private String name;

    /**
     * @param deleteAvailable true when editing a saved button, false for a new one
     */
    public TakeMeThereItemEditModel(String name, MapItem location, Drawable icon, boolean deleteAvailable) {
        this.originalName = name;
        this.name = name;
        this.location = location;
        this.icon = icon;
        this.deleteAvailable = deleteAvailable;
    }

    public String getName() {
        return name;
    }

    public String getLocationName() {
        return location != null ? location.getName() : null;
    }

    protected MapItem getLocation() {
        return location;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isDeleteAvailable() {
        return deleteAvailable;
    }

    public boolean isChanged() {
        return !TextUtils.equals(name, originalName);
    }

    public boolean isInputComplete() {
        return !TextUtils.isEmpty(name) && location != null;
    }

    public boolean isCheckInputMode() {
        return isChanged() && !isInputComplete();
    }

    public void onNameChanged(CharSequence text, int start, int before, int count) {
        setName(text.toString());
    }

    public void setName(String name) {
        if (TextUtils.equals(name, this.name)) {
            return;
        }
        this.name = name;
        notifyPropertyChanged(BR.changed);
        notifyPropertyChanged(BR.inputComplete);
        notifyPropertyChanged(BR.checkInputMode);
    }
}
