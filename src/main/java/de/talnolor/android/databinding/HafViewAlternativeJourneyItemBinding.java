/*
 * Binds one alternative-journey row to an AlternativeJourneyItemViewModel: a line number text, a
 * direction text with a companion view, and a divider container. The model is not observed. Only
 * setModel or invalidateAll mark the binding dirty, and executeBindings then reads all three model
 * values and applies them in one pass. Rows are created through the static inflate and bind
 * methods, which check the root tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import co.tallato.R;

import de.talnolor.planner.navigate.viewmodels.AlternativeJourneyItemViewModel;

public class HafViewAlternativeJourneyItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private AlternativeJourneyItemViewModel mModel;
    // bit 0: model, bit 1: full rebind
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final LinearLayout mboundView4;

    public HafViewAlternativeJourneyItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots are reserved, so changes inside the model are seen only after
        // setModel is called again.
        super(bindingComponent, root, 0);
        // Every bit is set while the views are mapped; invalidateAll then leaves only bit 2, which
        // mask 3 in executeBindings accepts.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 13 is accepted. Any other id returns false without touching the model.
        if (13 != variableId) {
            return false;
        }
        setModel((AlternativeJourneyItemViewModel) variable);
        return true;
    }

    public void setModel(@Nullable AlternativeJourneyItemViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public AlternativeJourneyItemViewModel getModel() {
        return this.mModel;
    }

    /**
     * No observables are ever registered, so this always returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        String lineNumberString = null;
        int modelIsDividerVisibleViewGONEViewVISIBLE = 0;
        int modelDirectionJavaLangObjectNullViewVISIBLEViewGONE = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AlternativeJourneyItemViewModel model = this.mModel;
        String directionString = null;
        // Mask 3 covers both the model bit and the full-rebind bit, so all values are recomputed
        // whichever bit was set. A null model yields null texts, a hidden direction pair and a
        // hidden divider container.
        if ((dirtyFlags & 3) != 0) {
            boolean modelIsDividerVisible = false;
            if (model != null) {
                lineNumberString = model.getLineNumber();
                directionString = model.getDirection();
                modelIsDividerVisible = model.isDividerVisible();
            }
            // The direction text and its companion view mboundView2 show only for a non-null
            // direction; an empty string still counts as present.
            boolean modelDirectionJavaLangObjectNull = directionString != null;
            if ((dirtyFlags & 3) != 0) {
                if (modelIsDividerVisible) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE. The divider container shows only when
            // isDividerVisible returns true.
            modelIsDividerVisibleViewGONEViewVISIBLE = modelIsDividerVisible ? 0 : 8;
            if ((dirtyFlags & 3) != 0) {
                if (modelDirectionJavaLangObjectNull) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            modelDirectionJavaLangObjectNullViewVISIBLEViewGONE = modelDirectionJavaLangObjectNull ? 0 : 8;
        }
        // All texts and visibilities share mask 3, so they are written together.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(mboundView1, lineNumberString);
            mboundView2.setVisibility(modelDirectionJavaLangObjectNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(mboundView3, directionString);
            mboundView3.setVisibility(modelDirectionJavaLangObjectNullViewVISIBLEViewGONE);
            mboundView4.setVisibility(modelIsDividerVisibleViewGONEViewVISIBLE);
        }
    }

    @NonNull
    public static HafViewAlternativeJourneyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewAlternativeJourneyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewAlternativeJourneyItemBinding) DataBindingUtil.inflate(inflater, R.layout.haf_view_alternative_journey_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewAlternativeJourneyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewAlternativeJourneyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.haf_view_alternative_journey_item, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewAlternativeJourneyItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewAlternativeJourneyItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag ending in _0 is accepted. Otherwise a
        // RuntimeException reports the tag it found.
        if ("layout/haf_view_alternative_journey_item_0".equals(view.getTag())) {
            return new HafViewAlternativeJourneyItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
