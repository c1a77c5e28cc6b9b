/*
 * Binds an UngroupedEntryViewModel to a station table row. The row has a LinearLayout root, a
 * divider view and an included content layout with its own binding. Setting the model, or a change
 * in any of its three observed LiveData values, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then reads the model and writes click handling, the content description, divider
 * visibility and the model itself into the views and the included binding. The included binding is
 * invalidated, given the lifecycle owner and executed along with this one, so the two stay in
 * step.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.R;

public class HafViewStationtableEntryUngroupedBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Declares one include inside the root (index 0) whose binding lands in slot 2 of the
        // bindings array, where the constructor reads mContentBinding.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"haf_view_stationtable_entry_content"},
            new int[] {2},
            new int[] {R.layout.haf_view_stationtable_entry_content});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    @NonNull
    private final android.view.View mDivider;
    /**
     * Filled from slot 2 by mapBindings. The methods below call it without a null check, so the
     * row layout must contain the include.
     */
    @Nullable
    private final de.talnolor.android.databinding.HafViewStationtableEntryContentBinding mContentBinding;
    // variables
    private OnClickListenerImpl mModelOnClickAndroidViewViewOnClickListener;
    @Nullable
    private de.talnolor.location.stationtable.entries.UngroupedEntryViewModel mModel;

    public HafViewStationtableEntryUngroupedBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        // Walks the view tree once and returns the tagged root, divider and included binding in
        // slots 0, 1 and 2. The argument 3 is the slot count and must cover the highest slot used.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        // The mapping tags are cleared once read, and setRootTag below ties the root view back to
        // this binding.
        this.mRootLayout.setTag(null);
        this.mDivider = (android.view.View) bindings[1];
        this.mDivider.setTag(null);
        this.mContentBinding = (de.talnolor.android.databinding.HafViewStationtableEntryContentBinding) bindings[2];
        setContainedBinding(this.mContentBinding);
        setRootTag(root);
        // Marks everything dirty so the first binding pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x10, and every mask in executeBindings (0x19, 0x1a, 0x18, 0x1c)
                // contains it, so this one bit makes all blocks run.
                mDirtyFlags = 0x10L;
        }
        // The included binding keeps its own dirty bits, so it has to be invalidated separately.
        mContentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if either this binding or the included one still has dirty bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mContentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the only id this binding accepts. Any other id returns false, so the caller can
        // tell the variable was not taken.
        if (13 == variableId) {
            setModel((de.talnolor.location.stationtable.entries.UngroupedEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and sets bit 0x8, which is in every model-dependent mask, so the next pass
     * rereads all three LiveData fields and passes the model on to the included binding. The model
     * itself is not registered for callbacks; only its LiveData fields are, in executeBindings.
     */
    public void setModel(@Nullable de.talnolor.location.stationtable.entries.UngroupedEntryViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.location.stationtable.entries.UngroupedEntryViewModel getModel() {
        return mModel;
    }

    /**
     * LiveData fields are only observed while a lifecycle owner is set, so the owner is passed on
     * to the included binding too.
     */
    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mContentBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a LiveData change by the slot number given to updateLiveDataRegistration: 0 is
        // clickable, 1 is contentDescription and 2 is showDivider. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelClickable((android.arch.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeModelContentDescription((android.arch.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelShowDivider((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelClickable(android.arch.lifecycle.LiveData<java.lang.Boolean> Model, int fieldId) {
        // Only field id 0 marks bit 0x1. Any other id is ignored and reports no change.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelContentDescription(android.arch.lifecycle.LiveData<java.lang.String> Model, int fieldId) {
        // Same pattern, marking bit 0x2 for contentDescription.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelShowDivider(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> Model, int fieldId) {
        // Same pattern, marking bit 0x4 for showDivider.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelShowDividerViewVISIBLEViewGONE = 0;
        boolean modelClickableGetValue = false;
        java.lang.String modelContentDescriptionGetValue = null;
        java.lang.Boolean modelShowDividerGetValue = null;
        android.arch.lifecycle.LiveData<java.lang.Boolean> modelClickable = null;
        de.talnolor.location.stationtable.entries.UngroupedEntryViewModel model = mModel;
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> modelShowDivider = null;
        android.arch.lifecycle.LiveData<java.lang.String> modelContentDescription = null;
        OnClickListenerImpl modelOnClickAndroidViewViewOnClickListener = null;

        // 0x19 = 0x10 | 0x8 | 0x1, so this block runs on full invalidation, a new model or a
        // clickable change. Example: if only clickable changed, dirtyFlags is 0x1, so this block
        // runs and the description and divider blocks are skipped.
        if ((dirtyFlags & 0x19L) != 0) {

                // With a null model the LiveData and the listener both stay null, so the root ends
                // up with no listener and clickable false.
                if (model != null) {
                    // read model.clickable
                    modelClickable = model.isClickable();
                    // read Model.onClick(android.view.View)
                    modelOnClickAndroidViewViewOnClickListener = (((mModelOnClickAndroidViewViewOnClickListener == null) ? (mModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickAndroidViewViewOnClickListener).setValue(model));
                }
                // Slot 0 must match case 0 in onFieldChange. Registering again on each pass
                // follows a model whose clickable LiveData instance has been replaced.
                updateLiveDataRegistration(0, modelClickable);


                // safeUnbox turns a null value into false, so the row is not clickable until the
                // LiveData holds true.
                if (modelClickable != null) {
                    // read model.clickable.getValue()
                    modelClickableGetValue = android.databinding.ViewDataBinding.safeUnbox(modelClickable.getValue());
                }
        }
        // 0x1a = 0x10 | 0x8 | 0x2: full invalidation, a new model or a contentDescription change.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (model != null) {
                    // read model.contentDescription
                    modelContentDescription = model.getContentDescription();
                }
                updateLiveDataRegistration(1, modelContentDescription);


                // A null LiveData or a null value leaves the description null, which clears any
                // earlier description on the root.
                if (modelContentDescription != null) {
                    // read model.contentDescription.getValue()
                    modelContentDescriptionGetValue = modelContentDescription.getValue();
                }
        }
        // 0x1c = 0x10 | 0x8 | 0x4: full invalidation, a new model or a showDivider change.
        if ((dirtyFlags & 0x1cL) != 0) {

                if (model != null) {
                    // read model.showDivider
                    modelShowDivider = model.getShowDivider();
                }
                updateLiveDataRegistration(2, modelShowDivider);


                if (modelShowDivider != null) {
                    // read model.showDivider.getValue()
                    modelShowDividerGetValue = modelShowDivider.getValue();
                }


                dirtyFlags |= (android.databinding.ViewDataBinding.safeUnbox(modelShowDividerGetValue)) ? 0x40L : (long) 0x20L;
            // True maps to 0 (View.VISIBLE); false or null maps to 8 (View.GONE). For example, a
            // null value unboxes to false and removes the divider from the layout.
            modelShowDividerViewVISIBLEViewGONE = (android.databinding.ViewDataBinding.safeUnbox(modelShowDividerGetValue)) ? 0x0 : (int)0x8;
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // ViewBindingAdapter.setOnClick sets the listener and applies the clickable flag
            // separately, so model.clickable decides clickability even when a listener is present.
            ViewBindingAdapter.setOnClick(this.mRootLayout, modelOnClickAndroidViewViewOnClickListener, modelClickableGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Guards the call by platform level. Below 4, the root keeps whatever description it
            // had.
            if (getBuildSdkInt() >= 4) {
                this.mRootLayout.setContentDescription(modelContentDescriptionGetValue);
            }
        }
        // 0x18 = 0x10 | 0x8. The included binding only needs the model reference, so a LiveData
        // change alone does not hand it the model again.
        if ((dirtyFlags & 0x18L) != 0) {

                this.mContentBinding.setModel(model);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mDivider.setVisibility(modelShowDividerViewVISIBLEViewGONE);
        }
        // Runs the included binding's pending work in this same pass, after it has received the
        // model above, so both layouts update together.
        executeBindingsOn(mContentBinding);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private de.talnolor.location.stationtable.entries.UngroupedEntryViewModel value;
        /**
         * Returns null for a null model, so the caller sets no listener at all.
         */
        public OnClickListenerImpl setValue(de.talnolor.location.stationtable.entries.UngroupedEntryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click to the model that was current at the last bind.
            value.onClick(view);
        }
    }
    // Static Methods
    @NonNull
    public static HafViewStationtableEntryUngroupedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableEntryUngroupedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when asked, and creates the
        // matching binding.
        return DataBindingUtil.<HafViewStationtableEntryUngroupedBinding>inflate(inflater, R.layout.haf_view_stationtable_entry_ungrouped, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewStationtableEntryUngroupedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableEntryUngroupedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds the result, which passes through the tag check in
        // bind.
        return bind(inflater.inflate(R.layout.haf_view_stationtable_entry_ungrouped, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewStationtableEntryUngroupedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableEntryUngroupedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. A view from any other layout fails here with
        // a RuntimeException that names the tag it had.
        if (!"layout/haf_view_stationtable_entry_ungrouped_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewStationtableEntryUngroupedBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.clickable
        flag 1 (0x2L): model.contentDescription
        flag 2 (0x4L): model.showDivider
        flag 3 (0x8L): model
        flag 4 (0x10L): null
        flag 5 (0x20L): model.showDivider is false
        flag 6 (0x40L): model.showDivider is true
    flag mapping end*/
}
