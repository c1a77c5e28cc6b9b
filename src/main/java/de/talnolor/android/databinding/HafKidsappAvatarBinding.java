/*
 * Shows an avatar as an image with a line of text, both taken from a TakeMeThereInitialsEditModel
 * that it observes. setModel registers the model and marks 0x1; onChangeModel maps a whole-object
 * change to 0x1 and fields 37 and 61 to their own bits. executeBindings splits the work by mask,
 * 0xb for the image and 0xd for the text, so a change to one of the two fields rewrites only its
 * own view, while a new model or a full rebind rewrites both.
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
 * Binds a kids' app avatar: the icon, or the placeholder while there is none, with the initials on
 * it. Dirty bits: 0x1 model, 0x2 field 37 (icon), 0x4 field 61 (initials), 0x8 full rebind.
 */
public class HafKidsappAvatarBinding extends ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    @Nullable
    private de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel mModel;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HafKidsappAvatarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Three views bound by index: root at 0, image at 1, text at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x8 alone, replacing the all-ones initial bits; 0x8 is in both masks, so
                // the first pass sets image and text.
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
        // Only id 13 is accepted, as the model; other ids return false.
        if (13 == variableId) {
            setModel((de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel Model) {
        // Moves observation in slot 0 to the new model, so icon and initials changes on it are
        // reported here.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        // The dirty bit is set before the rebind is requested, so the pass that follows includes
        // the new model.
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel Model, int fieldId) {
        // Field 0 (all properties) sets 0x1, which both masks contain; fields 37 and 61 each set
        // one bit that only one mask contains; any other field returns false and causes no pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 61) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared in one locked step, so a notification during the pass is kept for
            // the next.
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable modelIcon = null;
        boolean modelIconJavaLangObjectNull = false;
        android.graphics.drawable.Drawable modelIconJavaLangObjectNullMboundView1AndroidDrawableHafEmojiPlaceholderModelIcon = null;
        java.lang.String modelInitials = null;
        de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel model = mModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x1 | 0x2 | 0x8: model, icon or full rebind.
            if ((dirtyFlags & 0xbL) != 0) {

                    // With no model the icon stays null and the placeholder is used.
                    if (model != null) {
                        // read model.icon
                        modelIcon = model.getIcon();
                    }


                    // read model.icon == null
                    modelIconJavaLangObjectNull = (modelIcon) == (null);
                if((dirtyFlags & 0xbL) != 0) {
                    if(modelIconJavaLangObjectNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
            // 0xd is 0x1 | 0x4 | 0x8: model, initials or full rebind. Example: only field 61
            // fired, so dirty is 0x4; 0x4 & 0xb is 0 and the image is left alone, while 0x4 & 0xd
            // is 4, so only the text is rewritten.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (model != null) {
                        // read model.initials
                        modelInitials = model.getInitials();
                    }
            }
        }

        // The placeholder is loaded through the image view only when the icon is null; a non-null
        // icon is used as it is.
        if ((dirtyFlags & 0xbL) != 0) {

                // read model.icon == null ? @drawable/haf_emoji_placeholder : model.icon
                modelIconJavaLangObjectNullMboundView1AndroidDrawableHafEmojiPlaceholderModelIcon = ((modelIconJavaLangObjectNull) ? (getDrawableFromResource(mboundView1, R.drawable.haf_emoji_placeholder)) : (modelIcon));
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, modelIconJavaLangObjectNullMboundView1AndroidDrawableHafEmojiPlaceholderModelIcon);
        }
        // A null model or null initials passes null to the text view, clearing the text.
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelInitials);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @NonNull
    public static HafKidsappAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsappAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafKidsappAvatarBinding>inflate(inflater, R.layout.haf_kidsapp_avatar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafKidsappAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsappAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the root tag as for any other view.
        return bind(inflater.inflate(R.layout.haf_kidsapp_avatar, null, false), bindingComponent);
    }
    @NonNull
    public static HafKidsappAvatarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafKidsappAvatarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag does not name haf_kidsapp_avatar, so the three index
        // casts run only on this layout.
        if (!"layout/haf_kidsapp_avatar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafKidsappAvatarBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.icon
        flag 2 (0x4L): model.initials
        flag 3 (0x8L): null
        flag 4 (0x10L): model.icon == null ? @drawable/haf_emoji_placeholder : model.icon
        flag 5 (0x20L): model.icon == null ? @drawable/haf_emoji_placeholder : model.icon
    flag mapping end*/
    //end
}
