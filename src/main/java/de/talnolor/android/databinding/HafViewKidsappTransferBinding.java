/*
 * Binds a TransferViewModel to a row made of a container, an icon ImageView, a PerlView and a
 * TextView. Setting the model, a change the model reports, or invalidateAll marks bits in
 * mDirtyFlags under a lock and requests a rebind. executeBindings later snapshots and clears those
 * bits, reads the model once, and pushes the icon, the walk-or-transfer text and both line colours
 * onto the views. The static inflate and bind factories build the instance from the layout, and
 * the constructor's invalidateAll guarantees a first full pass.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.planner.details.TransferViewModel;
import de.talnolor.ui.view.perl.PerlView;

public class HafViewKidsappTransferBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views are declared, so mapBindings collects just the
        // views tagged in the layout.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    public final PerlView perl;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView3;
    // variables
    @Nullable
    private TransferViewModel mModel;

    /**
     * Starts with every bit set so the object counts as pending until the constructor's
     * invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public HafViewKidsappTransferBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observable slot, local field id 0, which setModel fills.
        super(bindingComponent, root, 1);
        // Yields an array of 4 views indexed by their layout tag number; the PerlView sits at
        // index 2 and the text at index 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.perl = (PerlView) bindings[2];
        this.perl.setTag(null);
        this.setRootTag(root);
        // Queues the first binding pass so the views receive default values even before any model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh; it is assigned rather than or-ed, and
                // dropping a pending 0x1 loses nothing because mask 0x3 in executeBindings treats
                // both bits alike.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from setModel, a model change or invalidateAll, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 13 is the binding id of "model"
            if (13 == variableId) {
                setModel((TransferViewModel) variable);
            }
            else {
                // Any id other than 13 leaves the binding untouched and reports false.
                variableSet = false;
            }
        return variableSet;
    }

    public void setModel(@Nullable TransferViewModel Model) {
        // Registers the model in observable slot 0 so its change notifications reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 13 changed, then schedules the rebind.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public TransferViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other localFieldId returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((TransferViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(TransferViewModel Model, int fieldId) {
        switch (fieldId) {
            // Field id 0 is a change of the whole object and marks the model bit; every other
            // field id returns false, since no view here depends on a single property.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set by another thread during this pass
            // stay pending for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable modelIconDrawable = null;
        String walkOrTransferText = null;
        boolean modelIsWalk = false;
        int modelUpperPerlColor = 0;
        int modelLowerPerlColor = 0;
        TransferViewModel model = mModel;

        // Either bit 0x1 (model) or 0x2 (full refresh) triggers a complete read; with a null model
        // the defaults stay, e.g. a null drawable, isWalk false and so the transfer string, and
        // colour 0 for both lines.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    // read model.isWalk()
                    modelIsWalk = model.isWalk();
                    // read model.getIconDrawable()
                    modelIconDrawable = model.getIconDrawable();
                    // read model.getUpperPerlColor()
                    modelUpperPerlColor = model.getUpperPerlColor();
                    // read model.getLowerPerlColor()
                    modelLowerPerlColor = model.getLowerPerlColor();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelIsWalk) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read model.isWalk() ? @string/haf_kids_walk : @string/haf_kids_transfer
                walkOrTransferText = ((modelIsWalk) ? (mboundView3.getResources().getString(R.string.haf_kids_walk)) : (mboundView3.getResources().getString(R.string.haf_kids_transfer)));
        }
        // All four views are written together whenever either bit is set, since every value comes
        // from the same model.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, modelIconDrawable);
            TextViewBindingAdapter.setText(this.mboundView3, walkOrTransferText);
            this.perl.setLowerLineColor(modelLowerPerlColor);
            this.perl.setUpperLineColor(modelUpperPerlColor);
        }
    }

    @NonNull
    public static HafViewKidsappTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewKidsappTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil looks up the binding class for the layout; the cast holds when that
        // layout maps to this class.
        return (HafViewKidsappTransferBinding) DataBindingUtil.inflate(inflater, co.tallato.R.layout.haf_view_kidsapp_transfer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewKidsappTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewKidsappTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then leaves the tag check to bind.
        return bind(inflater.inflate(co.tallato.R.layout.haf_view_kidsapp_transfer, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewKidsappTransferBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewKidsappTransferBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, including one with no tag, fails
        // with a RuntimeException that names the tag found.
        if (!"layout/haf_view_kidsapp_transfer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafViewKidsappTransferBinding(bindingComponent, view);
    }
}
