/*
 * Binds a grouped station-table row to a GroupedEntryViewModel whose clickable flag, wrapped entry
 * model and divider flag are LiveData. executeBindings reads the model, observes those three
 * LiveData in slots 0 to 2, and sets the wrapped model on the StationTableEntryGroupedView, a
 * click listener with its clickable state on that view, and a visibility on the divider. When an
 * observed LiveData emits, onFieldChange sets its own dirty bit, so the next pass refreshes only
 * the view that depends on it. A new model or invalidateAll refreshes all three, and the dirty
 * bits are shared under the instance lock between these callbacks and the binding pass.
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
import android.widget.LinearLayout;

import de.talnolor.location.stationtable.entries.GroupedEntryViewModel;
import de.talnolor.ui.stationtable.view.StationTableEntryGroupedView;

public class HafViewStationtableEntryGroupedViewBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout groupedLayout;
    @NonNull
    private final StationTableEntryGroupedView groupedView;
    @NonNull
    private final View dividerView;
    // variables
    @Nullable
    private GroupedEntryViewModel mModel;
    // listeners
    private OnClickListenerImpl modelClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public HafViewStationtableEntryGroupedViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observed fields, matching the registration slots 0, 1 and 2 used in
        // executeBindings and the cases in onFieldChange.
        super(bindingComponent, root, 3);
        // Position 0 is the root LinearLayout, 1 the grouped view and 2 the divider.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.groupedLayout = (LinearLayout) bindings[0];
        this.groupedLayout.setTag(null);
        this.groupedView = (StationTableEntryGroupedView) bindings[1];
        this.groupedView.setTag(null);
        this.dividerView = (View) bindings[2];
        this.dividerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 lies inside every mask tested in executeBindings, so all three views
                // are refreshed.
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
        boolean variableSet = true;
        // 13 is the id of the "model" variable
        if (13 == variableId) {
            setModel((GroupedEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable GroupedEntryViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x8 also lies in each of the three masks, so a new model re-reads all three
            // LiveData and moves their observers.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public GroupedEntryViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so the cast in each case
        // must match the LiveData registered in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeModelClickable((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeModelWrappedModel((LiveData<de.talnolor.list.model.WrappedEntryModel>) object, fieldId);
            case 2 :
                return onChangeModelShowDivider((android.arch.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelClickable(LiveData<Boolean> ModelClickable, int fieldId) {
        // Only fieldId 0 is handled, and returning true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelWrappedModel(LiveData<de.talnolor.list.model.WrappedEntryModel> ModelWrappedModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets the wrapped-model bit, which only the 0x1a mask picks up.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelShowDivider(android.arch.lifecycle.MutableLiveData<Boolean> ModelShowDivider, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets the divider bit; only the 0x1c mask reacts to it, so only the divider's
                    // visibility is refreshed.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    // Listener Stubs
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private GroupedEntryViewModel value;
        public OnClickListenerImpl setValue(GroupedEntryViewModel value) {
            this.value = value;
            // Returns null for a null model so that no listener is installed, while this instance
            // is still kept for reuse.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click and the clicked view to the model's onClick.
            this.value.onClick(view);
        }
    }

    // Methods
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a LiveData change during this pass sets a
            // fresh bit and causes another pass.
            mDirtyFlags = 0;
        }
        android.arch.lifecycle.MutableLiveData<Boolean> modelShowDivider = null;
        int androidVisibility = 0;
        OnClickListenerImpl modelModelClickListener = null;
        android.arch.lifecycle.LiveData<de.talnolor.list.model.WrappedEntryModel> modelWrappedModel = null;
        java.lang.Boolean modelShowDividerGetValue = null;
        boolean androidVisibilityBoolean = false;
        boolean modelClickableGetValue = false;
        android.arch.lifecycle.LiveData<java.lang.Boolean> modelClickable = null;
        de.talnolor.list.model.WrappedEntryModel modelWrappedModelGetValue = null;
        de.talnolor.location.stationtable.entries.GroupedEntryViewModel model = mModel;

        // 0x1f covers bits 0 to 4, so any change enters here; each inner mask joins one LiveData
        // bit with the model bit 0x8 and the full bit 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {


                // 0x19 is the clickable bit 0x1 plus the model bit 0x8 plus the full-refresh bit
                // 0x10.
                if ((dirtyFlags & 0x19L) != 0) {
                    if (model != null) {
                        // read model.onClick
                        if (modelClickListener == null) {
                            modelClickListener = new OnClickListenerImpl();
                        }
                        // For a non-null model, setValue returns this same listener.
                        modelModelClickListener = modelClickListener.setValue(model);
                        // read model.clickable
                        modelClickable = model.isClickable();
                    }
                    // Moves the slot 0 observer to this LiveData; with a null model, null is
                    // passed and the slot stops observing, and safeUnbox then turns the missing
                    // value into false.
                    updateLiveDataRegistration(0, modelClickable);

                    // read android.databinding.ViewDataBinding.safeUnbox(model.clickable.getValue())
                    modelClickableGetValue = android.databinding.ViewDataBinding.safeUnbox(modelClickable != null ? modelClickable.getValue() : null);
                }

                // 0x1a is the wrapped-model bit 0x2 plus the model and full-refresh bits.
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (model != null) {
                        // read model.wrappedModel
                        modelWrappedModel = model.getWrappedModel();
                    }
                    // Registered in slot 1; with a null model or LiveData the value stays null,
                    // and the grouped view is given null.
                    updateLiveDataRegistration(1, modelWrappedModel);

                    if (modelWrappedModel != null) {
                        // read model.wrappedModel.getValue()
                        modelWrappedModelGetValue = modelWrappedModel.getValue();
                    }
                }

                // 0x1c is the divider bit 0x4 plus the model and full-refresh bits. The flag
                // passes through safeUnbox, so a missing model, LiveData or value gives false and
                // GONE, while true gives VISIBLE.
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

                        // read android.databinding.ViewDataBinding.safeUnbox(model.showDivider.getValue())
                        androidVisibilityBoolean = android.databinding.ViewDataBinding.safeUnbox(modelShowDividerGetValue);
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(androidVisibilityBoolean) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // read android.databinding.ViewDataBinding.safeUnbox(model.showDivider.getValue()) ? View.VISIBLE : View.GONE
                        androidVisibility = ((androidVisibilityBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.groupedView.setViewModel(modelWrappedModelGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The adapter receives both the listener and the clickable flag; with a null model the
            // listener is null and the flag is false.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.groupedView, modelModelClickListener, modelClickableGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // GONE rather than INVISIBLE, so a hidden divider takes up no space in the row.
            this.dividerView.setVisibility(androidVisibility);
        }
    }
    @NonNull
    public static HafViewStationtableEntryGroupedViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntryGroupedViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewStationtableEntryGroupedViewBinding)DataBindingUtil.<HafViewStationtableEntryGroupedViewBinding>inflate(inflater, co.tallato.R.layout.haf_view_stationtable_entry_grouped_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewStationtableEntryGroupedViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntryGroupedViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and wraps the root through
        // bind.
        return bind(inflater.inflate(co.tallato.R.layout.haf_view_stationtable_entry_grouped_view, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewStationtableEntryGroupedViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntryGroupedViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, including null, throws a
        // RuntimeException.
        if (!"layout/haf_view_stationtable_entry_grouped_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewStationtableEntryGroupedViewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model.clickable
        flag 1 (0x2L): model.wrappedModel
        flag 2 (0x4L): model.showDivider
        flag 3 (0x8L): model
        flag 4 (0x10L): null
        flag 5 (0x20L): androidVisibility (divider hidden)
        flag 6 (0x40L): androidVisibility (divider shown)
    flag mapping end*/
}
