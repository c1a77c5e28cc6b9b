/*
 * Binds the views of a push center screen layout (a linear layout holding a tab host, a tab
 * widget, a frame layout and a view pager) to typed fields, and holds an optional model. Static
 * factories either inflate the layout or wrap a view that is already inflated. The bind path ends
 * in the constructor, which maps views by id into a five-slot array and then marks the binding
 * dirty. mDirtyFlags is shared by invalidateAll, hasPendingBindings and executeBindings under the
 * instance lock, and executeBindings only clears it.
 */
package de.talnolor.android.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HafScreenPushCenterMainBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(de.talnolor.android.R.id.tab_host_view_push_center, 1);
        sViewsWithIds.put(android.R.id.tabs, 2);
        sViewsWithIds.put(android.R.id.tabcontent, 3);
        sViewsWithIds.put(co.tallato.R.id.tabpager, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;
    @NonNull
    public final de.talnolor.ui.view.TabHostView tabHostViewPushCenter;
    @NonNull
    public final android.widget.FrameLayout tabcontent;
    @NonNull
    public final android.support.v4.view.ViewPager tabpager;
    @NonNull
    public final android.widget.TabWidget tabs;
    // variables
    @Nullable
    private de.talnolor.ui.notification.viewmodel.PushCenterMain mModel;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HafScreenPushCenterMainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 5 is the root plus the four ids above. For example, android.R.id.tabs maps to
        // 2, so bindings[2] is cast to TabWidget below. A cast fails if the layout gives that id
        // to a different widget type.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once the root has been mapped.
        this.boundView0.setTag(null);
        this.tabHostViewPushCenter = (de.talnolor.ui.view.TabHostView) bindings[1];
        this.tabcontent = (android.widget.FrameLayout) bindings[3];
        this.tabpager = (android.support.v4.view.ViewPager) bindings[4];
        this.tabs = (android.widget.TabWidget) bindings[2];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them. Any nonzero value makes
                // hasPendingBindings return true.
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
        // Only variable id 13 is accepted. Any other id returns false and leaves the model
        // unchanged. A value of the wrong type throws ClassCastException.
        if (13 == variableId) {
            setModel((de.talnolor.ui.notification.viewmodel.PushCenterMain) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.ui.notification.viewmodel.PushCenterMain Model) {
        // Stores the model only. It sets no dirty flag and requests no rebind.
        this.mModel = Model;
    }
    @Nullable
    public de.talnolor.ui.notification.viewmodel.PushCenterMain getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change is never reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags in one locked step, so an invalidateAll cannot land between
        // the read and the reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static HafScreenPushCenterMainBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenPushCenterMainBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A missing tag fails too, since equals(null) is false.
        if (!"layout/haf_screen_push_center_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenPushCenterMainBinding(bindingComponent, view);
    }
    @NonNull
    public static HafScreenPushCenterMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenPushCenterMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<HafScreenPushCenterMainBinding>inflate(inflater, co.tallato.R.layout.haf_screen_push_center_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafScreenPushCenterMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenPushCenterMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // applies.
        return bind(inflater.inflate(co.tallato.R.layout.haf_screen_push_center_main, null, false), bindingComponent);
    }
}
