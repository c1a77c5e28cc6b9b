/*
 * Binds a single TextView to a TextEntryViewModel. setModel stores the model and sets dirty bit 1,
 * and executeBindings copies the model's message into the view. The model is never registered for
 * property callbacks, so changes inside it appear only after setModel or invalidateAll is called
 * again.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.tallato.R;

import de.talnolor.location.stationtable.entries.TextEntryViewModel;

public class HafViewStationtableTextBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll then sets it to 2.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private TextEntryViewModel mModel;

    public HafViewStationtableTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slot is reserved, which matches setModel never calling updateRegistration.
        super(bindingComponent, root, 0);
        // The layout has one bound view, the root TextView at index 0.
        this.mboundView0 = (TextView) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-refresh bit. executeBindings tests mask 3, so either this bit or a
            // new model (bit 1) rewrites the text.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 13 is accepted; any other id returns false.
        if (13 == variableId) {
            setModel((TextEntryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable TextEntryViewModel model) {
        this.mModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells observers of this binding that variable 13 changed, then schedules a rebind.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public TextEntryViewModel getModel() {
        return this.mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change reported here ever leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags under the lock, so flags set during binding lead to
            // another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TextEntryViewModel model = this.mModel;
        CharSequence message = null;
        // With a null model the message stays null, and the text is then cleared.
        if ((dirtyFlags & 3) != 0 && model != null) {
            message = model.getMessage();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, message);
        }
    }

    @NonNull
    public static HafViewStationtableTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewStationtableTextBinding) DataBindingUtil.inflate(inflater, R.layout.haf_view_stationtable_text, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewStationtableTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.haf_view_stationtable_text, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewStationtableTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableTextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the view's tag is not this layout's tag, for example a view inflated from a
        // different layout.
        if ("layout/haf_view_stationtable_text_0".equals(view.getTag())) {
            return new HafViewStationtableTextBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
