/*
 * Binds a DateEntryViewModel to a single TextView that makes up the whole layout, writing the
 * model's date text and its content description. Nothing is observed, and onFieldChange always
 * returns false. The view therefore changes only when setModel or invalidateAll sets a dirty bit
 * and executeBindings runs again.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.R;

public class HafViewStationtableOverviewDateBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.TextView textConnectionDate;
    // variables
    @Nullable
    private de.talnolor.location.stationtable.entries.DateEntryViewModel mModel;

    public HafViewStationtableOverviewDateBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root itself is the one mapped view, in slot 0. super gets 0 because no observable
        // fields are registered.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.textConnectionDate = (android.widget.TextView) bindings[0];
        this.textConnectionDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 joins 0x1 in the 0x3 mask, so full invalidation and a new model run the
                // same block.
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
        // 13 is the only id accepted; any other id returns false.
        if (13 == variableId) {
            setModel((de.talnolor.location.stationtable.entries.DateEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.location.stationtable.entries.DateEntryViewModel Model) {
        // The model is stored without being registered, so later changes inside it show up only
        // after setModel is called again or the binding is invalidated.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.location.stationtable.entries.DateEntryViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is ever registered here, so there is no field change to map to a dirty bit.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDateContentDescription = null;
        java.lang.CharSequence modelDateText = null;
        de.talnolor.location.stationtable.entries.DateEntryViewModel model = mModel;

        // 0x3 = 0x2 | 0x1. With a null model both values stay null, which clears the text and the
        // description.
        if ((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.dateContentDescription
                    modelDateContentDescription = model.getDateContentDescription();
                    // read model.dateText
                    modelDateText = model.getDateText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The description is written only on platform level 4 or newer; the text below is
            // written either way.
            if (getBuildSdkInt() >= 4) {
                this.textConnectionDate.setContentDescription(modelDateContentDescription);
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textConnectionDate, modelDateText);
        }
    }
    // Static Methods
    @NonNull
    public static HafViewStationtableOverviewDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableOverviewDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafViewStationtableOverviewDateBinding>inflate(inflater, R.layout.haf_view_stationtable_overview_date, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewStationtableOverviewDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableOverviewDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result through the tag check in bind.
        return bind(inflater.inflate(R.layout.haf_view_stationtable_overview_date, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewStationtableOverviewDateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableOverviewDateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag, or a RuntimeException names the tag it had.
        if (!"layout/haf_view_stationtable_overview_date_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewStationtableOverviewDateBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
