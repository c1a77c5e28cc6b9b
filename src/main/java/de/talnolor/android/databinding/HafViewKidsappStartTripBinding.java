/*
 * Shows an instruction text and a station name from an observable navigation item model, and sends
 * button clicks to the model's onNextPageClicked. setModel registers for the model's property
 * changes. A new model, an all-properties notice, or a change to one of the two properties sets
 * its own dirty bit, and executeBindings rewrites only the text whose inputs changed. The button's
 * listener is attached on the full rebind and reads the model when clicked. The dirty bits live in
 * one field guarded by the instance lock and are cleared at the start of each pass.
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
 * Binds the start of a kids' trip: what to do first, where, and the button that starts the
 * navigation's first step. Dirty bits: 0x1 model, 0x2 field 30 (instructionText), 0x4 field 83
 * (stationName), 0x8 full rebind.
 */
public class HafViewKidsappStartTripBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Instruction text, binding index 1.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Station name text, binding index 2.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Button at index 3 that receives the click callback.
     */
    @NonNull
    private final android.widget.Button mboundView3;
    // variables
    @Nullable
    private de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Sets up one observed field slot, four tagged views and the click callback, then queues a
     * full bind.
     */
    public HafViewKidsappStartTripBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 reserves the slot that setModel fills through updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // Four tagged views: the root row at index 0 and the children at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The callback must already exist, since the full-rebind pass attaches it to the button.
        invalidateAll();
    }

    /**
     * 0x8 is in every mask of executeBindings (0xf, 0xb, 0xd and 0x8), so the next pass rereads
     * both texts and attaches the listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    /**
     * 13 is the model's variable id; other ids return false and change nothing.
     */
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
        // Moves the change listener from the previous model to this one, or drops it when the
        // model is null.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its model variable changed.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel getModel() {
        return mModel;
    }

    /**
     * Slot 0 is the only registered slot. True means a bit was set and a rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is an all-properties notice and marks the whole model dirty. Any id other than 0,
     * 30 or 83 returns false and causes no rebind.
     */
    private boolean onChangeModel(de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps bits set during this pass for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence modelInstructionText = null;
        java.lang.CharSequence modelStationName = null;
        // Reading the model once gives the whole pass one model even if setModel runs
        // concurrently.
        de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel model = mModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is model, instruction or full rebind. Example: a stationName change alone leaves
            // 0x4. Since 0x4 & 0xb is 0, the instruction is not reread, while 0x4 & 0xd is 4, so
            // only the station text is rewritten.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (model != null) {
                        // read model.instructionText
                        modelInstructionText = model.getInstructionText();
                    }
            }
            // 0xd is model, station name or full rebind.
            if ((dirtyFlags & 0xdL) != 0) {

                    // With a null model both texts stay null, and the views are emptied below.
                    if (model != null) {
                        // read model.stationName
                        modelStationName = model.getStationName();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelInstructionText);
        }
        // Uses the same mask as the read above, so a text is written only in a pass that read it.
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelStationName);
        }
        // Only a full rebind attaches the listener. Model changes leave it in place, since the
        // callback reads mModel at click time.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.mboundView3.setOnClickListener(mCallback1);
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



        // Checks the local copy, so a concurrent setModel cannot change the model between check
        // and call. Clicks with no model do nothing.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            // Goes to whichever model is set when the button is pressed.
            model.onNextPageClicked();
        }
    }
    @NonNull
    public static HafViewKidsappStartTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappStartTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root and returns its binding.
        return DataBindingUtil.<HafViewKidsappStartTripBinding>inflate(inflater, R.layout.haf_view_kidsapp_start_trip, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewKidsappStartTripBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappStartTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.haf_view_kidsapp_start_trip, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewKidsappStartTripBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappStartTripBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's root tag throws before any cast.
        if (!"layout/haf_view_kidsapp_start_trip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewKidsappStartTripBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.instructionText
        flag 2 (0x4L): model.stationName
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
