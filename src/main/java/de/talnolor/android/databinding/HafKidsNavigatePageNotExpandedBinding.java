/*
 * Binds a NavigateItemViewModel to the views of a navigation page layout and routes clicks on six
 * of those views back to the model. The constructor looks up every view once, creates the click
 * relays and marks everything dirty. setModel or setVariable then registers the model as an
 * observable and schedules a rebind. Property changes reported by the model arrive in
 * onFieldChange and onChangeModel, which only set bits in mDirtyFlags; executeBindings later takes
 * those bits and writes just the affected texts, images, product and visibilities into the views.
 * An included finish-button binding shares the model, lifecycle owner, invalidation and
 * pending-binding state with this one.
 */
package de.talnolor.android.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.data.Product2;

/**
 * Implements the click Listener interface so each of the six relay objects can call back into
 * _internalCallbackOnClick with its own fixed source id.
 */
public class HafKidsNavigatePageNotExpandedBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has nineteen slots: 0 to 14 hold views that carry binding expressions, 15
        // holds the included finish-button binding, and 16 to 18 hold views known only by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // The included layout sits inside the root view at slot 0, and its binding is stored at
        // slot 15, which the constructor reads into mboundView01.
        sIncludes.setIncludes(0, 
            new String[] {"haf_kids_navigate_button_finish"},
            new int[] {15},
            new int[] {de.talnolor.android.R.layout.haf_kids_navigate_button_finish});
        // Views that have an id but no binding expression; mapBindings places them at slots 16 to
        // 18 so they can still be exposed as public fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.talnolor.android.R.id.kidsapp_navigate_container_view, 16);
        sViewsWithIds.put(de.talnolor.android.R.id.kids_navigate_bottom_background, 17);
        sViewsWithIds.put(de.talnolor.android.R.id.kids_navigate_image_decor, 18);
    }
    // views
    @NonNull
    public final android.widget.TextView kidsNavigateAdditionalInfos;
    @NonNull
    public final android.widget.TextView kidsNavigateAdditionalStationInfo;
    @NonNull
    public final android.widget.TextView kidsNavigateAlternativesText;
    /**
     * Id-only view from slot 17; nothing in this binding writes to it, and the same holds for
     * kidsNavigateImageDecor at slot 18.
     */
    @NonNull
    public final android.view.View kidsNavigateBottomBackground;
    @NonNull
    public final android.widget.ImageView kidsNavigateButtonLeft;
    @NonNull
    public final android.widget.ImageView kidsNavigateButtonRight;
    @NonNull
    public final android.widget.TextView kidsNavigateDuration;
    @NonNull
    public final android.widget.ImageView kidsNavigateExpandIndicator;
    @NonNull
    public final android.widget.ImageView kidsNavigateHeaderIcon;
    @NonNull
    public final android.widget.ImageView kidsNavigateImageDecor;
    @NonNull
    public final android.widget.TextView kidsNavigateInstruction;
    @NonNull
    public final android.widget.TextView kidsNavigateStationName;
    @NonNull
    public final android.widget.Button kidsNavigateStopsButton;
    /**
     * Receives both a visibility and a Product2 from the model, each under its own dirty bit
     * (0x400 and 0x800), so one can change without the other being rewritten.
     */
    @NonNull
    public final de.talnolor.ui.view.ProductSignetView kidsNavigationHeaderSignet;
    /**
     * Root view of the layout (slot 0), which also hosts the included finish-button layout.
     */
    @NonNull
    public final android.widget.FrameLayout kidsappNavigateContainerFab;
    /**
     * Hidden with GONE whenever the model reports expanded, and shown otherwise, which is the
     * reverse of every other visibility in executeBindings.
     */
    @NonNull
    public final android.support.v4.widget.NestedScrollView kidsappNavigateContainerScrollView;
    /**
     * Looked up by id only (slot 16); no binding expression writes to it.
     */
    @NonNull
    public final android.support.constraint.ConstraintLayout kidsappNavigateContainerView;
    @NonNull
    public final android.widget.TextView signetText;
    /**
     * Child binding of the included finish-button layout. It receives the same model in
     * executeBindings and is invalidated, checked for pending work and given the lifecycle owner
     * together with this binding.
     */
    @Nullable
    private final de.talnolor.android.databinding.HafKidsNavigateButtonFinishBinding mboundView01;
    // variables
    @Nullable
    private de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel mModel;
    // dirty flags
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Click relays, one per clickable view; each forwards its fixed source id from 1 to 6 to
     * _internalCallbackOnClick, which picks the model method to call.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    /**
     * The 1 passed to super reserves a single observable registration slot, slot 0, which setModel
     * uses to watch the model.
     */
    public HafKidsNavigatePageNotExpandedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // mapBindings walks the inflated view tree and fills a 19-entry array using the slot
        // layout declared in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.kidsNavigateAdditionalInfos = (android.widget.TextView) bindings[11];
        // Each bound view's tag is cleared once its slot has been read; the id-only views at slots
        // 16 to 18 are not touched here.
        this.kidsNavigateAdditionalInfos.setTag(null);
        this.kidsNavigateAdditionalStationInfo = (android.widget.TextView) bindings[4];
        this.kidsNavigateAdditionalStationInfo.setTag(null);
        this.kidsNavigateAlternativesText = (android.widget.TextView) bindings[13];
        this.kidsNavigateAlternativesText.setTag(null);
        this.kidsNavigateBottomBackground = (android.view.View) bindings[17];
        this.kidsNavigateButtonLeft = (android.widget.ImageView) bindings[7];
        this.kidsNavigateButtonLeft.setTag(null);
        this.kidsNavigateButtonRight = (android.widget.ImageView) bindings[8];
        this.kidsNavigateButtonRight.setTag(null);
        this.kidsNavigateDuration = (android.widget.TextView) bindings[10];
        this.kidsNavigateDuration.setTag(null);
        this.kidsNavigateExpandIndicator = (android.widget.ImageView) bindings[12];
        this.kidsNavigateExpandIndicator.setTag(null);
        this.kidsNavigateHeaderIcon = (android.widget.ImageView) bindings[5];
        this.kidsNavigateHeaderIcon.setTag(null);
        this.kidsNavigateImageDecor = (android.widget.ImageView) bindings[18];
        this.kidsNavigateInstruction = (android.widget.TextView) bindings[2];
        this.kidsNavigateInstruction.setTag(null);
        this.kidsNavigateStationName = (android.widget.TextView) bindings[3];
        this.kidsNavigateStationName.setTag(null);
        this.kidsNavigateStopsButton = (android.widget.Button) bindings[9];
        this.kidsNavigateStopsButton.setTag(null);
        this.kidsNavigationHeaderSignet = (de.talnolor.ui.view.ProductSignetView) bindings[6];
        this.kidsNavigationHeaderSignet.setTag(null);
        this.kidsappNavigateContainerFab = (android.widget.FrameLayout) bindings[0];
        this.kidsappNavigateContainerFab.setTag(null);
        this.kidsappNavigateContainerScrollView = (android.support.v4.widget.NestedScrollView) bindings[1];
        this.kidsappNavigateContainerScrollView.setTag(null);
        this.kidsappNavigateContainerView = (android.support.constraint.ConstraintLayout) bindings[16];
        this.mboundView01 = (de.talnolor.android.databinding.HafKidsNavigateButtonFinishBinding) bindings[15];
        // Links the included binding to this one so its rebind requests are handled through this
        // binding.
        setContainedBinding(this.mboundView01);
        this.signetText = (android.widget.TextView) bindings[14];
        this.signetText.setTag(null);
        // Stores this binding on the root view, which is how DataBindingUtil.getBinding finds it
        // later.
        setRootTag(root);
        // listeners
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 5);
        // invalidateAll must run last, after every field and relay exists, because it calls into
        // mboundView01 and schedules the first executeBindings pass.
        invalidateAll();
    }

    /**
     * Assigns bit 0x100000, which every mask tested in executeBindings contains, so the next pass
     * rewrites every view; it is also the only bit under which the click relays are attached.
     * Plain assignment is enough because this bit already covers any smaller bits it overwrites.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100000L;
        }
        // The included binding is invalidated as well, so it also rebinds fully on the next pass.
        mboundView01.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work when either this binding or the included finish-button binding has
     * dirty bits. The flag check takes the same lock that setModel and onChangeModel hold while
     * they set bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 13 is accepted and routed to setModel; any other id returns false so the
     * caller knows the variable does not belong to this layout. A value that is not a
     * NavigateItemViewModel fails the cast with ClassCastException, while null is accepted and
     * clears the model.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Example: setVariable(13, vm) behaves exactly like setModel(vm) and returns true, while
        // setVariable(7, vm) changes nothing and returns false.
        if (13 == variableId) {
            setModel((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves the observable listener in slot 0 from the previous model to the
     * new one, so later property changes arrive through onFieldChange. Bit 0x1 is set next;
     * because every mask in executeBindings includes it, replacing the model rebinds all
     * model-driven views, though not the click relays, which read mModel only when clicked.
     */
    public void setModel(@Nullable de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change of variable 13 to anyone observing this binding itself.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel getModel() {
        return mModel;
    }

    /**
     * Passes the same owner on to the included binding so both observe with one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slot 0 is the only registration this binding makes, so every handled callback is a model
     * change; any other slot reports no change and triggers no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) object, fieldId);
        }
        return false;
    }
    // maps each changed property id of the model to its dirty flag
    private boolean onChangeModel(de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model, int fieldId) {
        // Each recognized id sets exactly one of bits 0x1 to 0x80000 and returns true, which lets
        // ViewDataBinding schedule a rebind; an unknown id returns false and leaves the flags
        // untouched. Id 0 sets 0x1, which every section of executeBindings tests, so a change
        // announced with id 0 refreshes the whole page.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 79) {
            // Example: id 79 sets 0x2, and in executeBindings only the mask 0x100003 includes that
            // bit, so just model.expanded is read again and only the scroll view's visibility is
            // rewritten.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 98) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
    // Unrecognized ids fall through to false. Bit 0x100000 is never set by this method; it comes
    // only from invalidateAll.
    return false;
    }

    /**
     * Bits 0x1 (model replaced or an id-0 change) and 0x100000 (full invalidation) appear in every
     * mask below, so either one makes every section run; otherwise a section runs only when the
     * bit of the property it reads is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a property change that lands while views are being
        // written sets fresh bits and is picked up by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so every section and the included binding see the
        // same instance even if mModel is replaced during the pass.
        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;
        // These defaults stay in place when the model is null or a section is skipped: texts,
        // drawable and product remain null and all flags remain false.
        CharSequence modelAdditionalText = null;
        CharSequence modelInstructionText = null;
        CharSequence modelStationButtonText = null;
        Product2 modelSignetProduct = null;
        CharSequence modelStationName = null;
        CharSequence modelAfterStationText = null;
        CharSequence modelAlternativeButtonSignets = null;
        Drawable modelMainImage = null;
        CharSequence modelDurationText = null;
        boolean modelIsAdditionalTextVisible = false;
        boolean modelIsAfterStationTextVisible = false;
        boolean modelIsDurationTextVisible = false;
        boolean modelIsPreviousPageAvailable = false;
        boolean modelIsNextPageAvailable = false;
        boolean modelIsMainImageVisible = false;
        boolean modelIsExpanded = false;
        boolean modelIsStationButtonVisible = false;
        boolean modelIsProductSignetVisible = false;
        boolean modelIsInstructionTextVisible = false;
        boolean modelIsAlternativeButtonVisible = false;
        boolean modelIsStationNameVisible = false;
        // The zeros here are never written to a view, because each value is assigned and applied
        // under the same mask. With a null model, additional text, duration, station button,
        // product signet and signet text become GONE. After-station text, page arrows, header
        // icon, instruction, alternatives text and station name become INVISIBLE, and the scroll
        // view stays VISIBLE because it inverts its flag.
        int additionalTextVisibility = 0;
        int afterStationTextVisibility = 0;
        int durationTextVisibility = 0;
        int previousPageVisibility = 0;
        int nextPageVisibility = 0;
        int mainImageVisibility = 0;
        int scrollViewVisibility = 0;
        int stationButtonVisibility = 0;
        int productSignetVisibility = 0;
        int instructionTextVisibility = 0;
        int alternativesTextVisibility = 0;
        int signetTextVisibility = 0;
        int stationNameVisibility = 0;

        // 0x1fffff covers bits 0 to 20, every bit that onChangeModel, setModel or invalidateAll
        // can set; when none of them is set, no getter is called at all.
        if ((dirtyFlags & 0x1fffffL) != 0) {
            // Each read below follows one pattern: its mask is 0x100000 plus 0x1 plus the
            // property's own bit, and the getter is skipped on a null model so the default
            // remains.
            if ((dirtyFlags & 0x110001L) != 0) {
                if (model != null) {
                    // model.additionalText
                    modelAdditionalText = model.getAdditionalText();
                }
            }
            if ((dirtyFlags & 0x100005L) != 0) {
                if (model != null) {
                    // model.instructionText
                    modelInstructionText = model.getInstructionText();
                }
            }
            if ((dirtyFlags & 0x120001L) != 0) {
                if (model != null) {
                    // model.additionalTextVisible
                    modelIsAdditionalTextVisible = model.isAdditionalTextVisible();
                }
                if ((dirtyFlags & 0x120001L) != 0) {
                    if (modelIsAdditionalTextVisible) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                // read model.additionalTextVisible ? View.VISIBLE : View.GONE
                additionalTextVisibility = ((modelIsAdditionalTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x100081L) != 0) {
                if (model != null) {
                    // model.afterStationTextVisible
                    modelIsAfterStationTextVisible = model.isAfterStationTextVisible();
                }
                if ((dirtyFlags & 0x100081L) != 0) {
                    if (modelIsAfterStationTextVisible) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // read model.afterStationTextVisible ? View.VISIBLE : View.INVISIBLE
                afterStationTextVisibility = ((modelIsAfterStationTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x101001L) != 0) {
                if (model != null) {
                    // model.stationButtonText
                    modelStationButtonText = model.getStationButtonText();
                }
            }
            if ((dirtyFlags & 0x100801L) != 0) {
                if (model != null) {
                    // model.signetProduct
                    modelSignetProduct = model.getSignetProduct();
                }
            }
            if ((dirtyFlags & 0x108001L) != 0) {
                if (model != null) {
                    // model.durationTextVisible
                    modelIsDurationTextVisible = model.isDurationTextVisible();
                }
                if ((dirtyFlags & 0x108001L) != 0) {
                    if (modelIsDurationTextVisible) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
                // read model.durationTextVisible ? View.VISIBLE : View.GONE
                durationTextVisibility = ((modelIsDurationTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The page arrows and the included binding's model share mask 0x100001, which has no
            // property bit of its own. They refresh only when the model is replaced, an id-0
            // change arrives, or everything is invalidated.
            if ((dirtyFlags & 0x100001L) != 0) {
                if (model != null) {
                    // model.previousPageAvailable
                    modelIsPreviousPageAvailable = model.isPreviousPageAvailable();
                    // model.nextPageAvailable
                    modelIsNextPageAvailable = model.isNextPageAvailable();
                }
                if ((dirtyFlags & 0x100001L) != 0) {
                    if (modelIsPreviousPageAvailable) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                if ((dirtyFlags & 0x100001L) != 0) {
                    if (modelIsNextPageAvailable) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }
                // read model.previousPageAvailable ? View.VISIBLE : View.INVISIBLE
                previousPageVisibility = ((modelIsPreviousPageAvailable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read model.nextPageAvailable ? View.VISIBLE : View.INVISIBLE
                nextPageVisibility = ((modelIsNextPageAvailable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x100201L) != 0) {
                if (model != null) {
                    // model.mainImageVisible
                    modelIsMainImageVisible = model.isMainImageVisible();
                }
                if ((dirtyFlags & 0x100201L) != 0) {
                    if (modelIsMainImageVisible) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                // read model.mainImageVisible ? View.VISIBLE : View.INVISIBLE
                mainImageVisibility = ((modelIsMainImageVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Inverted mapping: an expanded model hides the scroll view with GONE, a collapsed one
            // shows it. Bit 0x2 from onChangeModel feeds only this section.
            if ((dirtyFlags & 0x100003L) != 0) {
                if (model != null) {
                    // model.expanded
                    modelIsExpanded = model.isExpanded();
                }
                if ((dirtyFlags & 0x100003L) != 0) {
                    if (modelIsExpanded) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                // read model.expanded ? View.GONE : View.VISIBLE
                scrollViewVisibility = ((modelIsExpanded) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x102001L) != 0) {
                if (model != null) {
                    // model.stationButtonVisible
                    modelIsStationButtonVisible = model.isStationButtonVisible();
                }
                if ((dirtyFlags & 0x102001L) != 0) {
                    if (modelIsStationButtonVisible) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                // read model.stationButtonVisible ? View.VISIBLE : View.GONE
                stationButtonVisibility = ((modelIsStationButtonVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x100401L) != 0) {
                if (model != null) {
                    // model.productSignetVisible
                    modelIsProductSignetVisible = model.isProductSignetVisible();
                }
                if ((dirtyFlags & 0x100401L) != 0) {
                    if (modelIsProductSignetVisible) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                // read model.productSignetVisible ? View.VISIBLE : View.GONE
                productSignetVisibility = ((modelIsProductSignetVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x100011L) != 0) {
                if (model != null) {
                    // model.stationName
                    modelStationName = model.getStationName();
                }
            }
            if ((dirtyFlags & 0x100041L) != 0) {
                if (model != null) {
                    // model.afterStationText
                    modelAfterStationText = model.getAfterStationText();
                }
            }
            if ((dirtyFlags & 0x180001L) != 0) {
                if (model != null) {
                    // model.alternativeButtonSignets
                    modelAlternativeButtonSignets = model.getAlternativeButtonSignets();
                }
            }
            if ((dirtyFlags & 0x100009L) != 0) {
                if (model != null) {
                    // model.instructionTextVisible
                    modelIsInstructionTextVisible = model.isInstructionTextVisible();
                }
                if ((dirtyFlags & 0x100009L) != 0) {
                    if (modelIsInstructionTextVisible) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                // read model.instructionTextVisible ? View.VISIBLE : View.INVISIBLE
                instructionTextVisibility = ((modelIsInstructionTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // One flag drives two views with different hidden states: the alternatives text keeps
            // its space as INVISIBLE, while the signet text is removed from layout as GONE.
            if ((dirtyFlags & 0x140001L) != 0) {
                if (model != null) {
                    // model.alternativeButtonVisible
                    modelIsAlternativeButtonVisible = model.isAlternativeButtonVisible();
                }
                if ((dirtyFlags & 0x140001L) != 0) {
                    if (modelIsAlternativeButtonVisible) {
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x200000000L;
                    }
                }
                // read model.alternativeButtonVisible ? View.VISIBLE : View.INVISIBLE
                alternativesTextVisibility = ((modelIsAlternativeButtonVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read model.alternativeButtonVisible ? View.VISIBLE : View.GONE
                signetTextVisibility = ((modelIsAlternativeButtonVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x100021L) != 0) {
                if (model != null) {
                    // model.stationNameVisible
                    modelIsStationNameVisible = model.isStationNameVisible();
                }
                if ((dirtyFlags & 0x100021L) != 0) {
                    if (modelIsStationNameVisible) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }
                // read model.stationNameVisible ? View.VISIBLE : View.INVISIBLE
                stationNameVisibility = ((modelIsStationNameVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // The drawable is read under bit 0x100 while its visibility has the separate bit
            // 0x200, so the image and its visibility can update independently.
            if ((dirtyFlags & 0x100101L) != 0) {
                if (model != null) {
                    // model.mainImage
                    modelMainImage = model.getMainImage();
                }
            }
            if ((dirtyFlags & 0x104001L) != 0) {
                if (model != null) {
                    // model.durationText
                    modelDurationText = model.getDurationText();
                }
            }
        }

        // Writes each view only under the same mask that produced its value, so a skipped section
        // never pushes a default into a view.
        if ((dirtyFlags & 0x110001L) != 0) {
            TextViewBindingAdapter.setText(this.kidsNavigateAdditionalInfos, modelAdditionalText);
        }
        if ((dirtyFlags & 0x120001L) != 0) {
            this.kidsNavigateAdditionalInfos.setVisibility(additionalTextVisibility);
        }
        if ((dirtyFlags & 0x100041L) != 0) {
            TextViewBindingAdapter.setText(this.kidsNavigateAdditionalStationInfo, modelAfterStationText);
        }
        if ((dirtyFlags & 0x100081L) != 0) {
            this.kidsNavigateAdditionalStationInfo.setVisibility(afterStationTextVisibility);
        }
        // Relays are attached only under 0x100000, that is on the first pass and after
        // invalidateAll; each one reads mModel when clicked, so replacing the model needs no new
        // attachment.
        if ((dirtyFlags & 0x100000L) != 0) {
            this.kidsNavigateAlternativesText.setOnClickListener(mCallback5);
            this.kidsNavigateButtonLeft.setOnClickListener(mCallback1);
            this.kidsNavigateButtonRight.setOnClickListener(mCallback2);
            this.kidsNavigateExpandIndicator.setOnClickListener(mCallback4);
            this.kidsNavigateStopsButton.setOnClickListener(mCallback3);
            this.signetText.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x140001L) != 0) {
            this.kidsNavigateAlternativesText.setVisibility(alternativesTextVisibility);
            this.signetText.setVisibility(signetTextVisibility);
        }
        if ((dirtyFlags & 0x100001L) != 0) {
            this.kidsNavigateButtonLeft.setVisibility(previousPageVisibility);
            this.kidsNavigateButtonRight.setVisibility(nextPageVisibility);
            // The included finish-button binding gets the same local model here and is executed at
            // the end of this pass.
            this.mboundView01.setModel(model);
        }
        if ((dirtyFlags & 0x104001L) != 0) {
            TextViewBindingAdapter.setText(this.kidsNavigateDuration, modelDurationText);
        }
        if ((dirtyFlags & 0x108001L) != 0) {
            this.kidsNavigateDuration.setVisibility(durationTextVisibility);
        }
        if ((dirtyFlags & 0x100101L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.kidsNavigateHeaderIcon, modelMainImage);
        }
        if ((dirtyFlags & 0x100201L) != 0) {
            this.kidsNavigateHeaderIcon.setVisibility(mainImageVisibility);
        }
        if ((dirtyFlags & 0x100005L) != 0) {
            TextViewBindingAdapter.setText(this.kidsNavigateInstruction, modelInstructionText);
        }
        if ((dirtyFlags & 0x100009L) != 0) {
            this.kidsNavigateInstruction.setVisibility(instructionTextVisibility);
        }
        if ((dirtyFlags & 0x100011L) != 0) {
            TextViewBindingAdapter.setText(this.kidsNavigateStationName, modelStationName);
        }
        if ((dirtyFlags & 0x100021L) != 0) {
            this.kidsNavigateStationName.setVisibility(stationNameVisibility);
        }
        if ((dirtyFlags & 0x101001L) != 0) {
            TextViewBindingAdapter.setText(this.kidsNavigateStopsButton, modelStationButtonText);
        }
        if ((dirtyFlags & 0x102001L) != 0) {
            this.kidsNavigateStopsButton.setVisibility(stationButtonVisibility);
        }
        if ((dirtyFlags & 0x100401L) != 0) {
            this.kidsNavigationHeaderSignet.setVisibility(productSignetVisibility);
        }
        // A null model hands a null product to the signet view; the product and the visibility use
        // separate bits, 0x800 and 0x400.
        if ((dirtyFlags & 0x100801L) != 0) {
            this.kidsNavigationHeaderSignet.setProduct(modelSignetProduct);
        }
        if ((dirtyFlags & 0x100003L) != 0) {
            this.kidsappNavigateContainerScrollView.setVisibility(scrollViewVisibility);
        }
        if ((dirtyFlags & 0x180001L) != 0) {
            TextViewBindingAdapter.setText(this.signetText, modelAlternativeButtonSignets);
        }
        // Runs the child's pending bindings right away, after it has been given the model above,
        // so both layouts show the same state when this pass ends.
        executeBindingsOn(mboundView01);
    }

    /**
     * Called by the six relays with their source id. 1, the left arrow, calls
     * onPreviousPageClicked and 2, the right arrow, calls onNextPageClicked. 3, the stops button,
     * and 4, the expand indicator, both call onExpandClicked; 5, the alternatives text, and 6, the
     * signet text, both call onShowAlternativesClicked. A click while no model is set does
     * nothing, and an unknown id falls through the switch.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;

            switch(sourceId) {
                case 6: {
                    // model != null
                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        if (true) {
                            model.onShowAlternativesClicked();
                        }
                    }
                    break;
                }
                case 1: {
                    // model != null
                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        if (true) {
                            model.onPreviousPageClicked();
                        }
                    }
                    break;
                }
                case 3: {
                    // model != null
                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        if (true) {
                            model.onExpandClicked();
                        }
                    }
                    break;
                }
                case 4: {
                    // model != null
                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        if (true) {
                            model.onExpandClicked();
                        }
                    }
                    break;
                }
                case 2: {
                    // model != null
                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        if (true) {
                            model.onNextPageClicked();
                        }
                    }
                    break;
                }
                case 5: {
                    // model != null
                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        if (true) {
                            model.onShowAlternativesClicked();
                        }
                    }
                    break;
                }
            }
    }

    /**
     * Delegates with the process-wide default DataBindingComponent.
     */
    @NonNull
    public static HafKidsNavigatePageNotExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout into root, attaching only when attachToRoot is true, and
     * returns the binding it creates; the cast expects this layout id to produce this class.
     */
    @NonNull
    public static HafKidsNavigatePageNotExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafKidsNavigatePageNotExpandedBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, de.talnolor.android.R.layout.haf_kids_navigate_page_not_expanded, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafKidsNavigatePageNotExpandedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so layout params from a parent are not applied; the root view is
     * then checked and bound by bind.
     */
    @NonNull
    public static HafKidsNavigatePageNotExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(de.talnolor.android.R.layout.haf_kids_navigate_page_not_expanded, null, false), bindingComponent);
    }
    @NonNull
    public static HafKidsNavigatePageNotExpandedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not the layout marker string, throwing RuntimeException that
     * includes the actual tag; a view with a null tag also fails this check.
     */
    @NonNull
    public static HafKidsNavigatePageNotExpandedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/haf_kids_navigate_page_not_expanded_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafKidsNavigatePageNotExpandedBinding(bindingComponent, view);
    }
}
