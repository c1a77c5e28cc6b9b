/*
 * Holds a FrameLayout with two included page bindings and decides which one is visible from one
 * NavigateItemViewModel. setModel registers the model for change notifications and marks 0x1;
 * onChangeModel turns a whole-object change into 0x1 and field 79 into 0x2. executeBindings hands
 * the model to both included bindings only for 0x1 or the full-rebind bit 0x4, toggles their root
 * visibility for any of the three bits, and then runs each child's pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each reach into both children as well,
 * so parent and children are rebound together.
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
 * Binds one page of the kids navigation: the expanded and the not expanded form of the page are
 * both included and get the model; the model's expanded state shows one of them. Dirty bits: 0x1
 * model, 0x2 field 79 (expanded), 0x4 full rebind.
 */
public class HafKidsNavigatePageBinding extends ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: index 0 for the root and 1 and 2 for the two includes.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        // Both includes sit inside view 0, and their bindings land at indexes 1 and 2 in the order
        // of the two layout names.
        sIncludes.setIncludes(0,
            new String[] {"haf_kids_navigate_page_expanded", "haf_kids_navigate_page_not_expanded"},
            new int[] {1, 2},
            new int[] {R.layout.haf_kids_navigate_page_expanded,
                R.layout.haf_kids_navigate_page_not_expanded});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding mboundView01;
    @Nullable
    private final de.talnolor.android.databinding.HafKidsNavigatePageNotExpandedBinding mboundView02;
    // variables
    @Nullable
    private de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel mModel;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HafKidsNavigatePageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Fills three slots: the root view at 0 and the binding objects of the two included
        // layouts at 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding) bindings[1];
        // Records the included binding as contained in this one, whose pass drives it through
        // executeBindingsOn at the end.
        setContainedBinding(this.mboundView01);
        this.mboundView02 = (de.talnolor.android.databinding.HafKidsNavigatePageNotExpandedBinding) bindings[2];
        setContainedBinding(this.mboundView02);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops pending 0x1 and 0x2, which the full-rebind bit 0x4 covers.
                mDirtyFlags = 0x4L;
        }
        // Both children are invalidated too, so the coming pass rewrites their views as well as
        // the two visibility values.
        mboundView01.invalidateAll();
        mboundView02.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts, since this binding's pass is what runs it.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setModel((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model) {
        // Moves the observer in slot 0 to the new model, so its later notifications arrive in
        // onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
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
        // Both children get the owner as well, so bindings inside the included pages use the same
        // owner as this one.
        mboundView01.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model, int fieldId) {
        // Field 0 means all properties changed and sets 0x1, which also passes the model down
        // again; field 79 sets only 0x2 and so only updates visibility; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reads and clears the bits in one locked step; notifications during the pass set
            // fresh bits for a later pass.
            mDirtyFlags = 0;
        }
        boolean modelIsExpanded = false;
        int modelIsExpandedViewVISIBLEViewGONE = 0;
        int modelIsExpandedViewGONEViewVISIBLE = 0;
        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;

        if ((dirtyFlags & 0x7L) != 0) {



                // A null model reads as not expanded, so the not expanded page is shown.
                if (model != null) {
                    // read model.isExpanded()
                    modelIsExpanded = model.isExpanded();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(modelIsExpanded) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read model.isExpanded() ? View.VISIBLE : View.GONE
                modelIsExpandedViewVISIBLEViewGONE = ((modelIsExpanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.isExpanded() ? View.GONE : View.VISIBLE
                modelIsExpandedViewGONEViewVISIBLE = ((modelIsExpanded) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            this.mboundView01.setModel(model);
            this.mboundView02.setModel(model);
        }
        // Any of the three bits lands here. Example: field 79 fires with isExpanded() true, so
        // dirty is 0x2; the expanded root becomes VISIBLE and the other GONE, and since 0x2 & 0x5
        // is 0 the children keep their model.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            this.mboundView01.getRoot().setVisibility(modelIsExpandedViewVISIBLEViewGONE);
            // Exactly one of the two roots is VISIBLE after any pass that reaches this block, as
            // both values come from the same flag in opposite order.
            this.mboundView02.getRoot().setVisibility(modelIsExpandedViewGONEViewVISIBLE);
        }
        // Runs after setModel and visibility, so each child's own pass already sees the model just
        // handed to it.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView02);
    }
    // Listener Stub Implementations
    // callback impls
    @NonNull
    public static HafKidsNavigatePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsNavigatePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafKidsNavigatePageBinding>inflate(inflater, R.layout.haf_kids_navigate_page, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafKidsNavigatePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsNavigatePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.haf_kids_navigate_page, null, false), bindingComponent);
    }
    @NonNull
    public static HafKidsNavigatePageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsNavigatePageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's root tag throws rather than having its includes read from
        // the wrong slots.
        if (!"layout/haf_kids_navigate_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafKidsNavigatePageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.isExpanded()
        flag 2 (0x4L): null
        flag 3 (0x8L): model.isExpanded() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): model.isExpanded() ? View.VISIBLE : View.GONE
        flag 5 (0x20L): model.isExpanded() ? View.GONE : View.VISIBLE
        flag 6 (0x40L): model.isExpanded() ? View.GONE : View.VISIBLE
    flag mapping end*/
    //end
}
