/*
 * Shows the version name and package name of a PackageInfo in two text views. setInfo or
 * setVariable stores the object, sets bit 0x1 and requests a rebind, and executeBindings then
 * copies both strings into the views. Nothing is observed, so fields edited on the object after
 * setInfo reach the views only on another setInfo or invalidateAll. The inflate and bind factories
 * create an instance with a full rebind already pending.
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

import co.tallato.R;

/**
 * Binds the app info screen to the app's package info: its version and package name. Dirty bits:
 * 0x1 info, 0x2 full rebind.
 */
public class HafScreenAppInfoBinding extends ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Version name text, binding index 1.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Package name text, binding index 2.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    @Nullable
    private android.content.pm.PackageInfo mInfo;
    // listeners
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HafScreenAppInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed field slots, since the info object is never registered for change events.
        super(bindingComponent, root, 0);
        // Three tagged views: the root row at index 0 and the two texts at 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view for later lookup by DataBindingUtil.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Sets only 0x2, which the 0x3 mask includes, so both texts are rewritten on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * 60 is the info variable id; other ids return false and change nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (60 == variableId) {
            setInfo((android.content.pm.PackageInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Unlike an observable variable, the object gets no updateRegistration call. The bit is set
     * under the lock so a concurrent executeBindings either takes it or leaves it for the next
     * pass.
     */
    public void setInfo(@Nullable android.content.pm.PackageInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Nullable
    public android.content.pm.PackageInfo getInfo() {
        return mInfo;
    }

    /**
     * Always false, because no field slot is registered and so no change event can arrive.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears all bits at once, so changes made during the pass schedule another
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoVersionName = null;
        java.lang.String infoPackageName = null;
        android.content.pm.PackageInfo info = mInfo;

        // Either bit leads to the same work, so reading both fields happens together.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null info leaves both strings null, which empties both text views.
                if (info != null) {
                    // read info.versionName
                    infoVersionName = info.versionName;
                    // read info.packageName
                    infoPackageName = info.packageName;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, infoVersionName);
            // Written in the same block as the version text, so the two views never show values
            // from different info objects.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, infoPackageName);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @NonNull
    public static HafScreenAppInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenAppInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root and returns its binding.
        return DataBindingUtil.<HafScreenAppInfoBinding>inflate(inflater, R.layout.haf_screen_app_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafScreenAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenAppInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.haf_screen_app_info, null, false), bindingComponent);
    }
    @NonNull
    public static HafScreenAppInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenAppInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's root tag throws before any cast.
        if (!"layout/haf_screen_app_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenAppInfoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
