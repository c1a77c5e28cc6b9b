/*
 * Binds a SubscriptionGroup model to a layout holding a title, a list, a divider and an add
 * button. setModel and model change notifications set dirty bits and ask for a rebind.
 * executeBindings then reads and clears those bits and pushes the button visibility and the list
 * adapter into the views. A tap on the add button goes through the shared OnClickListener to
 * _internalCallbackOnClick, which calls onAddClick on the current model.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.tallato.R;

import de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter;
import de.talnolor.ui.notification.viewmodel.SubscriptionGroup;
import de.talnolor.ui.view.CustomListView;

public class HafViewSubscriptionGroupBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final Button buttonAdd;
    @NonNull
    public final View dividerButtonAdd;
    @NonNull
    public final TextView textTitle;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private SubscriptionGroup mModel;
    /**
     * Bit 0x1 marks a model change and bit 0x2 a full invalidation; the constructor's
     * invalidateAll replaces the initial -1 with 2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final CustomListView mboundView1;

    public HafViewSubscriptionGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
        super(bindingComponent, roots[0], 1);
        // Four views are located, and array indices 0 to 3 map to title, list, divider and add
        // button in that order.
        final Object[] bindings = mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds);
        this.buttonAdd = (Button) bindings[3];
        this.buttonAdd.setTag(null);
        this.dividerButtonAdd = (View) bindings[2];
        this.dividerButtonAdd.setTag(null);
        this.mboundView1 = (CustomListView) bindings[1];
        this.mboundView1.setTag(null);
        this.textTitle = (TextView) bindings[0];
        this.textTitle.setTag(null);
        setRootTag(roots);
        // listeners
        mCallback9 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping any pending 0x1; nothing is lost because 0x2 alone
            // satisfies the 0x3 mask used in executeBindings.
            mDirtyFlags = 2L;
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
        // 13 is the id of the "model" variable
        if (13 == variableId) {
            setModel((SubscriptionGroup) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable SubscriptionGroup Model) {
        // Registers the model in slot 0, so its change notifications reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public SubscriptionGroup getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((SubscriptionGroup) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(SubscriptionGroup Model, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                // Only a whole-object change (field id 0) marks the model dirty. Any specific
                // property id returns false and causes no rebind.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int modelShowAddButtonVisibleGone = 0;
        // Snapshots and clears the flags under the lock, so a change that arrives during binding
        // sets fresh bits and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscriptionGroup model = mModel;
        SubscriptionEntryAdapter modelSubscriptionEntryAdapter = null;
        boolean modelIsShowAddButton = false;

        // Runs on a model change or a full invalidation. A null model leaves the flag false and
        // the adapter null, which hides the button and empties the list.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                modelIsShowAddButton = model.isShowAddButton();
                modelSubscriptionEntryAdapter = model.getSubscriptionEntryAdapter();
            }
            if (modelIsShowAddButton) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
            // For example, isShowAddButton true gives VISIBLE to both button and divider, and
            // false gives GONE to both.
            modelShowAddButtonVisibleGone = modelIsShowAddButton ? View.VISIBLE : View.GONE;
        }
        // The click listener never changes, so it is attached only on full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            this.buttonAdd.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.buttonAdd.setVisibility(modelShowAddButtonVisibleGone);
            this.dividerButtonAdd.setVisibility(modelShowAddButtonVisibleGone);
            this.mboundView1.setAdapter(modelSubscriptionEntryAdapter);
            // The same adapter object also receives the list's item clicks.
            this.mboundView1.setOnItemClickListener(modelSubscriptionEntryAdapter);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // model
        SubscriptionGroup model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;


        // Reads mModel into a local once, so a concurrent setModel cannot swap the model between
        // the null check and the onAddClick call.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            model.onAddClick();
        }
    }

    @NonNull
    public static HafViewSubscriptionGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the library's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewSubscriptionGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewSubscriptionGroupBinding) DataBindingUtil.<HafViewSubscriptionGroupBinding>inflate(inflater, R.layout.haf_view_subscription_group,
                root, attachToRoot, bindingComponent);
    }

}
