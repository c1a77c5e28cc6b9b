/*
 * Binds a group-header row layout to a GroupHeaderViewModel. The constructor maps the layout's
 * three views and schedules a first rebind, setModel marks the model dirty and schedules another,
 * and executeBindings later reads the icon and the name from the model and puts them into the
 * image and text views. A bit set, shared under the instance lock, records what changed between
 * passes: bit 0x1 for a new model and bit 0x2 for a full refresh. The static inflate and bind
 * methods are the entry points, and bind rejects any root whose tag does not name this layout. The
 * model's values are read once per pass and are not observed, so later changes inside the model
 * appear only after setModel or invalidateAll.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.location.stationtable.entries.GroupHeaderViewModel;

public class HafViewStationtableEntryGroupHeaderBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ImageView imageProductIcon;
    @NonNull
    private final LinearLayout groupHeaderLayout;
    @NonNull
    public final TextView textLineName;
    // variables
    @Nullable
    private GroupHeaderViewModel mModel;
    // dirty flags
    private long mDirtyFlags = -1L;

    public HafViewStationtableEntryGroupHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observed fields, which is zero here because nothing
        // in the model is watched for changes.
        super(bindingComponent, root, 0);
        // The array is indexed by position in the layout: 0 is the root LinearLayout, 1 the icon
        // and 2 the name text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageProductIcon = (ImageView) bindings[1];
        this.imageProductIcon.setTag(null);
        this.groupHeaderLayout = (LinearLayout) bindings[0];
        this.groupHeaderLayout.setTag(null);
        this.textLineName = (TextView) bindings[2];
        this.textLineName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, since bit 0x2 alone makes executeBindings refresh both
                // views whatever the model bit says.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the id of the "model" variable
        if (13 == variableId) {
            // A variable of the wrong type fails here with a ClassCastException.
            setModel((GroupHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable GroupHeaderViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // The OR keeps any pending full-refresh bit, and the lock pairs with the snapshot
            // taken in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that the model variable changed before the rebind is
        // scheduled.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public GroupHeaderViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field of the model is observed, so no change callback ever marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    // Methods
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits in one locked step means a change that arrives during the
        // pass sets new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable modelGetGroupIcon = null;
        java.lang.CharSequence modelGetGroupName = null;
        de.talnolor.location.stationtable.entries.GroupHeaderViewModel model = mModel;

        // 0x3 combines the model bit 0x1 and the full-refresh bit 0x2, so either one re-reads the
        // model.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both values stay null, so the icon and the name are cleared
                // instead of keeping an earlier model's values.
                if (model != null) {
                    // read model.groupIcon
                    modelGetGroupIcon = model.getGroupIcon();
                    // read model.groupName
                    modelGetGroupName = model.getGroupName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageProductIcon, modelGetGroupIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textLineName, modelGetGroupName);
        }
    }

    @NonNull
    public static HafViewStationtableEntryGroupHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component and leaves the work to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntryGroupHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewStationtableEntryGroupHeaderBinding)DataBindingUtil.<HafViewStationtableEntryGroupHeaderBinding>inflate(inflater, co.tallato.R.layout.haf_view_stationtable_entry_group_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewStationtableEntryGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntryGroupHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so layout params that depend on a parent
        // are not applied, and then checks and wraps the root through bind.
        return bind(inflater.inflate(co.tallato.R.layout.haf_view_stationtable_entry_group_header, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewStationtableEntryGroupHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStationtableEntryGroupHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag also fails this check because equals on the constant string returns false for
        // null, and the message then shows null.
        if (!"layout/haf_view_stationtable_entry_group_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewStationtableEntryGroupHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag mapping end*/
}
