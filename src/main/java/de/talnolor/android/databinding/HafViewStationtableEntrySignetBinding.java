/*
 * Binds a single ProductSignetView, which is also the layout's root, to an
 * UngroupedEntryViewModel. executeBindings reads the entry LiveData, observes it in slot 0 and
 * passes its current product to the view, and it reads the signet minimum width as a plain value.
 * Dirty bits shared under the instance lock decide what is refreshed: an entry emission (0x1)
 * updates only the product, while a new model (0x2) or invalidateAll (0x4) updates both the
 * product and the minimum width. The width is not observed, so it changes on screen only after
 * setModel or invalidateAll.
 */
package de.talnolor.android.databinding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.location.stationtable.entries.UngroupedEntryViewModel;
import de.talnolor.ui.view.ProductSignetView;

public class HafViewStationtableEntrySignetBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ProductSignetView textLineName;
    // variables
    @Nullable
    private UngroupedEntryViewModel mModel;
    // dirty flags
    private long mDirtyFlags = -1L;

    public HafViewStationtableEntrySignetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field: the entry LiveData in slot 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // The only mapped view is the root itself.
        this.textLineName = (ProductSignetView) bindings[0];
        this.textLineName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies in both masks, 0x7 and 0x6, so the product and the width are both
                // refreshed.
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
        // 13 is the id of the "model" variable
        if (13 == variableId) {
            setModel((UngroupedEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable UngroupedEntryViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 also lies in both masks, so a new model re-registers the entry observer and
            // re-reads the width.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public UngroupedEntryViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot and holds a LiveData of Product3.
                return onChangeModelEntry((LiveData<de.talnolor.data.Product3>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelEntry(LiveData<de.talnolor.data.Product3> ModelEntry, int fieldId) {
        // fieldId 0 sets the entry bit 0x1, and returning true makes the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    // Methods
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock, so an emission during this pass is kept for the next one.
            mDirtyFlags = 0;
        }
        int modelGetSignetMinWidth = 0;
        android.arch.lifecycle.LiveData<de.talnolor.data.Product3> modelEntry = null;
        de.talnolor.data.Product3 modelEntryGetValue = null;
        de.talnolor.location.stationtable.entries.UngroupedEntryViewModel model = mModel;

        if ((dirtyFlags & 0x7L) != 0) {


                // A null model leaves the entry null, so the observer is dropped and the view gets
                // a null product.
                if (model != null) {
                    // read model.entry
                    modelEntry = model.getEntry();
                }

                // Runs on every pass, because any dirty bit falls within 0x7, and moves the
                // observer to the current model's LiveData.
                updateLiveDataRegistration(0, modelEntry);


                if ((dirtyFlags & 0x7L) != 0) {
                    if (modelEntry != null) {
                        // read model.entry.getValue()
                        modelEntryGetValue = modelEntry.getValue();
                    }
                }
                // Example: an entry emission gives bits 0x1, and 0x1 & 0x6 is 0, so the width is
                // neither read nor reset; a new model gives 0x2 & 0x6 = 0x2, so the width is read.
                if ((dirtyFlags & 0x6L) != 0) {
                    if (model != null) {
                        // read model.signetMinWidth
                        modelGetSignetMinWidth = model.getSignetMinWidth();
                    }
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null model the width keeps its default of 0, so the minimum width is set to
            // 0.
            this.textLineName.setMinimumWidth(modelGetSignetMinWidth);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The product is the LiveData's value at this moment, or null if the model, the
            // LiveData or the value is missing.
            this.textLineName.setProduct(modelEntryGetValue);
        }
    }

    @NonNull
    public static HafViewStationtableEntrySignetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntrySignetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewStationtableEntrySignetBinding)DataBindingUtil.<HafViewStationtableEntrySignetBinding>inflate(inflater, co.tallato.R.layout.haf_view_stationtable_entry_signet, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewStationtableEntrySignetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntrySignetBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and wraps the root through
        // bind.
        return bind(inflater.inflate(co.tallato.R.layout.haf_view_stationtable_entry_signet, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewStationtableEntrySignetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntrySignetBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, or no tag, throws a RuntimeException, so bind works only on a root
        // inflated from this layout.
        if (!"layout/haf_view_stationtable_entry_signet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewStationtableEntrySignetBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model.entry
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
