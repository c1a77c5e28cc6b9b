/*
 * Keeps a contact row's three views in step with an EmergencyContactViewModel and routes a click
 * on the row to that model. setModel stores the model and marks bit 0x1 dirty; the rebind it
 * requests runs executeBindings, which takes and clears the dirty bits under the lock and copies
 * icon, name and phone number into the views. The model's own properties are not observed: the
 * constructor registers no observable fields and onFieldChange returns false, so a changed name
 * shows only after setModel or invalidateAll.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.R;

/**
 * Binds an EmergencyContactViewModel to a row of the contact overview: icon, name and phone number;
 * a click on the row selects the contact.
 */
public class HafEmergencyContactRowBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView contactIcon;
    @NonNull
    private final android.widget.TextView contactName;
    @NonNull
    private final android.widget.TextView contactPhoneNumber;
    // variables
    @Nullable
    private de.talnolor.emergencycontact.overview.EmergencyContactViewModel mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public HafEmergencyContactRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the root and its three children into a four-slot array by index; each view's
        // tag is cleared once it is held in its field.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.contactIcon = (android.widget.ImageView) bindings[1];
        this.contactIcon.setTag(null);
        this.contactName = (android.widget.TextView) bindings[2];
        this.contactName.setTag(null);
        this.contactPhoneNumber = (android.widget.TextView) bindings[3];
        this.contactPhoneNumber.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Sets bit 0x2 alone, replacing the all-ones initial value, so the first pass sets the
        // texts, the icon and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: a pending model bit is dropped, but 0x2 already covers
                // everything 0x1 would update.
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
        // Variable id 13 is the model; any other id is left alone and reported back as not set
        // with false.
        if (13 == variableId) {
            setModel((de.talnolor.emergencycontact.overview.EmergencyContactViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.emergencycontact.overview.EmergencyContactViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        // The dirty bit is set before the rebind is requested, so the pass that follows sees the
        // model change.
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.emergencycontact.overview.EmergencyContactViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the bits in one locked step means a setModel arriving during
            // the pass sets fresh bits for a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        // model
        de.talnolor.emergencycontact.overview.EmergencyContactViewModel model = mModel;
        // model.contactIcon
        android.graphics.drawable.Drawable modelContactIcon = null;
        // model.name
        java.lang.String modelName = null;
        // model.phoneNumber
        java.lang.String modelPhoneNumber = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves all three values null, which clears the icon and both texts
                // rather than keeping the old contact.
                if (model != null) {
                    // read model.contactIcon
                    modelContactIcon = model.getContactIcon();
                    // read model.name
                    modelName = model.getName();
                    // read model.phoneNumber
                    modelPhoneNumber = model.getPhoneNumber();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.contactIcon, modelContactIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contactName, modelName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contactPhoneNumber, modelPhoneNumber);
        }
        // The listener is attached only on a full rebind (0x2); a later setModel, with dirty 0x1,
        // updates the views but leaves the listener in place, which reads the current model on
        // each click.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // model
        de.talnolor.emergencycontact.overview.EmergencyContactViewModel model = mModel;
        // A click before any model is set, or after setting null, does nothing.
        if (model != null) {
            model.onContactClicked();
        }
    }

    @NonNull
    public static HafEmergencyContactRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafEmergencyContactRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafEmergencyContactRowBinding) DataBindingUtil.inflate(inflater, R.layout.haf_emergency_contact_row,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafEmergencyContactRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafEmergencyContactRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from haf_emergency_contact_row carries this root tag; binding any
        // other view throws instead of casting views at the wrong indexes.
        if (!"layout/haf_emergency_contact_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafEmergencyContactRowBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
