/*
 * Fills a journey row with a departure time, a lines view and an arrival time from a connection
 * view model, and sends clicks on the row to the model. setModel stores the model, sets bit 0x1
 * and requests a rebind, and executeBindings then reads all three values and pushes them into the
 * views. The model is not registered for change events, so its later property changes show only
 * after another setModel or invalidateAll. The click listener is attached on the full rebind and
 * reads the current model when clicked, so swapping models needs no new listener.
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
 * Binds a journey in the kids' app's list of journeys: departure time, lines and arrival time; a
 * click opens it. Dirty bits: 0x1 model, 0x2 full rebind.
 */
public class HafViewKidsappJourneyBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Departure time text, binding index 1.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Lines view at index 2, given the whole connection.
     */
    @NonNull
    private final de.talnolor.ui.view.SimpleProductsView mboundView2;
    /**
     * Arrival time text, binding index 3.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    @Nullable
    private de.talnolor.ui.viewmodel.ConnectionViewModel mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses no observed slots, maps four tagged views, builds the click callback and queues a full
     * bind.
     */
    public HafViewKidsappJourneyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four tagged views: the root row at index 0 and the three children at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (de.talnolor.ui.view.SimpleProductsView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs after the callback is built, because the full-rebind pass attaches that callback to
        // the root row.
        invalidateAll();
    }

    /**
     * 0x2 matches both the listener mask 0x2 and the value mask 0x3, so the next pass does both.
     */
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

    /**
     * 13 is the model's variable id; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setModel((de.talnolor.ui.viewmodel.ConnectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No updateRegistration call here, so only this call and invalidateAll trigger a rebind. A
     * null model clears the texts and passes null to the lines view.
     */
    public void setModel(@Nullable de.talnolor.ui.viewmodel.ConnectionViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its model variable changed.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.ui.viewmodel.ConnectionViewModel getModel() {
        return mModel;
    }

    /**
     * Always false, because no field slot is registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step lets changes made during the pass
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.text.Spannable modelDepartureTime = null;
        de.talnolor.data.Connection modelConnection = null;
        android.text.Spannable modelArrivalTime = null;
        // Reading the model once keeps the three values from the same model.
        de.talnolor.ui.viewmodel.ConnectionViewModel model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all three values stay null.
                if (model != null) {
                    // read model.departureTime
                    modelDepartureTime = model.getDepartureTime();
                    // read model.connection
                    modelConnection = model.getConnection();
                    // read model.arrivalTime
                    modelArrivalTime = model.getArrivalTime();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
        // A model change or a full rebind rewrites all three views together, since they come from
        // one read.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelDepartureTime);
            // Given null when no model is set.
            this.mboundView2.setConnection(modelConnection);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelArrivalTime);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        de.talnolor.ui.viewmodel.ConnectionViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // Checks the local copy of mModel, so a concurrent setModel cannot change the model
        // between this check and the call. Clicks while no model is set do nothing.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {


            // Goes to whichever model is set at click time, not the one bound when the listener
            // was attached.
            model.onItemClick();
        }
    }
    @NonNull
    public static HafViewKidsappJourneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappJourneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root and returns its binding.
        return DataBindingUtil.<HafViewKidsappJourneyBinding>inflate(inflater, R.layout.haf_view_kidsapp_journey, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewKidsappJourneyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappJourneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.haf_view_kidsapp_journey, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewKidsappJourneyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewKidsappJourneyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's root tag throws before any cast.
        if (!"layout/haf_view_kidsapp_journey_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewKidsappJourneyBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
