/*
 * Keeps one permission row's views in step with a ShowPermissionButtonModel: icon, name,
 * description, an on/off label with its colour, and a divider. Every update goes through bits in
 * mDirtyFlags. setPermissionData or a whole-object change sets the bit that refreshes everything,
 * while notifications for single properties set narrower bits. executeBindings then re-reads only
 * the getters whose bits are set and writes only the matching views. Bits are set and cleared
 * under a lock on the binding, and the views are written outside it.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.ui.view.ShowPermissionButtonModel;

public class HafViewShowPermissionButtonBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.view.View divider;
    @NonNull
    public final android.widget.TextView permissionButtonDescription;
    @NonNull
    public final android.widget.ImageView permissionButtonIcon;
    @NonNull
    public final android.widget.TextView permissionButtonName;
    @NonNull
    public final android.widget.TextView permissionButtonOnoff;
    // variables
    @Nullable
    private ShowPermissionButtonModel mPermissionData;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the model registered in setPermissionData; changes from any other slot are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePermissionData((de.talnolor.ui.view.ShowPermissionButtonModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePermissionData(de.talnolor.ui.view.ShowPermissionButtonModel PermissionData, int fieldId) {
        // Each recognised property id sets its own bit, so only the views that depend on it are
        // rewritten; an unrecognised id returns false and requests no rebind.
        switch (fieldId) {
            // the whole object changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
            }
            // refreshes the on/off text
            case 44: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
            }
            // refreshes the on/off text color
            case 42: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
            }
            // refreshes the divider visibility
            case 92: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
            }
        }
        return false;
    }

    public HafViewShowPermissionButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // The six tagged views are found by index: 0 root, 1 icon, 2 name, 3 on/off label, 4
        // description, 5 divider.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider = (android.view.View) bindings[5];
        this.divider.setTag(null);
        this.permissionButtonDescription = (android.widget.TextView) bindings[4];
        this.permissionButtonDescription.setTag(null);
        this.permissionButtonIcon = (android.widget.ImageView) bindings[1];
        this.permissionButtonIcon.setTag(null);
        this.permissionButtonName = (android.widget.TextView) bindings[2];
        this.permissionButtonName.setTag(null);
        this.permissionButtonOnoff = (android.widget.TextView) bindings[3];
        this.permissionButtonOnoff.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x10 alone still refreshes every view, because each mask tested in
                // executeBindings includes 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 41 is accepted; any other id returns false, and a value of the wrong type makes
        // the cast throw.
        boolean variableSet = true;
        // 41 is the id of the permissionData variable
        if (41 == variableId) {
            setPermissionData((de.talnolor.ui.view.ShowPermissionButtonModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPermissionData(@Nullable ShowPermissionButtonModel PermissionData) {
        // The new model replaces any earlier one in slot 0, so change notifications come only from
        // the current model.
        updateRegistration(0, PermissionData);
        this.mPermissionData = PermissionData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Nullable
    public ShowPermissionButtonModel getPermissionData() {
        return mPermissionData;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means notifications that arrive during the
        // pass queue a further rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable permissionDataPermissionIcon = null;
        boolean permissionDataLastEntry = false;
        java.lang.String permissionDataPermissionDescription = null;
        boolean permissionDataOnOff = false;
        int permissionDataOnOffColor = 0;
        java.lang.String permissionDataPermissionName = null;
        java.lang.String PermissionButtonOnoffAndroidStringHafsettingsPermissionsOnPermissionButtonOnoffAndroidStringHafsettingsPermissionsOff = null;
        de.talnolor.ui.view.ShowPermissionButtonModel permissionData = mPermissionData;
        int dividerAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;

        // 0x1f covers every input bit, so the whole read phase is skipped when nothing relevant is
        // dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


                // Icon, name and description depend only on the whole model, so they are re-read
                // for 0x1 or 0x10, never for a single-property change.
                if ((dirtyFlags & 0x11L) != 0) {
                    if (permissionData != null) {
                        // read permissionData.permissionDescription
                        permissionDataPermissionDescription = permissionData.getPermissionDescription();
                        // read permissionData.permissionName
                        permissionDataPermissionName = permissionData.getPermissionName();
                        // read permissionData.permissionIcon
                        permissionDataPermissionIcon = permissionData.getPermissionIcon();
                    }
                }
                // 0x13 adds the on/off bit. For example, a notification for field 44 sets 0x2, and
                // 0x2 & 0x13 is non-zero while 0x2 & 0x11 is zero, so only the label text is
                // recomputed.
                if ((dirtyFlags & 0x13L) != 0) {
                    if (permissionData != null) {
                        // read permissionData.onOff
                        permissionDataOnOff = permissionData.getOnOff();
                    }
                    if ((dirtyFlags & 0x13L) != 0) {
                        if (permissionDataOnOff) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }

                        // read permissionData.onOff ? @string/haf_settings_permissions_on : @string/haf_settings_permissions_off
                        PermissionButtonOnoffAndroidStringHafsettingsPermissionsOnPermissionButtonOnoffAndroidStringHafsettingsPermissionsOff = permissionDataOnOff ? permissionButtonOnoff.getResources().getString(R.string.haf_settings_permissions_on) : permissionButtonOnoff.getResources().getString(R.string.haf_settings_permissions_off);
                }
                // 0x15 adds the colour bit. With a null model the colour stays 0, a fully
                // transparent colour int.
                if ((dirtyFlags & 0x15L) != 0) {
                    if (permissionData != null) {
                        // read permissionData.onOffColor
                        permissionDataOnOffColor = permissionData.getOnOffColor();
                    }
                }
                // 0x19 adds the last-entry bit. With a null model lastEntry is false, so the
                // divider stays visible.
                if ((dirtyFlags & 0x19L) != 0) {
                    if (permissionData != null) {
                        // read permissionData.lastEntry
                        permissionDataLastEntry = permissionData.getLastEntry();
                    }
                    if ((dirtyFlags & 0x19L) != 0) {
                        if (permissionDataLastEntry) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }

                    // read permissionData.lastEntry ? View.GONE : View.VISIBLE
                    dividerAndroidVisibilityVISIBLEAndroidVisibilityGONE = permissionDataLastEntry ? View.GONE : View.VISIBLE;
                }
        }
        // Each view group below uses the same mask as the read that fed it, so no view receives a
        // value that was not read in this pass.
        if ((dirtyFlags & 0x19L) != 0) {

            this.divider.setVisibility(dividerAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.permissionButtonDescription, permissionDataPermissionDescription);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.permissionButtonIcon, permissionDataPermissionIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.permissionButtonName, permissionDataPermissionName);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.permissionButtonOnoff, PermissionButtonOnoffAndroidStringHafsettingsPermissionsOnPermissionButtonOnoffAndroidStringHafsettingsPermissionsOff);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The colour is passed as an int colour value, not as a resource id.
            this.permissionButtonOnoff.setTextColor(permissionDataOnOffColor);
        }
    }
    @NonNull
    public static HafViewShowPermissionButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewShowPermissionButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewShowPermissionButtonBinding)DataBindingUtil.<HafViewShowPermissionButtonBinding>inflate(inflater, de.talnolor.android.R.layout.haf_view_show_permission_button, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewShowPermissionButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewShowPermissionButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating without a parent and then passing through bind applies the same layout tag
        // check as binding an existing view.
        return bind(inflater.inflate(de.talnolor.android.R.layout.haf_view_show_permission_button, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewShowPermissionButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewShowPermissionButtonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's root tag is rejected with a RuntimeException
        // rather than being cast wrongly.
        if (!"layout/haf_view_show_permission_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewShowPermissionButtonBinding(bindingComponent, view);
    }
}
