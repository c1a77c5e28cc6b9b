/*
 * Binds a layout made of a swipe-to-refresh container around a custom list view to a
 * GlobalMessageList model. Setting the model registers it for change notifications and sets a
 * dirty bit. A whole-object change notification from the model also sets that bit. Both paths lead
 * to a rebind, in which executeBindings copies the model's adapter, refresh-enabled flag, color
 * scheme and refresh listener onto the two views. The static inflate and bind methods create
 * instances, either from the layout resource or from an already inflated view whose root tag names
 * this layout.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.R;

import de.talnolor.ui.notification.viewmodel.GlobalMessageList;

public class HafScreenGlobalMessagesBinding extends ViewDataBinding {

    /**
     * Both lookup tables are null, so mapBindings finds both views through their binding tags
     * alone, with no included layouts and no id lookups.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.talnolor.ui.view.CustomListView mboundView1;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    // variables
    @Nullable
    private GlobalMessageList mModel;

    public HafScreenGlobalMessagesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots this binding keeps; the model occupies slot 0.
        super(bindingComponent, root, 1);
        // Gathers the 2 tagged views into an array by index: 0 is the root refresh layout and 1 is
        // the list.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView1 = (de.talnolor.ui.view.CustomListView) bindings[1];
        this.mboundView1.setTag(null);
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // Forces the first full bind, so the views are set even before any model is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because 0x2 already asks for a full rewrite:
            // executeBindings tests 0x3, which treats this bit the same as the model bit 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 13 is the binding id of the "model" variable
        if (13 == variableId) {
            setModel((GlobalMessageList) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable GlobalMessageList Model) {
        // Moves observation slot 0 from the old model to the new one, so later notifications from
        // this model reach onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public GlobalMessageList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((GlobalMessageList) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(GlobalMessageList Model, int fieldId) {
        // Only field id 0, meaning the whole object changed, marks the binding dirty.
        // Notifications for single properties return false and leave the views unchanged.
        switch (fieldId) {
            // whole model changed
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flags under the lock. A change that arrives while the views are
            // being written then sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.talnolor.ui.adapter.CustomListAdapter modelMessageAdapter = null;
        int[] modelColorSchemeResources = null;
        boolean modelSwipeRefreshEnabled = false;
        SwipeRefreshLayout.OnRefreshListener modelOnRefreshListener = null;
        GlobalMessageList model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model all four values keep their defaults: a null adapter, refresh
            // disabled, a null listener and a null color array.
            if (model != null) {
                // read model.messageAdapter
                modelMessageAdapter = model.getMessageAdapter();
                // read model.swipeRefreshEnabled
                modelSwipeRefreshEnabled = model.isSwipeRefreshEnabled();
                // read model.colorSchemeResources
                modelColorSchemeResources = model.getColorSchemeResources();
                // read model.onRefreshListener
                modelOnRefreshListener = model.getOnRefreshListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setAdapter(modelMessageAdapter);
            // A null color array skips this call, so the refresh layout keeps the colors it had
            // before.
            if (modelColorSchemeResources != null) {
                this.swipeRefresh.setColorSchemeResources(modelColorSchemeResources);
            }
            this.swipeRefresh.setEnabled(modelSwipeRefreshEnabled);
            this.swipeRefresh.setOnRefreshListener(modelOnRefreshListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafScreenGlobalMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenGlobalMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafScreenGlobalMessagesBinding) DataBindingUtil.<HafScreenGlobalMessagesBinding>inflate(inflater, R.layout.haf_screen_global_messages, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenGlobalMessagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenGlobalMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the new root view.
        return bind(inflater.inflate(R.layout.haf_screen_global_messages, null, false), bindingComponent);
    }

    @NonNull
    public static HafScreenGlobalMessagesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenGlobalMessagesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view's tag must name this layout variant. A view inflated from any other layout
        // fails here, and the message carries the tag it actually had.
        if (!"layout/haf_screen_global_messages_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenGlobalMessagesBinding(bindingComponent, view);
    }

}
