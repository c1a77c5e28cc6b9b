/*
 * Binds one expanded navigation page to a NavigateItemViewModel and keeps its views in step with
 * the model's observable properties. Each property change notification sets one bit in a dirty
 * mask, and each call to setModel or invalidateAll sets a broader bit. executeBindings then takes
 * and clears the mask under a lock, reads only the getters whose bits are set, and pushes the
 * values into the matching views. Clicks on four views are sent through numbered callbacks to the
 * model. A nested finish-button binding receives the same model and is invalidated, checked, owned
 * and executed together with this one.
 */
package de.talnolor.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.ui.view.ProductSignetView;

/**
 * Also serves as the click listener target: each OnClickListener created in the constructor
 * carries a numeric source id and calls back into _internalCallbackOnClick with it.
 */
public class HafKidsNavigatePageExpandedBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout maps to 17 binding slots in all. Slot 13 holds the nested finish-button
        // layout, which is included inside the view at slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0,
            new String[] {"haf_kids_navigate_button_finish"},
            new int[] {13},
            new int[] {de.talnolor.android.R.layout.haf_kids_navigate_button_finish});
        // Views reached only by their resource id fill the last three slots, 14 to 16. No
        // expressions are bound to them, so the constructor leaves their tags unchanged.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.talnolor.android.R.id.kidsapp_navigate_container_view, 14);
        sViewsWithIds.put(de.talnolor.android.R.id.kids_navigate_image_decor, 15);
        sViewsWithIds.put(de.talnolor.android.R.id.kids_navigate_bottom_background, 16);
    }
    // views
    @NonNull
    public final TextView kidsNavigateAdditionalInfos;
    @NonNull
    public final View kidsNavigateBottomBackground;
    @NonNull
    public final ImageView kidsNavigateButtonLeft;
    @NonNull
    public final ImageView kidsNavigateButtonRight;
    @NonNull
    public final TextView kidsNavigateDuration;
    @NonNull
    public final ImageView kidsNavigateExpandIndicator;
    @NonNull
    public final ImageView kidsNavigateHeaderIcon;
    @NonNull
    public final ImageView kidsNavigateImageDecor;
    @NonNull
    public final TextView kidsNavigateInstruction;
    @NonNull
    public final TextView kidsNavigateStationName;
    @NonNull
    public final RecyclerView kidsNavigateStopList;
    @NonNull
    public final Button kidsNavigateStopsButton;
    @NonNull
    public final ProductSignetView kidsNavigationHeaderSignet;
    @NonNull
    public final FrameLayout kidsappNavigateContainerFab;
    @NonNull
    public final NestedScrollView kidsappNavigateContainerScrollView;
    @NonNull
    public final ConstraintLayout kidsappNavigateContainerView;
    /**
     * Binding of the included finish button. The constructor always assigns it, and invalidateAll,
     * hasPendingBindings, setLifecycleOwner and executeBindings all forward to it, so its state
     * follows this binding.
     */
    @Nullable
    private final de.talnolor.android.databinding.HafKidsNavigateButtonFinishBinding mboundView0;
    /**
     * Click handlers are created once in the constructor and attached when a full rebind runs.
     * Each one reads mModel at click time, so they never need re-attaching when the model changes.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;

    /**
     * Current model. It is null until setModel is called, and every read of it below checks for
     * null first.
     */
    @Nullable
    private de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel mModel;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Passing 1 to super reserves one observed local field, slot 0, for the model.
     * updateRegistration in setModel and the switch in onFieldChange both depend on that slot.
     */
    public HafKidsNavigatePageExpandedBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // mapBindings walks the inflated tree and fills the 17-slot array using the include and id
        // tables above. The casts below depend on each slot index matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.kidsNavigateAdditionalInfos = (android.widget.TextView) bindings[9];
        // Views with bound expressions carry a binding tag from inflation. Clearing it leaves the
        // tag free once the view has been mapped.
        this.kidsNavigateAdditionalInfos.setTag(null);
        this.kidsNavigateBottomBackground = (android.view.View) bindings[16];
        this.kidsNavigateButtonLeft = (android.widget.ImageView) bindings[11];
        this.kidsNavigateButtonLeft.setTag(null);
        this.kidsNavigateButtonRight = (android.widget.ImageView) bindings[12];
        this.kidsNavigateButtonRight.setTag(null);
        this.kidsNavigateDuration = (android.widget.TextView) bindings[8];
        this.kidsNavigateDuration.setTag(null);
        this.kidsNavigateExpandIndicator = (android.widget.ImageView) bindings[6];
        this.kidsNavigateExpandIndicator.setTag(null);
        this.kidsNavigateHeaderIcon = (android.widget.ImageView) bindings[4];
        this.kidsNavigateHeaderIcon.setTag(null);
        this.kidsNavigateImageDecor = (android.widget.ImageView) bindings[15];
        this.kidsNavigateInstruction = (android.widget.TextView) bindings[2];
        this.kidsNavigateInstruction.setTag(null);
        this.kidsNavigateStationName = (android.widget.TextView) bindings[3];
        this.kidsNavigateStationName.setTag(null);
        this.kidsNavigateStopList = (android.support.v7.widget.RecyclerView) bindings[10];
        this.kidsNavigateStopList.setTag(null);
        this.kidsNavigateStopsButton = (android.widget.Button) bindings[7];
        this.kidsNavigateStopsButton.setTag(null);
        this.kidsNavigationHeaderSignet = (de.talnolor.ui.view.ProductSignetView) bindings[5];
        this.kidsNavigationHeaderSignet.setTag(null);
        this.kidsappNavigateContainerFab = (android.widget.FrameLayout) bindings[0];
        this.kidsappNavigateContainerFab.setTag(null);
        this.kidsappNavigateContainerScrollView = (android.support.v4.widget.NestedScrollView) bindings[1];
        this.kidsappNavigateContainerScrollView.setTag(null);
        this.kidsappNavigateContainerView = (android.support.constraint.ConstraintLayout) bindings[14];
        this.mboundView0 = (de.talnolor.android.databinding.HafKidsNavigateButtonFinishBinding) bindings[13];
        // Registering the nested binding ties its lifecycle and rebinding to this one.
        setContainedBinding(this.mboundView0);
        // Marks the root view so that later bind lookups on the same view can find this binding.
        setRootTag(root);
        // listeners
        mCallback27 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Source ids are fixed: 1 is the expand indicator, 2 the stops button, 3 the left button
        // and 4 the right button. They become the cases in _internalCallbackOnClick.
        mCallback30 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback28 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback29 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // The field initializer sets every bit, but invalidateAll replaces that with 0x4000, so
        // the first pass runs as a full rebind and also attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4000 means "rebind everything". Every condition in executeBindings
                // includes this bit in its mask, so one pass refreshes every view and re-attaches
                // the listeners. Assigning instead of OR-ing discards the finer bits, which this
                // bit already covers.
                mDirtyFlags = 0x4000L;
        }
        // The nested binding is invalidated too; otherwise its views could stay stale after a full
        // refresh of this page.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // A non-zero mask means that some change has been recorded but not yet applied to the
        // views.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending for this page as well.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // model
        if (13 == variableId) {
            // Variable id 13 is the model. A cast failure here throws ClassCastException when the
            // variable is of another type, and any other id returns false so that the caller knows
            // it was not applied.
            setModel((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model) {
        // Moves the property-change observer from the old model to the new one in local slot 0.
        // After this, notifications from the new model reach onFieldChange, and the old model's
        // notifications are no longer tracked.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 stands for a replaced or wholly changed model. Each mask in executeBindings
            // includes it, so every model-driven view is refreshed.
            mDirtyFlags |= 0x1L;
        }
        // Announces a change to property 13 on this binding, so observers of the binding itself
        // learn that its model has changed.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel getModel() {
        return mModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same lifecycle owner so that its LiveData-style updates
        // follow the same lifecycle.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local slot 0 is registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Converts a property id into one dirty bit. Returning true tells the base class to schedule a
     * rebind, and returning false for an unknown id leaves the views alone. For example, a change
     * to stationName (id 83) sets 0x8, and the next pass then reruns only the parts whose masks
     * include 0x8, which is the station name text.
     */
    private boolean onChangeModel(de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model, int fieldId) {
        // Id 0 is the notification for all properties. It maps to the same bit as a model swap, so
        // every getter is read again.
        if (fieldId == 0) { // all properties
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 79) { // expanded
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 30) { // instructionText
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 83) { // stationName
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 89) { // mainImage
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 25) { // mainImageVisible
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 72) { // productSignetVisible
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 26) { // signetProduct
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 56) { // stationButtonText
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 78) { // stationButtonVisible
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 32) { // durationText
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 54) { // durationTextVisible
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 5) { // additionalText
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 39) { // additionalTextVisible
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared inside one lock. A change notified while this pass runs
        // sets fresh bits for the next pass instead of being lost by a late reset.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence modelAdditionalText = null;
        java.lang.CharSequence modelInstructionText = null;
        int modelDurationTextVisibleViewVISIBLEViewGONE = 0;
        int modelPreviousPageAvailableViewVISIBLEViewINVISIBLE = 0;
        boolean modelAdditionalTextVisible = false;
        boolean modelNextPageAvailable = false;
        int modelExpandedViewGONEViewVISIBLE = 0;
        int modelNextPageAvailableViewVISIBLEViewINVISIBLE = 0;
        boolean modelMainImageVisible = false;
        boolean modelIsExpanded = false;
        java.lang.CharSequence modelStationName = null;
        // The model is read once into a local, so the whole pass works on one consistent reference
        // even if setModel runs on another thread. A null model leaves each value at its default:
        // null text and drawable, false flags, and the visibility each false flag selects.
        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;
        int modelStationButtonVisibleViewVISIBLEViewGONE = 0;
        java.lang.CharSequence modelStationButtonText = null;
        de.talnolor.data.Product2 modelSignetProduct = null;
        android.graphics.drawable.Drawable modelMainImage = null;
        int modelAdditionalTextVisibleViewGONEViewVISIBLE = 0;
        boolean modelStationButtonVisible = false;
        java.lang.CharSequence modelDurationText = null;
        int modelMainImageVisibleViewGONEViewVISIBLE = 0;
        int modelProductSignetVisibleViewGONEViewVISIBLE = 0;
        boolean modelPreviousPageAvailable = false;
        boolean modelDurationTextVisible = false;
        boolean modelProductSignetVisible = false;
        boolean modelIsExpandedViewVISIBLEViewGONE = false;
        de.talnolor.ui.adapter.base.BaseDataBindingAdapter modelDetailsAdapter = null;

        // 0x7fff covers the 15 bits that can be recorded (0x1 to 0x4000). If none of them is set,
        // no getter is called, and only the nested binding is executed below.
        if ((dirtyFlags & 0x7fffL) != 0) {


            // Each mask is the property's own bit plus 0x1 and 0x4000. For example, 0x5001 is
            // 0x4000 plus 0x1000 plus 0x1, so additionalText is read again after a full rebind, a
            // model swap or a change to additionalText. It is not read again when only
            // durationText (0x400) changes.
            if ((dirtyFlags & 0x5001L) != 0) {
                    if (model != null) {
                        // read model.additionalText
                        modelAdditionalText = model.getAdditionalText();
                    }
            }
            if ((dirtyFlags & 0x4005L) != 0) {
                    if (model != null) {
                        // read model.instructionText
                        modelInstructionText = model.getInstructionText();
                    }
            }
            // Visibility flags are turned into View constants here. Hidden text uses GONE, so its
            // space collapses and the surrounding constraints reflow.
            if ((dirtyFlags & 0x6001L) != 0) {

                        if (model != null) {
                            // read model.isAdditionalTextVisible()
                            modelAdditionalTextVisible = model.isAdditionalTextVisible();
                        }
                    if((dirtyFlags & 0x6001L) != 0) {
                        if(modelAdditionalTextVisible) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                        // read model.isAdditionalTextVisible() ? View.VISIBLE : View.GONE
                        modelAdditionalTextVisibleViewGONEViewVISIBLE = ((modelAdditionalTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x4101L) != 0) {
                    if (model != null) {
                        // read model.stationButtonText
                        modelStationButtonText = model.getStationButtonText();
                    }
            }
            if ((dirtyFlags & 0x4081L) != 0) {
                    if (model != null) {
                        // read model.signetProduct
                        modelSignetProduct = model.getSignetProduct();
                    }
            }
            if ((dirtyFlags & 0x4801L) != 0) {

                        if (model != null) {
                            // read model.isDurationTextVisible()
                            modelDurationTextVisible = model.isDurationTextVisible();
                        }
                    if((dirtyFlags & 0x4801L) != 0) {
                        if(modelDurationTextVisible) {
                                dirtyFlags |= 0x40000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000L;
                        }
                    }
                        // read model.isDurationTextVisible() ? View.VISIBLE : View.GONE
                        modelDurationTextVisibleViewVISIBLEViewGONE = ((modelDurationTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x4401L) != 0) {
                    if (model != null) {
                        // read model.durationText
                        modelDurationText = model.getDurationText();
                    }
            }
            if ((dirtyFlags & 0x4009L) != 0) {
                    if (model != null) {
                        // read model.stationName
                        modelStationName = model.getStationName();
                    }
            }
            // A false isExpanded gives GONE. So the scroll view with the page details is shown
            // only while the model reports itself as expanded; with a null model, isExpanded stays
            // false and the details are hidden.
            if ((dirtyFlags & 0x4003L) != 0) {

                        if (model != null) {
                            // read model.isExpanded()
                            modelIsExpanded = model.isExpanded();
                        }


                    // read !model.isExpanded()
                    modelIsExpandedViewVISIBLEViewGONE = !modelIsExpanded;
                if((dirtyFlags & 0x4003L) != 0) {
                    if(modelIsExpandedViewVISIBLEViewGONE) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                    // read !model.isExpanded() ? View.GONE : View.VISIBLE
                    modelExpandedViewGONEViewVISIBLE = ((modelIsExpandedViewVISIBLEViewGONE) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x4201L) != 0) {

                        if (model != null) {
                            // read model.isStationButtonVisible()
                            modelStationButtonVisible = model.isStationButtonVisible();
                        }
                    if((dirtyFlags & 0x4201L) != 0) {
                        if(modelStationButtonVisible) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                        // read model.isStationButtonVisible() ? View.VISIBLE : View.GONE
                        modelStationButtonVisibleViewVISIBLEViewGONE = ((modelStationButtonVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x4041L) != 0) {

                        if (model != null) {
                            // read model.isProductSignetVisible()
                            modelProductSignetVisible = model.isProductSignetVisible();
                        }
                    if((dirtyFlags & 0x4041L) != 0) {
                        if(modelProductSignetVisible) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }
                    }
                        // read model.isProductSignetVisible() ? View.VISIBLE : View.GONE
                        modelProductSignetVisibleViewGONEViewVISIBLE = ((modelProductSignetVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x4011L) != 0) {
                    if (model != null) {
                        // read model.mainImage
                        modelMainImage = model.getMainImage();
                    }
            }
            if ((dirtyFlags & 0x4021L) != 0) {

                        if (model != null) {
                            // read model.isMainImageVisible()
                            modelMainImageVisible = model.isMainImageVisible();
                        }
                    if((dirtyFlags & 0x4021L) != 0) {
                        if(modelMainImageVisible) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                        // read model.isMainImageVisible() ? View.VISIBLE : View.GONE
                        modelMainImageVisibleViewGONEViewVISIBLE = ((modelMainImageVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // These three values have no bit of their own and are read only on a model swap or a
            // full rebind. A change to them alone does not reach these views until one of those
            // happens. Page arrows use INVISIBLE instead of GONE, so a hidden arrow still takes
            // its space and the layout does not shift.
            if ((dirtyFlags & 0x4001L) != 0) {

                        if (model != null) {
                            // read model.isPreviousPageAvailable()
                            modelPreviousPageAvailable = model.isPreviousPageAvailable();
                            // read model.getDetailsAdapter()
                            modelDetailsAdapter = model.getDetailsAdapter();
                            // read model.isNextPageAvailable()
                            modelNextPageAvailable = model.isNextPageAvailable();
                        }
                    if((dirtyFlags & 0x4001L) != 0) {
                        if(modelPreviousPageAvailable) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }

                    if((dirtyFlags & 0x4001L) != 0) {
                        if(modelNextPageAvailable) {
                                dirtyFlags |= 0x10000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000L;
                        }
                    }
                        // read model.isPreviousPageAvailable() ? View.VISIBLE : View.INVISIBLE
                        modelPreviousPageAvailableViewVISIBLEViewINVISIBLE = ((modelPreviousPageAvailable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                        // read model.isNextPageAvailable() ? View.VISIBLE : View.INVISIBLE
                        modelNextPageAvailableViewVISIBLEViewINVISIBLE = ((modelNextPageAvailable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // The write phase reuses each mask from the read phase. A view is updated only when the
        // value feeding it was read again in this pass.
        if ((dirtyFlags & 0x5001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.kidsNavigateAdditionalInfos, modelAdditionalText);
        }
        if ((dirtyFlags & 0x6001L) != 0) {

            this.kidsNavigateAdditionalInfos.setVisibility(modelAdditionalTextVisibleViewGONEViewVISIBLE);
        }
        // Listeners are attached only on a full rebind, which the constructor always triggers
        // through invalidateAll.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.kidsNavigateButtonLeft.setOnClickListener(mCallback29);
            this.kidsNavigateButtonRight.setOnClickListener(mCallback30);
            this.kidsNavigateExpandIndicator.setOnClickListener(mCallback27);
            this.kidsNavigateStopsButton.setOnClickListener(mCallback28);
        }
        if ((dirtyFlags & 0x4401L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.kidsNavigateDuration, modelDurationText);
        }
        if ((dirtyFlags & 0x4801L) != 0) {

            this.kidsNavigateDuration.setVisibility(modelDurationTextVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4011L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.kidsNavigateHeaderIcon, modelMainImage);
        }
        if ((dirtyFlags & 0x4021L) != 0) {

            this.kidsNavigateHeaderIcon.setVisibility(modelMainImageVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x4005L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.kidsNavigateInstruction, modelInstructionText);
        }
        if ((dirtyFlags & 0x4009L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.kidsNavigateStationName, modelStationName);
        }
        if ((dirtyFlags & 0x4001L) != 0) {

            this.kidsNavigateButtonLeft.setVisibility(modelPreviousPageAvailableViewVISIBLEViewINVISIBLE);
            this.kidsNavigateButtonRight.setVisibility(modelNextPageAvailableViewVISIBLEViewINVISIBLE);
            this.kidsNavigateStopList.setAdapter(modelDetailsAdapter);
            // The finish button receives the model under the same mask that sets the page arrows
            // and adapter. A model swap therefore reaches the nested binding in the same pass.
            this.mboundView0.setModel(model);
        }
        if ((dirtyFlags & 0x4101L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.kidsNavigateStopsButton, modelStationButtonText);
        }
        if ((dirtyFlags & 0x4201L) != 0) {

            this.kidsNavigateStopsButton.setVisibility(modelStationButtonVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4041L) != 0) {

            this.kidsNavigationHeaderSignet.setVisibility(modelProductSignetVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x4081L) != 0) {

            this.kidsNavigationHeaderSignet.setProduct(modelSignetProduct);
        }
        // Mask 0x4003 combines the expanded bit with the model and full-rebind bits, so toggling
        // expanded changes only the scroll view's visibility.
        if ((dirtyFlags & 0x4003L) != 0) {

            this.kidsappNavigateContainerScrollView.setVisibility(modelExpandedViewGONEViewVISIBLE);
        }
        // Runs the nested binding last, after its model has been set above, so its views reflect
        // the current model in this same pass.
        executeBindingsOn(mboundView0);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model
        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // Both the expand indicator (1) and the stops button (2) go to onExpandClicked. The left
        // (3) and right (4) arrows page backward and forward. Each case checks the model captured
        // at click time, so a click while no model is set does nothing.
        switch(sourceId) {
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onExpandClicked();
                }
                break;
            }
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onExpandClicked();
                }
                break;
            }
            case 3: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onPreviousPageClicked();
                }
                break;
            }
            case 4: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onNextPageClicked();
                }
                break;
            }
        }
    }
    /**
     * Uses the default DataBindingComponent. Passing a ViewGroup lets the layout parameters come
     * from the parent even when attachToRoot is false.
     */
    @NonNull
    public static de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the page layout, creates this binding through the layout's
        // binding mapper and casts the result back to this type.
        return (de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding)android.databinding.DataBindingUtil.<de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding>inflate(inflater, de.talnolor.android.R.layout.haf_kids_navigate_page_expanded, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent, so layout parameters on the root element are not resolved
        // against any container.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passing a null parent and false gives a detached root, which bind then checks and wraps.
        return bind(inflater.inflate(de.talnolor.android.R.layout.haf_kids_navigate_page_expanded, null, false), bindingComponent);
    }
    @NonNull
    public static de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding bind(@NonNull android.view.View view) {
        // Shortcut for binding an existing view with the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's binding tag. A view from another layout, or one
        // without the tag, fails here before any slot is cast.
        if (!"layout/haf_kids_navigate_page_expanded_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding(bindingComponent, view);
    }
}
