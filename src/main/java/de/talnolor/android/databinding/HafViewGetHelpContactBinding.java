/*
 * Binds a ContactItemViewModel to a contact row: an icon, a name, and two tappable areas whose
 * clicks call the model's send-message and call-now actions. The constructor finds all six views
 * by binding tag and calls invalidateAll. setModel marks bit 0x1 and invalidateAll bit 0x2.
 * executeBindings takes and clears those bits, pushes the icon, name and enabled state into the
 * views, and attaches both click listeners only on a full bind. Clicks come back through
 * _internalCallbackOnClick, which tells the two areas apart by source id and reads the current
 * model.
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

public class HafViewGetHelpContactBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views are found by id, so every slot in the bindings array comes from a binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;
    @NonNull
    private final android.widget.ImageView contactIcon;
    @NonNull
    private final android.widget.TextView contactName;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.ImageView smsIcon;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    // variables
    @Nullable
    private de.talnolor.emergencycontact.gethelp.ContactItemViewModel mModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;

    public HafViewGetHelpContactBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots, 0–5, one per view field; the click wiring below makes mboundView3 the message
        // area and mboundView5 the call area.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.contactIcon = (android.widget.ImageView) bindings[1];
        this.contactIcon.setTag(null);
        this.contactName = (android.widget.TextView) bindings[2];
        this.contactName.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.smsIcon = (android.widget.ImageView) bindings[4];
        this.smsIcon.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback26 = new OnClickListener(this, 2);
        mCallback25 = new OnClickListener(this, 1);
        // The first bind runs with no model, so the icon and name are set to null and the message
        // area and smsIcon are disabled until setModel supplies values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites a pending 0x1; bit 0x2 alone still passes every 0x3 check, so nothing
                // is skipped.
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
        // Variable id 13 is the only one handled; other ids return false.
        if (13 == variableId) {
            setModel((de.talnolor.emergencycontact.gethelp.ContactItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.emergencycontact.gethelp.ContactItemViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // ORed so a pending full-bind bit is kept, for example 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.emergencycontact.gethelp.ContactItemViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Super was given 0 observable fields, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared together under the lock, so bits set by a concurrent setModel are
            // handled in the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model
        de.talnolor.emergencycontact.gethelp.ContactItemViewModel model = mModel;
        // model.smsButtonEnabled
        boolean smsButtonEnabled = false;
        // model.contactIcon
        android.graphics.drawable.Drawable modelContactIcon = null;
        // model.name
        java.lang.String modelName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the defaults stay: no drawable, no name, and smsButtonEnabled
                // false.
                if (model != null) {
                    // read model.smsButtonEnabled
                    smsButtonEnabled = model.isSmsButtonEnabled();
                    // read model.contactIcon
                    modelContactIcon = model.getContactIcon();
                    // read model.name
                    modelName = model.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.contactIcon, modelContactIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contactName, modelName);
            // The message area and its icon share one enabled state taken from the model.
            this.mboundView3.setEnabled(smsButtonEnabled);
            this.smsIcon.setEnabled(smsButtonEnabled);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Attached only on a full bind. The views keep these listeners across later model
            // changes, and each click looks up mModel afresh.
            this.mboundView3.setOnClickListener(mCallback25);
            this.mboundView5.setOnClickListener(mCallback26);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // Source id 1 is the message area (mCallback25) and 2 the call area (mCallback26); any
        // other id does nothing.
        switch (sourceId) {
            case 1: {
                // model
                de.talnolor.emergencycontact.gethelp.ContactItemViewModel model = mModel;
                // A click before any model is set, or after null is set, is ignored.
                if (model != null) {
                    model.onSendMessage();
                }
                break;
            }
            case 2: {
                // model
                de.talnolor.emergencycontact.gethelp.ContactItemViewModel model = mModel;
                if (model != null) {
                    model.onCallNow();
                }
                break;
            }
            default:
                break;
        }
    }

    @NonNull
    public static HafViewGetHelpContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewGetHelpContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewGetHelpContactBinding) DataBindingUtil.inflate(inflater, R.layout.haf_view_get_help_contact,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewGetHelpContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewGetHelpContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the result through bind.
        return bind(inflater.inflate(R.layout.haf_view_get_help_contact, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewGetHelpContactBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewGetHelpContactBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, or a RuntimeException names the tag
        // found.
        if (!"layout/haf_view_get_help_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewGetHelpContactBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
