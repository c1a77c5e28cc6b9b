/*
 * Keeps a row container and a line signet view in step with an observable navigation segment
 * model. setModel or setVariable stores the model and registers for its property changes. Each
 * change sets a dirty bit and asks for a rebind, and executeBindings then reads only the
 * properties whose bits are set and pushes them into the two views. The inflate and bind factories
 * build an instance from the layout with a full rebind already pending. The dirty-bit field is the
 * state that the setters, the change callback and executeBindings share, and they touch it under
 * the instance lock.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.R;

/**
 * Binds the line of a navigation segment on the home dashboard (included for the current and the
 * next segment): the line's signet, hidden for a segment without a line. Dirty bits: 0x1 model,
 * 0x2 field 46 (product), 0x4 field 22 (productLineVisible), 0x8 full rebind.
 */
public class HafNavigateSwipeCardProductLineBinding extends ViewDataBinding  {

    /**
     * Both tables are null, so mapBindings fills its array from the layout's binding tags alone.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Signet at binding index 1; executeBindings passes it the model's product, which is null
     * while no model is set.
     */
    @NonNull
    private final de.talnolor.ui.view.ProductSignetView mboundView1;
    // variables
    @Nullable
    private de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel mModel;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Sets up one observed field slot and the two tagged views, then queues a first full bind.
     */
    public HafNavigateSwipeCardProductLineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 reserves one observed field slot, which setModel fills through updateRegistration(0,
        // ...).
        super(bindingComponent, root, 1);
        // 2 is the count of tagged views: index 0 is the root row and index 1 the signet.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the binding tags keeps the layout's tag strings off the live views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.talnolor.ui.view.ProductSignetView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view, where DataBindingUtil can look it up later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x8 rather than OR-ing it in, which also replaces the all-ones
     * starting value. Every mask in executeBindings includes 0x8, so the next pass rereads both
     * properties.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True from any change until the executeBindings pass that clears the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 13 is the model's variable id. Any other id returns false and changes nothing. A wrong
     * object type for id 13 throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setModel((de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel Model) {
        // Moves the change listener from the previous model to this one, or drops it when the
        // model is null.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is in both read masks, so a new model rereads the product and the
            // visibility.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its model variable changed.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel getModel() {
        return mModel;
    }

    /**
     * Slot 0 is the only registered slot and holds the model. A true result means a bit was set
     * and a rebind is due.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 reports a change to all properties, so it sets the same bit as a new model.
     * Unknown field ids return false and cause no rebind.
     */
    private boolean onChangeModel(de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags in one locked step means a change arriving during this
        // pass sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.talnolor.data.Product2 modelProduct = null;
        boolean modelProductLineVisible = false;
        int modelProductLineVisibleViewVISIBLEViewGONE = 0;
        // Reading the model once into a local keeps one model for the whole pass even if setModel
        // runs concurrently.
        de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel model = mModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is model, product or full rebind. Example: a change to field 22 alone leaves
            // 0x4, and 0x4 & 0xb is 0, so the product is not reread and the signet is left alone.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (model != null) {
                        // read model.product
                        modelProduct = model.getProduct();
                    }
            }
            // 0xd is model, productLineVisible or full rebind. With a null model the flag stays
            // false, so the row becomes GONE.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (model != null) {
                        // read model.productLineVisible
                        modelProductLineVisible = model.isProductLineVisible();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(modelProductLineVisible) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read model.productLineVisible ? View.VISIBLE : View.GONE
                    modelProductLineVisibleViewVISIBLEViewGONE = ((modelProductLineVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            this.mboundView0.setVisibility(modelProductLineVisibleViewVISIBLEViewGONE);
        }
        // Runs only when 0xb matched; a null model hands the signet a null product.
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1

            this.mboundView1.setProduct(modelProduct);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @NonNull
    public static HafNavigateSwipeCardProductLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafNavigateSwipeCardProductLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, attaches it if asked, and returns its
        // binding.
        return DataBindingUtil.<HafNavigateSwipeCardProductLineBinding>inflate(inflater, R.layout.haf_navigate_swipe_card_product_line, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafNavigateSwipeCardProductLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafNavigateSwipeCardProductLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then goes through the tag check in
        // bind.
        return bind(inflater.inflate(R.layout.haf_navigate_swipe_card_product_line, null, false), bindingComponent);
    }
    @NonNull
    public static HafNavigateSwipeCardProductLineBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafNavigateSwipeCardProductLineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including one with no tag, throws
        // here before a field is cast.
        if (!"layout/haf_navigate_swipe_card_product_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafNavigateSwipeCardProductLineBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.product
        flag 2 (0x4L): model.productLineVisible
        flag 3 (0x8L): null
        flag 4 (0x10L): model.productLineVisible ? View.VISIBLE : View.GONE
        flag 5 (0x20L): model.productLineVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
    //end
}
