/*
 * Binds one layout, a container holding an image and an editable text field, to a
 * TakeMeThereInitialsEditModel. setModel or setVariable stores the model, registers it for change
 * notices and marks dirty bits. onFieldChange turns each model notice into a bit in mDirtyFlags,
 * and executeBindings later takes and clears those bits under the object lock and updates only the
 * affected views. Text typed into the field goes back through OnTextChangedImpl to the model's
 * onInitialsChanged, and the static inflate and bind methods create instances.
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

import de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel;

public class HafScreenTakemethereInitialsEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout boundLayout;
    @NonNull
    private final android.widget.ImageView boundImage;
    @NonNull
    private final android.widget.EditText boundEdit;
    /**
     * Bit set of pending updates, with the bits named in the mapping at the end of the class;
     * starting at -1 marks every bit pending until the constructor's invalidateAll replaces it
     * with 0x8.
     */
    private long mDirtyFlags = -1;
    /**
     * Cached listener, created on the first bind with a model and afterwards only repointed at the
     * current model, so a rebind does not allocate a new one.
     */
    private OnTextChangedImpl mModelOnInitialsChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged;

    @Nullable
    private TakeMeThereInitialsEditModel mModel;

    public HafScreenTakemethereInitialsEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed objects; setModel registers the model in slot 0, which
        // onFieldChange then matches.
        super(bindingComponent, root, 1);
        // mapBindings finds the three views in root, and the casts below depend on the layout
        // putting the container, image and field at indices 0, 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.boundLayout = (android.widget.LinearLayout) bindings[0];
        this.boundLayout.setTag(null);
        this.boundImage = (android.widget.ImageView) bindings[1];
        this.boundImage.setTag(null);
        this.boundEdit = (android.widget.EditText) bindings[2];
        this.boundEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 alone is enough, because each mask tested in
            // executeBindings (0xb, 0xd, 0x9) contains it, so all three view updates run on the
            // next pass.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 13 is accepted; any other id leaves the binding unchanged and returns false.
        if (13 == variableId) {
            setModel((TakeMeThereInitialsEditModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable TakeMeThereInitialsEditModel Model) {
        // Moves the slot 0 registration to the new model, so later notices come from this model; a
        // null model leaves nothing registered.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x1 alone triggers all three view updates, since every mask in executeBindings
            // includes it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public TakeMeThereInitialsEditModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so notices from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((TakeMeThereInitialsEditModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(TakeMeThereInitialsEditModel Model, int fieldId) {
        // whole model changed
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // model.icon changed
        else if (fieldId == 37) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // model.initials changed
        else if (fieldId == 61) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other field id of the model returns false and marks nothing dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared inside the lock, so a change arriving during the pass
        // sets fresh bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one model instance even if setModel runs
        // meanwhile.
        TakeMeThereInitialsEditModel Model = mModel;
        java.lang.String modelInitials = null;
        android.graphics.drawable.Drawable modelIcon = null;
        boolean modelIconNull = false;
        OnTextChangedImpl modelOnInitialsChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd covers model, initials or invalidate-all, so an icon-only change skips this
                // read; for example dirty 0x2 gives 0x2 & 0xd = 0, and only the image branch runs.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (Model != null) {
                        // read model.initials
                        modelInitials = Model.getInitials();
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    // setValue returns the shared listener, or null when given null; with a null
                    // model the local stays null.
                    if (Model != null) {
                        // read model::onInitialsChanged
                        modelOnInitialsChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((mModelOnInitialsChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mModelOnInitialsChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl()) : mModelOnInitialsChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(Model));
                    }
                }
                // With a null model modelIcon stays null, which the null test below turns into the
                // placeholder case.
                if ((dirtyFlags & 0xbL) != 0) {

                    if (Model != null) {
                        // read model.icon
                        modelIcon = Model.getIcon();
                    }


                    // read model.icon == null
                    modelIconNull = (modelIcon) == (null);
                    if((dirtyFlags & 0xbL) != 0) {
                        if(modelIconNull) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                }

        }
        if ((dirtyFlags & 0xbL) != 0) {

            // A null icon, whether the model returned null or there is no model, is replaced by
            // the placeholder drawable before the ImageView is set.
            if (modelIconNull) {
                modelIcon = getDrawableFromResource(this.boundImage, R.drawable.haf_emoji_placeholder);
            }
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.boundImage, modelIcon);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With a null model this sets the field's text from null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundEdit, modelInitials);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Only the on-text-changed callback is supplied; the before, after and inverse-binding
            // slots are passed as null, and without a model the callback is null too.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.boundEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)modelOnInitialsChangedAndroidDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
        }
    }
    /**
     * Forwards each change in the text field to the model held in value; one instance is reused
     * across rebinds and repointed by setValue.
     */
    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel value;
        public OnTextChangedImpl setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass no callback at all rather than
            // one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            // The arguments pass through unchanged: the new text, the start index, the count of
            // characters replaced and the count added.
            this.value.onInitialsChanged(arg0, arg1, arg2, arg3); 
        }
    }
    @NonNull
    public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which attaches the binding to the inflated view.
        return (HafScreenTakemethereInitialsEditBinding)DataBindingUtil.<HafScreenTakemethereInitialsEditBinding>inflate(inflater, R.layout.haf_screen_takemethere_initials_edit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenTakemethereInitialsEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root's tag in bind.
        return bind(inflater.inflate(R.layout.haf_screen_takemethere_initials_edit, null, false), bindingComponent);
    }
    @NonNull
    public static HafScreenTakemethereInitialsEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenTakemethereInitialsEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's marker tag; any other tag, or none, means the
        // view was not inflated from this layout, so binding fails with a RuntimeException rather
        // than casting the wrong views.
        if (!"layout/haf_screen_takemethere_initials_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenTakemethereInitialsEditBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.icon
        flag 2 (0x4L): model.initials
        flag 3 (0x8L): null
        flag 4 (0x10L): model.icon is set
        flag 5 (0x20L): model.icon == null, @drawable/haf_emoji_placeholder is used
    flag mapping end*/
}
