/*
 * Keeps one region row's views in step with a RegionPushSettings object: the channel name goes to
 * a text view, and a checkbox shows and forwards the enabled state. setChannelData stores the
 * object, sets a dirty bit and requests a rebind, and executeBindings then reads the object's
 * getters and writes the views. A change notification from the bound object re-marks the bits
 * through onFieldChange. A user's click on the checkbox comes back through
 * _internalCallbackOnCheckedChanged to the object's onEnabledChanged. The dirty bits are shared
 * state, guarded by synchronizing on the binding.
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

import de.talnolor.ui.notification.viewmodel.RegionPushSettings;

/**
 * Implementing the Listener interface lets the callback object built in the constructor route
 * checkbox changes back into _internalCallbackOnCheckedChanged.
 */
public class HafViewRegionSettingsEntryBinding extends ViewDataBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener  {

    /**
     * With no included layouts and no id-only views, mapBindings finds the three views only
     * through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.CheckBox enabledCheckBox;
    @NonNull
    public final android.widget.TextView textRegionChannelName;
    // variables
    @Nullable
    private RegionPushSettings mChannelData;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mboundView2androidWidgetCompoundButtonOnCheckedChangeAndroidBindingAdapterOnCheckedChangeListener;
    // dirty flags, all set until the first binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the one channelData was registered under in setChannelData; any other slot
        // returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeChannelData((de.talnolor.ui.notification.viewmodel.RegionPushSettings) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChannelData(de.talnolor.ui.notification.viewmodel.RegionPushSettings ChannelData, int fieldId) {
        // Only a whole-object notification (field id 0) marks the row dirty; a notification naming
        // any other property returns false and leaves the views unchanged.
        switch (fieldId) {
            // the whole object changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
            }
        }
        return false;
    }

    public HafViewRegionSettingsEntryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Index 0 is the root layout, 1 the channel name text and 2 the checkbox; each tag is
        // cleared after lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.enabledCheckBox = (android.widget.CheckBox) bindings[2];
        this.enabledCheckBox.setTag(null);
        this.textRegionChannelName = (android.widget.TextView) bindings[1];
        this.textRegionChannelName.setTag(null);
        setRootTag(root);
        // listeners
        mboundView2androidWidgetCompoundButtonOnCheckedChangeAndroidBindingAdapterOnCheckedChangeListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so the all-ones start value becomes exactly 0x2,
                // which the 0x3 masks in executeBindings treat as a full refresh plus attaching
                // the listener.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 1 is the id of the channelData variable
        if (1 == variableId) {
            setChannelData((de.talnolor.ui.notification.viewmodel.RegionPushSettings) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChannelData(@Nullable RegionPushSettings ChannelData) {
        // Registering first ties the new object to slot 0 in place of any earlier one, so its
        // later notifications reach onFieldChange; passing null leaves nothing registered.
        updateRegistration(0, ChannelData);
        this.mChannelData = ChannelData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public RegionPushSettings getChannelData() {
        return mChannelData;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // being written sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String channelDataChannelName = null;
        boolean channelDataAll = false;
        boolean channelDataSupported = false;
        de.talnolor.ui.notification.viewmodel.RegionPushSettings channelData = mChannelData;
        boolean enabledChannel = false;

        // After setChannelData only 0x1 is set: 0x1 & 0x3 is non-zero so the views refresh, but
        // 0x1 & 0x2 is zero so the listener is not attached again.
        if ((dirtyFlags & 0x3L) != 0) {


                // With a null channelData the defaults stand: no text, an unchecked box, and a
                // disabled box.
                if (channelData != null) {
                    // read channelData.channelName
                    channelDataChannelName = channelData.getChannelName();
                    // read channelData.enabled
                    channelDataAll = channelData.isEnabled();
                    // read channelData.supported
                    channelDataSupported = channelData.isSupported();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if (channelDataAll) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read channelData.enabled ? channelData.supported : false
                enabledChannel = channelDataAll ? channelDataSupported : false;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.enabledCheckBox, enabledChannel);
            this.enabledCheckBox.setEnabled(channelDataSupported);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textRegionChannelName, channelDataChannelName);
        }
        // The listener is attached only when the 0x2 bit is set, meaning after invalidateAll; no
        // inverse listener is passed.
        if ((dirtyFlags & 0x2L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.enabledCheckBox, mboundView2androidWidgetCompoundButtonOnCheckedChangeAndroidBindingAdapterOnCheckedChangeListener, (android.databinding.InverseBindingListener)null);
        }
    }
    // callback 1
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // channelData
        de.talnolor.ui.notification.viewmodel.RegionPushSettings channelData = mChannelData;
        // channelData != null
        boolean channelDataJavaLangObjectNull = false;



        // mChannelData is read once into a local, so a concurrent setChannelData cannot turn it
        // null between the check and the call.
        channelDataJavaLangObjectNull = (channelData) != (null);
        if (channelDataJavaLangObjectNull) {


            // The source id is not consulted because this binding creates only one callback.
            channelData.onEnabledChanged(callbackArg_0, callbackArg_1);
        }
    }
    @NonNull
    public static HafViewRegionSettingsEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewRegionSettingsEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewRegionSettingsEntryBinding)DataBindingUtil.<HafViewRegionSettingsEntryBinding>inflate(inflater, de.talnolor.android.R.layout.haf_view_region_settings_entry, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewRegionSettingsEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewRegionSettingsEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating without a parent and then going through bind applies the same layout tag check
        // as binding an existing view.
        return bind(inflater.inflate(de.talnolor.android.R.layout.haf_view_region_settings_entry, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewRegionSettingsEntryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewRegionSettingsEntryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag marks the root of the expected layout, so binding any other view fails fast with
        // a RuntimeException.
        if (!"layout/haf_view_region_settings_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewRegionSettingsEntryBinding(bindingComponent, view);
    }
}
