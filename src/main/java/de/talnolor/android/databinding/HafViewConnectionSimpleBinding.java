/*
 * Binds a ConnectionViewModel to a row layout of departure and arrival texts, real-time texts and
 * a products view, and forwards taps on the row root to the model. The constructor picks the views
 * out of the inflated tree and calls invalidateAll. setModel and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and pushes
 * model values into the views. Bit 0x1 means the model changed and 0x2 means a full bind, and the
 * click listener is attached only on a full bind. The static inflate and bind methods build
 * instances.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.R;

public class HafViewConnectionSimpleBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by id rather than by binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // textArrival lands in slot 7 of the bindings array this way, which is why the constructor
        // leaves its tag alone.
        sViewsWithIds.put(R.id.text_arrival, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout boundView0;
    @NonNull
    public final de.talnolor.ui.view.SimpleProductsView products;
    @NonNull
    public final android.widget.TextView stoptimeArrival;
    @NonNull
    public final android.widget.TextView stoptimeDeparture;
    @NonNull
    public final android.widget.TextView textArrival;
    @NonNull
    public final android.widget.TextView textArrivalRt;
    @NonNull
    public final android.widget.TextView textDeparture;
    @NonNull
    public final android.widget.TextView textDepartureRt;
    // variables
    @Nullable
    private de.talnolor.ui.viewmodel.ConnectionViewModel mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback27;

    /**
     * The 0 passed to super means no observable fields are watched, which is why onFieldChange
     * always returns false.
     */
    public HafViewConnectionSimpleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects 8 views into slots 0–7. Slots 0–6 come from binding tags in the layout and slot
        // 7 comes from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.boundView0 = (android.widget.RelativeLayout) bindings[0];
        // mapBindings has already used the binding tag to place this view, so the tag is cleared
        // here.
        this.boundView0.setTag(null);
        this.products = (de.talnolor.ui.view.SimpleProductsView) bindings[4];
        this.products.setTag(null);
        this.stoptimeArrival = (android.widget.TextView) bindings[5];
        this.stoptimeArrival.setTag(null);
        this.stoptimeDeparture = (android.widget.TextView) bindings[1];
        this.stoptimeDeparture.setTag(null);
        // No setTag(null), since this view was found through sViewsWithIds by id.
        this.textArrival = (android.widget.TextView) bindings[7];
        this.textArrivalRt = (android.widget.TextView) bindings[6];
        this.textArrivalRt.setTag(null);
        this.textDeparture = (android.widget.TextView) bindings[3];
        this.textDeparture.setTag(null);
        this.textDepartureRt = (android.widget.TextView) bindings[2];
        this.textDepartureRt.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new OnClickListener(this, 1);
        // The first executeBindings therefore attaches the click listener and also applies values,
        // which with no model yet are null texts and hidden real-time views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, dropping a pending 0x1; nothing is lost because 0x2
                // also passes every 0x3 check in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is handled and routed to setModel; any other id returns false so the
        // caller can tell it was not consumed.
        if (13 == variableId) {
            setModel((de.talnolor.ui.viewmodel.ConnectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.ui.viewmodel.ConnectionViewModel Model) {
        // Written outside the lock; executeBindings copies it to a local once, so one pass uses a
        // single model.
        this.mModel = Model;
        synchronized(this) {
            // ORed so a pending full-bind bit survives; for example, right after construction the
            // flags are 0x2 and become 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 13 that setVariable accepts.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.ui.viewmodel.ConnectionViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never causes a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock means bits set by a concurrent
            // setModel trigger another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model
        de.talnolor.ui.viewmodel.ConnectionViewModel model = mModel;
        // model.isDepartureRtVisible()
        boolean modelIsDepartureRtVisibleGet = false;
        // model.isArrivalRtVisible()
        boolean modelIsArrivalRtVisibleGet = false;
        // model.fromDepartureStopText
        Spannable modelFromDepartureStopText = null;
        // model.getConnection()
        de.talnolor.data.Connection modelGetConnection = null;
        // model.departureRtText
        Spannable modelDepartureRtText = null;
        // model.arrivalRtText
        Spannable modelArrivalRtText = null;
        // model.departureTime
        Spannable modelDepartureTime = null;
        // isDepartureRtVisible ? VISIBLE : GONE
        int isDepartureRtVisibleViewVISIBLEViewGONE = 0;
        // isArrivalRtVisible ? VISIBLE : GONE
        int isArrivalRtVisibleViewVISIBLEViewGONE = 0;
        // model.arrivalTime
        Spannable modelArrivalTime = null;

        // Either bit 0x1 or 0x2 causes every model value to be reread. With a null model the
        // locals keep their defaults: null texts, null connection and both flags false.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.fromDepartureStopText
                    modelFromDepartureStopText = model.getFromDepartureStopText();
                    // read model.getConnection()
                    modelGetConnection = model.getConnection();
                    // read model.isDepartureRtVisible()
                    modelIsDepartureRtVisibleGet = model.isDepartureRtVisible();
                    // read model.departureRtText
                    modelDepartureRtText = model.getDepartureRtText();
                    // read model.arrivalRtText
                    modelArrivalRtText = model.getArrivalRtText();
                    // read model.departureTime
                    modelDepartureTime = model.getDepartureTime();
                    // read model.arrivalTime
                    modelArrivalTime = model.getArrivalTime();
                    // read model.isArrivalRtVisible()
                    modelIsArrivalRtVisibleGet = model.isArrivalRtVisible();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelIsDepartureRtVisibleGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelIsArrivalRtVisibleGet) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read isDepartureRtVisible ? VISIBLE : GONE
                isDepartureRtVisibleViewVISIBLEViewGONE = modelIsDepartureRtVisibleGet ? android.view.View.VISIBLE : android.view.View.GONE;


                // read isArrivalRtVisible ? VISIBLE : GONE
                isArrivalRtVisibleViewVISIBLEViewGONE = modelIsArrivalRtVisibleGet ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Only the full-bind bit attaches the listener; a plain setModel (0x1) leaves the existing
        // listener in place.
        if ((dirtyFlags & 0x2L) != 0) {

            this.boundView0.setOnClickListener(mCallback27);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All views are written after all reads, so each view gets values from the same pass
            // and the same model.
            this.products.setConnection(modelGetConnection);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stoptimeArrival, modelArrivalTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stoptimeDeparture, modelDepartureTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textArrivalRt, modelArrivalRtText);
            this.textArrivalRt.setVisibility(isArrivalRtVisibleViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDeparture, modelFromDepartureStopText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDepartureRt, modelDepartureRtText);
            this.textDepartureRt.setVisibility(isDepartureRtVisibleViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // model
        de.talnolor.ui.viewmodel.ConnectionViewModel model = mModel;
        // Reads mModel at click time, so the model current when tapped receives onItemClick, and
        // taps with no model are ignored. sourceId is not checked because this class creates one
        // callback.
        if (model != null) {
            model.onItemClick();
        }
    }

    @NonNull
    public static HafViewConnectionSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewConnectionSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root and builds the binding for it.
        return (HafViewConnectionSimpleBinding) DataBindingUtil.inflate(inflater, R.layout.haf_view_connection_simple,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewConnectionSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewConnectionSimpleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the result through bind.
        return bind(inflater.inflate(R.layout.haf_view_connection_simple, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewConnectionSimpleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewConnectionSimpleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, or a RuntimeException names the tag
        // found.
        if (!"layout/haf_view_connection_simple_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewConnectionSimpleBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
