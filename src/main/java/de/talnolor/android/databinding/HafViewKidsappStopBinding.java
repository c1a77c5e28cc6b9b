/*
 * Keeps a stop row of the kids' app in step with its StopLineViewModel. The constructor takes the
 * three views from the inflated layout and schedules a full bind. setModel marks the model dirty
 * and asks for a rebind, and executeBindings later copies the model's values into the views. Every
 * static inflate and bind method ends in the constructor, either through DataBindingUtil or after
 * bind checks the root tag. The dirty flags are shared by the setters and executeBindings and are
 * read and changed under the binding's lock.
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
 * Binds a stop of a ride in the kids' app: the stop chain in the line's colour and the stop's name.
 * Dirty bits: 0x1 model, 0x2 full rebind.
 */
public class HafViewKidsappStopBinding extends ViewDataBinding  {

    /**
     * There are no included layouts and no extra view ids, so mapBindings finds the three views by
     * their binding tags alone.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final de.talnolor.ui.view.perl.PerlView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    @Nullable
    private de.talnolor.planner.navigate.viewmodels.StopLineViewModel mModel;
    // listeners
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HafViewKidsappStopBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields are registered, so onFieldChange is never called for this binding.
        super(bindingComponent, root, 0);
        // There is one slot per bound view: index 0 is the root LinearLayout, 1 the stop chain and
        // 2 the name text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.talnolor.ui.view.perl.PerlView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every flag is replaced by the full-rebind bit. Because executeBindings tests the
                // mask 0x3, this bit alone makes it write all views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from any setter or invalidateAll until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the variable id mapped to the model; any other id gives false and leaves the
        // binding unchanged.
        if (13 == variableId) {
            setModel((de.talnolor.planner.navigate.viewmodels.StopLineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.planner.navigate.viewmodels.StopLineViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // For example, after the constructor's invalidateAll the flags are 0x2, setModel makes
            // them 0x3, and the next executeBindings copies 0x3, resets the field to 0 and
            // rebinds.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.planner.navigate.viewmodels.StopLineViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field of the model is observed, so a change inside the same model object shows only
        // after setModel or invalidateAll asks for another rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and reset in one locked step, so a setter that runs during binding
        // sets fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelProductColor = 0;
        de.talnolor.ui.view.perl.LineStyle modelUpperPerlStyle = null;
        de.talnolor.ui.view.perl.MarkerStyle modelStopMarkerStyle = null;
        de.talnolor.ui.view.perl.LineStyle modelLowerPerlStyle = null;
        java.lang.String modelStopName = null;
        int modelTextStyle = 0;
        de.talnolor.planner.navigate.viewmodels.StopLineViewModel model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the defaults stay: colour 0, null styles, a null name and text
                // style 0. These are still written to the views below.
                if (model != null) {
                    // read model.productColor
                    modelProductColor = model.getProductColor();
                    // read model.upperPerlStyle
                    modelUpperPerlStyle = model.getUpperPerlStyle();
                    // read model.stopMarkerStyle
                    modelStopMarkerStyle = model.getStopMarkerStyle();
                    // read model.lowerPerlStyle
                    modelLowerPerlStyle = model.getLowerPerlStyle();
                    // read model.stopName
                    modelStopName = model.getStopName();
                    // read model.textStyle
                    modelTextStyle = model.getTextStyle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.mboundView1.setUpperLineColor(modelProductColor);
            // One product colour is used for the upper line, the marker and the lower line of the
            // chain.
            this.mboundView1.setUpperLineStyle(modelUpperPerlStyle);
            this.mboundView1.setMarkerColor(modelProductColor);
            this.mboundView1.setMarkerStyle(modelStopMarkerStyle);
            this.mboundView1.setLowerLineColor(modelProductColor);
            this.mboundView1.setLowerLineStyle(modelLowerPerlStyle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelStopName);
            de.talnolor.utils.DataBindingAdapters.setTextStyle(this.mboundView2, modelTextStyle);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @NonNull
    public static HafViewKidsappStopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappStopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates this layout and creates the binding itself, attaching to root
        // only when attachToRoot is set.
        return DataBindingUtil.<HafViewKidsappStopBinding>inflate(inflater, R.layout.haf_view_kidsapp_stop, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewKidsappStopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappStopBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and then goes through bind, so the tag check
        // applies.
        return bind(inflater.inflate(R.layout.haf_view_kidsapp_stop, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewKidsappStopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappStopBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag. A view of any other layout, or one with
        // no tag, throws before any view is mapped.
        if (!"layout/haf_view_kidsapp_stop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewKidsappStopBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
