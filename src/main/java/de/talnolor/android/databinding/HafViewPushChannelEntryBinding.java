/*
 * Binds a push-channel list entry to a PushChannelViewModel and a PushChannelActions handler.
 * Setting either variable marks a bit in mDirtyFlags and requests a rebind. executeBindings then
 * copies the channel's name into the text view and, on a full refresh, attaches the delete
 * button's click listener. The channel data is observed in slot 0, so a change notification with
 * field id 0 refreshes the name. Pressing the delete button passes the current channel data to the
 * handler's deleteChannel.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;

/**
 * Implements the click-callback listener so the delete button's listener can route presses back to
 * this binding.
 */
public class HafViewPushChannelEntryBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @Nullable
    private de.talnolor.ui.notification.viewmodel.PushChannelActions mAction;

    @Nullable
    private de.talnolor.ui.notification.viewmodel.PushChannelViewModel mRegionChannelData;

    /**
     * Bit set of pending work: 0x1 means the channel data changed, 0x2 the action changed, and 0x4
     * a full refresh. It starts at -1 and is read and cleared only inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * The one click listener, with source id 1. It is attached to the delete button, not to the
     * row root.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    @NonNull
    public final android.widget.ImageButton buttonDeleteRegionChannel;

    @NonNull
    public final android.widget.TextView textRegionChannelName;
    /**
     * mapBindings returns three views by layout position: 0 is the root layout, 1 the name text
     * and 2 the delete button. Each tag is cleared once the view is captured. The base
     * constructor's 1 is the single observable slot used for the channel data.
     */
    public HafViewPushChannelEntryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.buttonDeleteRegionChannel = (android.widget.ImageButton) bindings[2];
        this.buttonDeleteRegionChannel.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textRegionChannelName = (android.widget.TextView) bindings[1];
        this.textRegionChannelName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first bind so the name and the delete listener are in place before first
        // display.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone still passes the 0x5 test in executeBindings (4 & 5 = 4), so the first
                // bind also sets the name.
                mDirtyFlags = 0x4L;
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
        // Id 12 selects the action handler and id 95 the channel data. Other ids return false
        // without side effects. A value of the wrong type throws ClassCastException from the cast.
        if (12 == variableId) {
            setAction((de.talnolor.ui.notification.viewmodel.PushChannelActions) variable);
        }
        else if (95 == variableId) {
            setRegionChannelData((de.talnolor.ui.notification.viewmodel.PushChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAction(@Nullable de.talnolor.ui.notification.viewmodel.PushChannelActions Action) {
        // The handler is not observed, and no bound view reads it. Raising 0x2 only schedules a
        // rebind, and the click callback picks up the new handler from the field.
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.ui.notification.viewmodel.PushChannelActions getAction() {
        return mAction;
    }

    public void setRegionChannelData(@Nullable de.talnolor.ui.notification.viewmodel.PushChannelViewModel RegionChannelData) {
        // Points observation slot 0 at the new channel data so its change notifications reach
        // onFieldChange.
        updateRegistration(0, RegionChannelData);
        this.mRegionChannelData = RegionChannelData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.ui.notification.viewmodel.PushChannelViewModel getRegionChannelData() {
        return mRegionChannelData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable, so any other slot returns false and triggers nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeRegionChannelData((de.talnolor.ui.notification.viewmodel.PushChannelViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRegionChannelData(de.talnolor.ui.notification.viewmodel.PushChannelViewModel RegionChannelData, int fieldId) {
        // Only field id 0 marks the channel data dirty. Any other id returns false and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen together under the lock, so bits raised by a setter
            // during this bind survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.talnolor.ui.notification.viewmodel.PushChannelActions action = mAction;
        java.lang.String regionChannelDataName = null;
        de.talnolor.ui.notification.viewmodel.PushChannelViewModel regionChannelData = mRegionChannelData;

        if ((dirtyFlags & 0x5L) != 0) {



                // With null channel data the name stays null, and null is what gets passed to the
                // text view.
                if (regionChannelData != null) {
                    // read regionChannelData.name
                    regionChannelDataName = regionChannelData.getName();
                }
        }
        // The listener is set only on a full refresh, because mCallback1 never changes after
        // construction.
        if ((dirtyFlags & 0x4L) != 0) {

            this.buttonDeleteRegionChannel.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textRegionChannelName, regionChannelDataName);
        }
    }
    /**
     * Calls deleteChannel whenever a handler is set, passing whatever mRegionChannelData holds at
     * click time, which may be null. The handler therefore has to cope with a null channel.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // action != null
        boolean actionJavaLangObjectNull = false;
        // regionChannelData
        de.talnolor.ui.notification.viewmodel.PushChannelViewModel regionChannelData = mRegionChannelData;
        // action
        de.talnolor.ui.notification.viewmodel.PushChannelActions action = mAction;



        actionJavaLangObjectNull = (action) != (null);
        if (actionJavaLangObjectNull) {
            action.deleteChannel(regionChannelData);
        }
    }
    @NonNull
    public static HafViewPushChannelEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. DataBindingUtil inflates the entry layout and builds
        // this binding for it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewPushChannelEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafViewPushChannelEntryBinding>inflate(inflater, R.layout.haf_view_push_channel_entry, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewPushChannelEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewPushChannelEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no container layout params, then checks the
        // root's tag through bind.
        return bind(inflater.inflate(R.layout.haf_view_push_channel_entry, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewPushChannelEntryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewPushChannelEntryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, throwing RuntimeException before
        // any child views are mapped.
        if (!"layout/haf_view_push_channel_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewPushChannelEntryBinding(bindingComponent, view);
    }
}
