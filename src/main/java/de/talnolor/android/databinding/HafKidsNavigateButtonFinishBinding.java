/*
 * Shows or hides a finish button from a NavigateItemViewModel and forwards its clicks to the
 * model. Unlike the contact row, it observes the model: setModel registers it in observed slot 0,
 * and a later whole-object change notification comes back through onFieldChange, sets bit 0x1 and
 * triggers another pass. executeBindings takes the bits under the lock, recomputes visibility from
 * isNextPageAvailable when 0x1 or 0x2 is set, and attaches the click listener only on a full
 * rebind.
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
 * Binds the finish button of a kids navigation page (included in the expanded and not expanded
 * pages): shown on the last page only; a click finishes the navigation. Dirty bits: 0x1 model,
 * 0x2 full rebind.
 */
public class HafKidsNavigateButtonFinishBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.Button mboundView0;
    // variables
    @Nullable
    private de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HafKidsNavigateButtonFinishBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, index 0, which setModel fills through updateRegistration.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.Button) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial bits with 0x2, so the first pass both attaches the
        // listener and computes visibility, which with no model yet is VISIBLE.
        invalidateAll();
    }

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
        // Moves the observer in slot 0 from the previous model to this one, so only the current
        // model's notifications reach onFieldChange.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one registered; notifications from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model, int fieldId) {
        // Field id 0 is the library's id for all properties, sent on a whole-object change; every
        // specific field id returns false, so only a change reported for all properties makes the
        // button re-read isNextPageAvailable.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Taking and clearing the bits in one locked step keeps a notification that arrives
            // mid-pass for the next pass.
            mDirtyFlags = 0;
        }
        boolean modelNextPageAvailable = false;
        int modelNextPageAvailableViewGONEViewVISIBLE = 0;
        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;

        // Runs for a model change or a full rebind. Example: isNextPageAvailable() true yields
        // GONE and false yields VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no model the flag stays false, so the button is shown.
                if (model != null) {
                    // read model.isNextPageAvailable()
                    modelNextPageAvailable = model.isNextPageAvailable();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelNextPageAvailable) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read model.isNextPageAvailable() ? View.GONE : View.VISIBLE
                modelNextPageAvailableViewGONEViewVISIBLE = ((modelNextPageAvailable) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
        // After a later setModel the pass has 0x1 only, so visibility is rewritten here while the
        // listener set on the first pass stays.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.mboundView0.setVisibility(modelNextPageAvailableViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // The model is read once into a local at click time, so the null check and onFinishClicked
        // act on the same object even if setModel runs meanwhile.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            model.onFinishClicked();
        }
    }
    @NonNull
    public static HafKidsNavigateButtonFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsNavigateButtonFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafKidsNavigateButtonFinishBinding>inflate(inflater, R.layout.haf_kids_navigate_button_finish, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafKidsNavigateButtonFinishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsNavigateButtonFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // also guards this path.
        return bind(inflater.inflate(R.layout.haf_kids_navigate_button_finish, null, false), bindingComponent);
    }
    @NonNull
    public static HafKidsNavigateButtonFinishBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsNavigateButtonFinishBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view whose root tag does not name this layout, so the button is never
        // taken from a different layout.
        if (!"layout/haf_kids_navigate_button_finish_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafKidsNavigateButtonFinishBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model.isNextPageAvailable() ? View.GONE : View.VISIBLE
        flag 3 (0x8L): model.isNextPageAvailable() ? View.GONE : View.VISIBLE
    flag mapping end*/
    //end
}
