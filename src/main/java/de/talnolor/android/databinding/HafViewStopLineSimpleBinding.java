/*
 * Binds a PerlView and a TextView inside a LinearLayout to a StopLineViewModel. setModel stores
 * the model and sets dirty bit 1. executeBindings reads product color, line and marker styles,
 * stop name and text style from the model in one pass and writes them all to the views. The model
 * is not observed, so its updates appear only after setModel or invalidateAll is called again.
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

import de.talnolor.planner.navigate.viewmodels.StopLineViewModel;
import de.talnolor.ui.view.perl.LineStyle;
import de.talnolor.ui.view.perl.MarkerStyle;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.DataBindingAdapters;

public class HafViewStopLineSimpleBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final PerlView mboundView1;
    @NonNull
    private final TextView mboundView2;
    /**
     * Starts with every bit set; the constructor's invalidateAll then sets it to 2, the
     * full-refresh bit.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private StopLineViewModel mModel;

    public HafViewStopLineSimpleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slot is reserved, so the model is never registered and onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        // There are three bound views, in index order: the root layout, the PerlView and the
        // TextView.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (PerlView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full refresh. executeBindings tests mask 3, which also includes the
            // model bit 1.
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
        // Only variable id 13 is accepted; any other id returns false and leaves the model
        // unchanged.
        if (13 == variableId) {
            setModel((StopLineViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable StopLineViewModel model) {
        // There is no updateRegistration here, so property changes inside the model are not seen
        // until setModel runs again.
        this.mModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public StopLineViewModel getModel() {
        return this.mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags under the lock, so flags set while binding are kept for a
            // later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        StopLineViewModel model = this.mModel;
        int color = 0;
        LineStyle upperPerlStyle = null;
        MarkerStyle markerStyle = null;
        String stopName = null;
        LineStyle lowerPerlStyle = null;
        int textStyle = 0;
        // All six values are read together. With a null model, color and textStyle stay 0 and the
        // styles and name stay null. These defaults are still written below, which resets the
        // PerlView and clears the text.
        if ((dirtyFlags & 3) != 0 && model != null) {
            color = model.getProductColor();
            upperPerlStyle = model.getUpperPerlStyle();
            markerStyle = model.getStopMarkerStyle();
            stopName = model.getStopName();
            lowerPerlStyle = model.getLowerPerlStyle();
            textStyle = model.getTextStyle();
        }
        if ((dirtyFlags & 3) != 0) {
            // One product color goes to the upper line, the marker and the lower line; only the
            // styles differ between the parts.
            this.mboundView1.setUpperLineColor(color);
            this.mboundView1.setUpperLineStyle(upperPerlStyle);
            this.mboundView1.setMarkerColor(color);
            this.mboundView1.setMarkerStyle(markerStyle);
            this.mboundView1.setLowerLineColor(color);
            this.mboundView1.setLowerLineStyle(lowerPerlStyle);
            TextViewBindingAdapter.setText(this.mboundView2, stopName);
            // textStyle is applied through the DataBindingAdapters.setTextStyle helper; a null
            // model passes 0.
            DataBindingAdapters.setTextStyle(this.mboundView2, textStyle);
        }
    }

    @NonNull
    public static HafViewStopLineSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStopLineSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafViewStopLineSimpleBinding) DataBindingUtil.inflate(inflater, R.layout.haf_view_stop_line_simple, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewStopLineSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStopLineSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then relies on bind to check the root's
        // tag.
        return bind(inflater.inflate(R.layout.haf_view_stop_line_simple, null, false), bindingComponent);
    }

    @NonNull
    public static HafViewStopLineSimpleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewStopLineSimpleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. Any other tag, including null, throws a
        // RuntimeException that shows the tag found.
        if ("layout/haf_view_stop_line_simple_0".equals(view.getTag())) {
            return new HafViewStopLineSimpleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
