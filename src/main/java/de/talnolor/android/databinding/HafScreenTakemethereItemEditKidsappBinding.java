/*
 * Binds an edit screen's views to a KidsAppTakeMeThereItemEditModel and a
 * TakeMeThereItemEditActions object, in both directions for the name field. The setters and model
 * property callbacks OR bits into mDirtyFlags and request a rebind. executeBindings later takes a
 * snapshot of those flags, clears them, and uses bit masks to read only the affected model
 * properties and push them into the views. Clicks on the avatar frame, location text, save and
 * delete buttons go through four small listener classes to the actions object. Typing in the name
 * field is written back through an inverse listener, and the static inflate and bind factories are
 * how instances are created.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.tallato.R;

import de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions;
import de.talnolor.ui.view.ErasableEditText;
import de.talnolor.ui.view.ErasableEditTextBindingAdapter;

public class HafScreenTakemethereItemEditKidsappBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views that are looked up only by id, not by a binding tag; the single entry puts the avatar
     * edit icon at slot 8 of the array that mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.kidsapp_avatar_edit_icon, 8);
    }

    @NonNull
    public final Button buttonDelete;
    @NonNull
    public final Button buttonSave;
    @NonNull
    public final TextView buttonTakemethereLocation;
    @NonNull
    public final ErasableEditText inputTakemethereName;
    @NonNull
    public final ImageView kidsappAvatarEditIcon;
    @NonNull
    public final ImageView kidsappAvatarIcon;
    @NonNull
    public final LinearLayout kidsappCurrPosLabelContainer;
    @NonNull
    public final FrameLayout layoutAvatar;
    @NonNull
    private final ScrollView mboundView0;
    /**
     * The four click listeners are created on first use and then kept, so a later rebind with new
     * actions only swaps their target instead of allocating again.
     */
    private OnClickListenerImpl mActionsSelectImageAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mActionsDeleteItemAndroidViewViewOnClickListener;
    /**
     * Writes the name typed by the user back into the model. The framework calls this when the
     * text changes, after the listener is installed during a full rebind.
     */
    private InverseBindingListener inputTakemethereNametextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inputTakemethereNametextString = ErasableEditTextBindingAdapter.getTextString(inputTakemethereName);
            KidsAppTakeMeThereItemEditModel modelName = mModel;
            // If no model is set yet, the typed text is simply dropped.
            boolean modelNameJavaLangObjectNull = (modelName) != (null);
            if (modelNameJavaLangObjectNull) {
                modelName.setName(inputTakemethereNametextString);
            }
        }
    };
    private OnClickListenerImpl2 mActionsSaveItemAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mActionsSelectLocationAndroidViewViewOnClickListener;
    @Nullable
    private TakeMeThereItemEditActions mActions;
    @Nullable
    private KidsAppTakeMeThereItemEditModel mModel;
    /**
     * Bit set of pending refreshes. Bit 0x1 marks the whole model, 0x2 the actions, bits 0x4 to
     * 0x200 mark single model properties, and 0x400 requests a full rebind. It starts at -1 so
     * hasPendingBindings reports true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 1 passed to super reserves one observable slot; setModel registers the model in slot 0,
     * which is why onFieldChange only handles case 0.
     */
    public HafScreenTakemethereItemEditKidsappBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Collects the 9 views of the layout into slots 0 to 8. Clearing each tag afterwards
        // removes the binding markers, but the id-only avatar edit icon has its tag left
        // untouched.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.buttonDelete = (Button) bindings[7];
        this.buttonDelete.setTag(null);
        this.buttonSave = (Button) bindings[6];
        this.buttonSave.setTag(null);
        this.buttonTakemethereLocation = (TextView) bindings[4];
        this.buttonTakemethereLocation.setTag(null);
        this.inputTakemethereName = (ErasableEditText) bindings[3];
        this.inputTakemethereName.setTag(null);
        this.kidsappAvatarEditIcon = (ImageView) bindings[8];
        this.kidsappAvatarIcon = (ImageView) bindings[2];
        this.kidsappAvatarIcon.setTag(null);
        this.kidsappCurrPosLabelContainer = (LinearLayout) bindings[5];
        this.kidsappCurrPosLabelContainer.setTag(null);
        this.layoutAvatar = (FrameLayout) bindings[1];
        this.layoutAvatar.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced rather than ORed, because 0x400 is part of every mask that
            // executeBindings tests, so this single bit refreshes every view and also installs the
            // text watcher.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Any set bit, including the initial -1, counts as pending work. The check runs under the same
     * lock that the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an unknown id so the caller can tell that this layout has no such
     * variable. A value of the wrong type for id 28 or 13 fails the cast with a
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (28 == variableId) {
            setActions((TakeMeThereItemEditActions) variable);
        } else if (13 == variableId) {
            setModel((KidsAppTakeMeThereItemEditModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only dirty bit 0x2 is set, so the next executeBindings rewires the four click listeners and
     * leaves the model-driven views alone.
     */
    public void setActions(@Nullable TakeMeThereItemEditActions Actions) {
        this.mActions = Actions;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Nullable
    public TakeMeThereItemEditActions getActions() {
        return mActions;
    }

    public void setModel(@Nullable KidsAppTakeMeThereItemEditModel Model) {
        // Moves the property-change observation from any earlier model to this one, so that
        // changes to its fields reach onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x1 appears in every model mask in executeBindings, so swapping the model
            // refreshes every model-driven view at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public KidsAppTakeMeThereItemEditModel getModel() {
        return mModel;
    }

    /**
     * Returning true tells the base class that a rebind is needed; any other slot, or an
     * unrecognised property, returns false and triggers nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((KidsAppTakeMeThereItemEditModel) object, fieldId);
        }
        return false;
    }

    // Each observed model property marks its own dirty bit.
    private boolean onChangeModel(KidsAppTakeMeThereItemEditModel Model, int fieldId) {
        // Property id 0 sets the same 0x1 bit as setModel, so every model-driven view is
        // refreshed. Each other id sets one bit, which only its views' masks test; for example, id
        // 69 sets 0x10, which only the 0x411 mask (the name text) picks up.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 69) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 87) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 75) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 88) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 74) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and reset happen together under the lock, so a change that arrives
            // while the views are being updated sets fresh bits and is handled on the next pass
            // rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsChangedModelIsInputCompleteBooleanFalse = false;
        android.graphics.drawable.Drawable modelIcon = null;
        boolean modelIsInputComplete = false;
        de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel model = mModel;
        boolean modelIsCurrentLocation = false;
        int modelIsCurrentLocationViewVisibleViewInvisible = 0;
        boolean modelIsDeleteAvailable = false;
        int modelIsDeleteAvailableButtonDeleteGoneBooleanViewVisibleBooleanViewGone = 0;
        boolean modelIsCheckInputMode = false;
        int modelIsCheckInputModeAndroidDatabindingCollectionsDynamicUtilGetColorFromResourceInputTakemethereNameAndroidColorHafTextHint = 0;
        int modelIsCheckInputModeAndroidDatabindingCollectionsDynamicUtilGetColorFromResourceButtonTakemethereLocationAndroidColorHafTextHint = 0;
        java.lang.String modelLocationName = null;
        java.lang.String modelName = null;
        boolean modelIsChanged = false;
        de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions actions = mActions;
        OnClickListenerImpl actionsSelectImageAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 actionsDeleteItemAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 actionsSaveItemAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 actionsSelectLocationAndroidViewViewOnClickListener = null;

        // Listeners are only refreshed when the actions or a full rebind are dirty. With null
        // actions all four locals stay null, and the setOnClickListener calls further down then
        // clear the clicks.
        if ((dirtyFlags & 0x402L) != 0 && actions != null) {
            if (mActionsSelectImageAndroidViewViewOnClickListener == null) {
                mActionsSelectImageAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            // setValue retargets the cached listener at the current actions and returns it, which
            // is what is handed to the view.
            actionsSelectImageAndroidViewViewOnClickListener = mActionsSelectImageAndroidViewViewOnClickListener.setValue(actions);
            if (mActionsDeleteItemAndroidViewViewOnClickListener == null) {
                mActionsDeleteItemAndroidViewViewOnClickListener = new OnClickListenerImpl1();
            }
            actionsDeleteItemAndroidViewViewOnClickListener = mActionsDeleteItemAndroidViewViewOnClickListener.setValue(actions);
            if (mActionsSaveItemAndroidViewViewOnClickListener == null) {
                mActionsSaveItemAndroidViewViewOnClickListener = new OnClickListenerImpl2();
            }
            actionsSaveItemAndroidViewViewOnClickListener = mActionsSaveItemAndroidViewViewOnClickListener.setValue(actions);
            if (mActionsSelectLocationAndroidViewViewOnClickListener == null) {
                mActionsSelectLocationAndroidViewViewOnClickListener = new OnClickListenerImpl3();
            }
            actionsSelectLocationAndroidViewViewOnClickListener = mActionsSelectLocationAndroidViewViewOnClickListener.setValue(actions);
        }

        // 0x7fd covers the full-rebind bit and all model bits but not the actions bit 0x2, so
        // changing only the actions skips every model read.
        if ((dirtyFlags & 0x7fdL) != 0) {
            if ((dirtyFlags & 0x409L) != 0) {
                // With a null model every read below is skipped and the defaults apply: hint
                // colours, the location label INVISIBLE, the delete button GONE, and a null name,
                // location name and icon.
                if (model != null) {
                    // read model.isCheckInputMode
                    modelIsCheckInputMode = model.isCheckInputMode();
                }
                if ((dirtyFlags & 0x409L) != 0) {
                    // The branch result is also recorded in high local bits. Of those bits, only
                    // 0x40000 is tested later.
                    if (modelIsCheckInputMode) {
                        dirtyFlags |= 0x4000L | 0x10000L;
                    } else {
                        dirtyFlags |= 0x2000L | 0x8000L;
                    }
                }

                // read model.isCheckInputMode ? @color/haf_text_warning : @color/haf_text_hint
                modelIsCheckInputModeAndroidDatabindingCollectionsDynamicUtilGetColorFromResourceButtonTakemethereLocationAndroidColorHafTextHint = modelIsCheckInputMode ? getColorFromResource(buttonTakemethereLocation, de.talnolor.android.R.color.haf_text_warning) : getColorFromResource(buttonTakemethereLocation, de.talnolor.android.R.color.haf_text_hint);
                // read model.isCheckInputMode ? @color/haf_text_warning : @color/haf_text_hint
                modelIsCheckInputModeAndroidDatabindingCollectionsDynamicUtilGetColorFromResourceInputTakemethereNameAndroidColorHafTextHint = modelIsCheckInputMode ? getColorFromResource(inputTakemethereName, de.talnolor.android.R.color.haf_text_warning) : getColorFromResource(inputTakemethereName, de.talnolor.android.R.color.haf_text_hint);
            }
            // The current-location label is made INVISIBLE rather than GONE, so it still takes up
            // its space in the layout.
            if ((dirtyFlags & 0x441L) != 0) {
                if (model != null) {
                    // read model.isCurrentLocation
                    modelIsCurrentLocation = model.isCurrentLocation();
                }
                if ((dirtyFlags & 0x441L) != 0) {
                    if (modelIsCurrentLocation) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }

                // read !model.isCurrentLocation ? View.INVISIBLE : View.VISIBLE
                modelIsCurrentLocationViewVisibleViewInvisible = !modelIsCurrentLocation ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
            }
            // The icon is read only for bit 0x4, the model swap 0x1 or a full rebind 0x400.
            if ((dirtyFlags & 0x405L) != 0) {
                if (model != null) {
                    // read model.icon
                    modelIcon = model.getIcon();
                }
            }
            // Both 0x80 and 0x100 are in this mask, so either property change re-evaluates whether
            // saving is allowed.
            if ((dirtyFlags & 0x581L) != 0) {
                if (model != null) {
                    // read model.isChanged
                    modelIsChanged = model.isChanged();
                }
                if ((dirtyFlags & 0x581L) != 0) {
                    // 0x40000 marks that isChanged was true; it is the only gate for reading
                    // isInputComplete below.
                    if (modelIsChanged) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
            }
            if ((dirtyFlags & 0x421L) != 0) {
                if (model != null) {
                    // read model.locationName
                    modelLocationName = model.getLocationName();
                }
            }
            // Unlike the location label, the delete button becomes GONE, so it takes up no space
            // when deleting is unavailable.
            if ((dirtyFlags & 0x601L) != 0) {
                if (model != null) {
                    // read model.isDeleteAvailable
                    modelIsDeleteAvailable = model.isDeleteAvailable();
                }
                if ((dirtyFlags & 0x601L) != 0) {
                    if (modelIsDeleteAvailable) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }

                // read !model.isDeleteAvailable ? View.GONE : View.VISIBLE
                modelIsDeleteAvailableButtonDeleteGoneBooleanViewVisibleBooleanViewGone = !modelIsDeleteAvailable ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x411L) != 0) {
                if (model != null) {
                    // read model.name
                    modelName = model.getName();
                }
            }
        }
        // isInputComplete is read only when the model reports a change, so an unchanged model
        // never has its completeness checked.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (model != null) {
                // read model.isInputComplete
                modelIsInputComplete = model.isInputComplete();
            }
        }
        // Save is enabled only when both values are true. For example, isChanged true with
        // isInputComplete false gives false, and isChanged false gives false without reading
        // completeness at all.
        if ((dirtyFlags & 0x581L) != 0) {
            // read model.isChanged ? model.isInputComplete : false
            modelIsChangedModelIsInputCompleteBooleanFalse = modelIsChanged ? modelIsInputComplete : false;
        }
        // Passing null here removes any earlier listener, so a null actions object leaves all four
        // controls without click handling.
        if ((dirtyFlags & 0x402L) != 0) {
            this.buttonDelete.setOnClickListener(actionsDeleteItemAndroidViewViewOnClickListener);
            this.buttonSave.setOnClickListener(actionsSaveItemAndroidViewViewOnClickListener);
            this.buttonTakemethereLocation.setOnClickListener(actionsSelectLocationAndroidViewViewOnClickListener);
            this.layoutAvatar.setOnClickListener(actionsSelectImageAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            this.buttonDelete.setVisibility(modelIsDeleteAvailableButtonDeleteGoneBooleanViewVisibleBooleanViewGone);
        }
        if ((dirtyFlags & 0x581L) != 0) {
            this.buttonSave.setEnabled(modelIsChangedModelIsInputCompleteBooleanFalse);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            TextViewBindingAdapter.setText(this.buttonTakemethereLocation, modelLocationName);
        }
        // In check-input mode both hints switch to the warning colour; otherwise they use the
        // normal hint colour. The colour is resolved against each view's own resources.
        if ((dirtyFlags & 0x409L) != 0) {
            this.buttonTakemethereLocation.setHintTextColor(modelIsCheckInputModeAndroidDatabindingCollectionsDynamicUtilGetColorFromResourceButtonTakemethereLocationAndroidColorHafTextHint);
            this.inputTakemethereName.setEditTextColorHint(modelIsCheckInputModeAndroidDatabindingCollectionsDynamicUtilGetColorFromResourceInputTakemethereNameAndroidColorHafTextHint);
        }
        // Pushing the name into the field can fire the inverse listener, which then writes the
        // same text back into the model.
        if ((dirtyFlags & 0x411L) != 0) {
            this.inputTakemethereName.setText(modelName);
        }
        // The watcher is installed only on a full rebind, since its listener field never changes.
        if ((dirtyFlags & 0x400L) != 0) {
            ErasableEditTextBindingAdapter.setTextWatcher(this.inputTakemethereName, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, inputTakemethereNametextAttrChanged);
        }
        // A null icon, for example from a null model, clears the avatar image.
        if ((dirtyFlags & 0x405L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.kidsappAvatarIcon, modelIcon);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            this.kidsappCurrPosLabelContainer.setVisibility(modelIsCurrentLocationViewVisibleViewInvisible);
        }
    }

    /**
     * Uses the default binding component; the version with four arguments inflates the layout
     * through DataBindingUtil, optionally attaching it to root.
     */
    @NonNull
    public static HafScreenTakemethereItemEditKidsappBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenTakemethereItemEditKidsappBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenTakemethereItemEditKidsappBinding>inflate(inflater, R.layout.haf_screen_takemethere_item_edit_kidsapp, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafScreenTakemethereItemEditKidsappBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and without attaching, then binds the new root view.
     */
    @NonNull
    public static HafScreenTakemethereItemEditKidsappBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.haf_screen_takemethere_item_edit_kidsapp, null, false), bindingComponent);
    }
    @NonNull
    public static HafScreenTakemethereItemEditKidsappBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HafScreenTakemethereItemEditKidsappBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry the layout's tag string, so a view from a different layout is
        // rejected with a RuntimeException.
        if (!"layout/haf_screen_takemethere_item_edit_kidsapp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenTakemethereItemEditKidsappBinding(bindingComponent, view);
    }
    /**
     * Forwards a click to selectImage on the stored actions. This one is bound to the avatar
     * frame.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private TakeMeThereItemEditActions value;

        public OnClickListenerImpl setValue(TakeMeThereItemEditActions value) {
            this.value = value;
            // Returns null for null actions, which makes the binding clear the view's listener
            // instead of installing one whose target is null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.selectImage(view);
        }
    }
    /**
     * Forwards a click on the delete button to deleteItem on the stored actions.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private TakeMeThereItemEditActions value;

        public OnClickListenerImpl1 setValue(TakeMeThereItemEditActions value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.deleteItem(view);
        }
    }
    /**
     * Forwards a click on the save button to saveItem on the stored actions.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private TakeMeThereItemEditActions value;

        public OnClickListenerImpl2 setValue(TakeMeThereItemEditActions value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.saveItem(view);
        }
    }
    /**
     * Forwards a click on the location text to selectLocation on the stored actions.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener {
        private TakeMeThereItemEditActions value;

        public OnClickListenerImpl3 setValue(TakeMeThereItemEditActions value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.selectLocation(view);
        }
    }
}
