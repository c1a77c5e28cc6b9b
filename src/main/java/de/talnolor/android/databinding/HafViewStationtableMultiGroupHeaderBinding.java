/*
 * Binds a LocationGroupHeaderViewModel to a group header row: a text view with the location name
 * and a FavoriteAndDistanceView. The distance view receives the location, the current location and
 * a visibility taken from the model. The model itself is registered for property change callbacks,
 * and onChangeModel turns field ids into dirty bits. executeBindings reads those bits to update
 * only the affected views. Showing the direction and hiding the favorite are written only on full
 * invalidation, because they never depend on the model.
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

import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;

public class HafViewStationtableMultiGroupHeaderBinding extends android.databinding.ViewDataBinding  {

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
    private final android.widget.LinearLayout mRootLayout;
    @NonNull
    private final de.talnolor.ui.view.FavoriteAndDistanceView mDistanceView;
    @NonNull
    public final android.widget.TextView textMultiStation;
    // variables
    @Nullable
    private de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel mModel;

    public HafViewStationtableMultiGroupHeaderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Maps three slots (root, text, distance view). The super call gets 1 because only the
        // model, in slot 0, is observed.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mDistanceView = (de.talnolor.ui.view.FavoriteAndDistanceView) bindings[2];
        this.mDistanceView.setTag(null);
        this.textMultiStation = (android.widget.TextView) bindings[1];
        this.textMultiStation.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask below (0xb, 0xd, 0x9 and 0x8), so full invalidation reruns
                // every block, including the fixed setters at the end.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setModel((de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel Model) {
        // Registers the model in slot 0 before storing it, replacing any earlier model there, so
        // property changes on this model reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is in masks 0xb, 0xd and 0x9, so a new model refreshes every model-dependent
            // view but not the fixed setters behind 0x8.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel Model, int fieldId) {
        // Field id 0 sets 0x1, just like a new model. Ids 86 and 87 set only 0x2 and 0x4, which
        // the flag mapping ties to hideDistanceView and currentLocation. Any other id returns
        // false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 87) {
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
        // Copying and clearing the bits under the lock lets a property change during this pass set
        // new bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence modelLocationName = null;
        de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel model = mModel;
        int modelHideDistanceViewVISIBLEViewGONE = 0;
        GeoPoint modelCurrentLocation = null;
        boolean modelHideDistanceView = false;
        MapItem modelLocation = null;

        // 0xb = 0x8 | 0x2 | 0x1. Example: a change reported with field id 86 sets only 0x2, so
        // this block and its setVisibility run while the location and name are left as they are.
        if ((dirtyFlags & 0xbL) != 0) {

                if (model != null) {
                    // read model.hideDistanceView
                    modelHideDistanceView = model.isHideDistanceView();
                }


                dirtyFlags |= (modelHideDistanceView) ? 0x20L : (long) 0x10L;
            // The mapping is the reverse of the ungrouped row's divider: true gives 8 (View.GONE),
            // and false, including a null model, gives 0 (View.VISIBLE).
            modelHideDistanceViewVISIBLEViewGONE = ((modelHideDistanceView) ? (int)0x8 : (int)0x0);
        }
        // 0xd = 0x8 | 0x4 | 0x1: full invalidation, a new model or a currentLocation change (field
        // id 87).
        if ((dirtyFlags & 0xdL) != 0) {

                if (model != null) {
                    // read model.currentLocation
                    modelCurrentLocation = model.getCurrentLocation();
                }
        }
        // 0x9 = 0x8 | 0x1. Name and location have no bit of their own, so they are read again only
        // for a new model, a field id 0 change or full invalidation.
        if ((dirtyFlags & 0x9L) != 0) {

                if (model != null) {
                    // read model.locationName
                    modelLocationName = model.getLocationName();
                    // read model.location
                    modelLocation = model.getLocation();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

            this.mDistanceView.setVisibility(modelHideDistanceViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.mDistanceView.setCurrentLocation(modelCurrentLocation);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.mDistanceView.setLocation(modelLocation);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textMultiStation, modelLocationName);
        }
        // Only invalidateAll sets 0x8 on its own, and the constructor calls it, so these fixed
        // settings are written on the first pass and after each full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mDistanceView.setShowDirection(true);
            this.mDistanceView.setShowFavorite(false);
        }
    }
    // Static Methods
    @NonNull
    public static HafViewStationtableMultiGroupHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableMultiGroupHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafViewStationtableMultiGroupHeaderBinding>inflate(inflater, R.layout.haf_view_stationtable_multi_group_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafViewStationtableMultiGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableMultiGroupHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result through the tag check in bind.
        return bind(inflater.inflate(R.layout.haf_view_stationtable_multi_group_header, null, false), bindingComponent);
    }
    @NonNull
    public static HafViewStationtableMultiGroupHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafViewStationtableMultiGroupHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, with a RuntimeException naming the
        // tag found.
        if (!"layout/haf_view_stationtable_multi_group_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewStationtableMultiGroupHeaderBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.hideDistanceView
        flag 2 (0x4L): model.currentLocation
        flag 3 (0x8L): null
        flag 4 (0x10L): model.hideDistanceView is false
        flag 5 (0x20L): model.hideDistanceView is true
    flag mapping end*/
}
