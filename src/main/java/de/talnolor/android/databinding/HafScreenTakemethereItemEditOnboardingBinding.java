/*
 * Binds a take-me-there onboarding edit screen to a page view model and an actions object: a
 * scroll view holding an avatar frame, a name field, a location button, a current-position label
 * and a description text. Setters and model property callbacks only OR bits into mDirtyFlags and
 * ask for a rebind. executeBindings later takes a snapshot of those bits, clears them, and pushes
 * only the values whose bits were set. Text typed into the name field flows back into the model's
 * name through an inverse listener. Instances come from the static inflate and bind methods, which
 * require the layout's root tag on the view.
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
import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.tallato.R;

import de.talnolor.planner.kidsapp.onboarding.TakeMeThereOnboardingPageViewModel;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions;
import de.talnolor.ui.view.ErasableEditText;
import de.talnolor.ui.view.ErasableEditTextBindingAdapter;

public class HafScreenTakemethereItemEditOnboardingBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.kidsapp_avatar_edit_icon, 7);
    }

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
    @Nullable
    private TakeMeThereItemEditActions mActions;
    /**
     * These listener wrappers are kept across rebinds and only retargeted with setValue, so
     * replacing the actions object does not allocate new listeners.
     */
    private OnClickListenerImpl mActionsSelectImageAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mActionsSelectLocationAndroidViewViewOnClickListener;
    // bit 0: model, bit 1: actions, bits 2-9: model properties, bit 10: full rebind
    private long mDirtyFlags;
    @Nullable
    private TakeMeThereOnboardingPageViewModel mModel;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final TextView mboundView6;
    /**
     * The return path of the two-way binding on the name field. It reads the field's text as a
     * string and hands it to the model's setName; with a null model the edit is dropped. It is
     * attached only on a full rebind.
     */
    private InverseBindingListener inputTakemethereNametextAttrChanged;

    public HafScreenTakemethereItemEditOnboardingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which setModel fills at local field id 0.
        super(bindingComponent, root, 1);
        this.inputTakemethereNametextAttrChanged = new InverseBindingListener() {
            public void onChange() {
                String inputTakemethereNameTextString = ErasableEditTextBindingAdapter.getTextString(HafScreenTakemethereItemEditOnboardingBinding.this.inputTakemethereName);
                TakeMeThereOnboardingPageViewModel model = HafScreenTakemethereItemEditOnboardingBinding.this.mModel;
                boolean modelJavaLangObjectNull = model != null;
                if (modelJavaLangObjectNull) {
                    model.setName(inputTakemethereNameTextString);
                }
            }
        };
        // All bits are set while the views are being mapped. invalidateAll below narrows this to
        // the full-rebind bit 1024, and every mask in executeBindings includes that bit.
        this.mDirtyFlags = -1;
        // Eight slots: indexes 0 to 6 come from view tags, which are cleared right after lookup,
        // and index 7 comes from the id table.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.buttonTakemethereLocation = (TextView) bindings[4];
        this.buttonTakemethereLocation.setTag(null);
        this.inputTakemethereName = (ErasableEditText) bindings[3];
        this.inputTakemethereName.setTag(null);
        this.kidsappAvatarEditIcon = (ImageView) bindings[7];
        this.kidsappAvatarIcon = (ImageView) bindings[2];
        this.kidsappAvatarIcon.setTag(null);
        this.kidsappCurrPosLabelContainer = (LinearLayout) bindings[5];
        this.kidsappCurrPosLabelContainer.setTag(null);
        this.layoutAvatar = (FrameLayout) bindings[1];
        this.layoutAvatar.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Links the root view to this binding, so the root no longer carries the layout tag that
        // bind checks for.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, because bit 1024 alone already passes every mask in
            // executeBindings; other pending bits would add nothing.
            this.mDirtyFlags = 1024;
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
        // Only variable ids 28 (actions) and 13 (model) are accepted. Any other id returns false
        // and leaves both fields unchanged.
        if (28 == variableId) {
            setActions((TakeMeThereItemEditActions) variable);
        } else if (13 == variableId) {
            setModel((TakeMeThereOnboardingPageViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Unlike setModel, this registers no observer, so changes inside the actions object never
     * trigger a rebind; only replacing it sets bit 2.
     */
    public void setActions(@Nullable TakeMeThereItemEditActions Actions) {
        this.mActions = Actions;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Nullable
    public TakeMeThereItemEditActions getActions() {
        return this.mActions;
    }

    public void setModel(@Nullable TakeMeThereOnboardingPageViewModel Model) {
        // Registers this binding in observable slot 0, so the model's property notifications
        // arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Property id 13 matches the id setVariable accepts for the model, so listeners on this
        // binding see the same id.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public TakeMeThereOnboardingPageViewModel getModel() {
        return this.mModel;
    }

    /**
     * Slot 0 is the only registered observable; any other slot reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((TakeMeThereOnboardingPageViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps each model property id to one dirty bit, so only the dependent views are refreshed. For
     * example, fieldId 37 sets bit 4, and mask 1029 (1024 + 4 + 1) then refreshes only the avatar
     * icon. Field 0 marks the whole model dirty. Unknown ids return false and leave the flags
     * untouched.
     */
    private boolean onChangeModel(TakeMeThereOnboardingPageViewModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 69) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 43) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 87) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId != 59) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        Drawable icon = null;
        Spannable locationHint = null;
        String locationNameString = null;
        int nameHintTextColor = 0;
        Spannable nameHint = null;
        OnClickListenerImpl actionsSelectImageAndroidViewViewOnClickListener = null;
        String nameString = null;
        OnClickListenerImpl1 actionsSelectLocationAndroidViewViewOnClickListener = null;
        int locationHintTextColor = 0;
        int isCurrentLocationKidsappCurrPosLabelContainerAndroidVisibilityVISIBLEKidsappCurrPosLabelContainerAndroidVisibilityGONE = 0;
        Spannable pageDescription = null;
        // The snapshot and clear happen under the lock, so a change that arrives while views are
        // being updated sets fresh bits and gets its own rebind.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TakeMeThereItemEditActions actions = this.mActions;
        TakeMeThereOnboardingPageViewModel model2 = this.mModel;
        // 1026 means a full rebind or a changed actions object. With null actions this block is
        // skipped and both locals stay null, so the two click listeners are cleared further down.
        if ((dirtyFlags & 1026) != 0 && actions != null) {
            if (this.mActionsSelectImageAndroidViewViewOnClickListener == null) {
                actionsSelectImageAndroidViewViewOnClickListener = new OnClickListenerImpl();
                this.mActionsSelectImageAndroidViewViewOnClickListener = actionsSelectImageAndroidViewViewOnClickListener;
            } else {
                actionsSelectImageAndroidViewViewOnClickListener = this.mActionsSelectImageAndroidViewViewOnClickListener;
            }
            actionsSelectImageAndroidViewViewOnClickListener = actionsSelectImageAndroidViewViewOnClickListener.setValue(actions);
            if (this.mActionsSelectLocationAndroidViewViewOnClickListener == null) {
                actionsSelectLocationAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                this.mActionsSelectLocationAndroidViewViewOnClickListener = actionsSelectLocationAndroidViewViewOnClickListener;
            } else {
                actionsSelectLocationAndroidViewViewOnClickListener = this.mActionsSelectLocationAndroidViewViewOnClickListener;
            }
            actionsSelectLocationAndroidViewViewOnClickListener = actionsSelectLocationAndroidViewViewOnClickListener.setValue(actions);
        }
        // 2045 is every bit except the actions bit. Each inner mask combines bit 1 (whole model),
        // bit 1024 (full rebind) and one property bit. A null model leaves every value at its null
        // or zero default.
        if ((dirtyFlags & 2045) != 0) {
            if ((dirtyFlags & 1033) != 0) {
                // Mask 1033 (1024 + 8 + 1) ties this to property id 3. A null model counts as not
                // being in check-input mode.
                boolean modelCheckInputMode = false;
                if (model2 != null) {
                    modelCheckInputMode = model2.isCheckInputMode();
                }
                if ((dirtyFlags & 1033) != 0) {
                    if (modelCheckInputMode) {
                        dirtyFlags |= 4096L | 65536L;
                    } else {
                        dirtyFlags |= 2048L | 32768L;
                    }
                }
                // The location button and the name field switch hint colour together: the warning
                // colour in check-input mode, the normal hint colour otherwise.
                locationHintTextColor = modelCheckInputMode
                        ? getColorFromResource(buttonTakemethereLocation, de.talnolor.android.R.color.haf_text_warning)
                        : getColorFromResource(buttonTakemethereLocation, de.talnolor.android.R.color.haf_text_hint);
                nameHintTextColor = modelCheckInputMode
                        ? getColorFromResource(inputTakemethereName, de.talnolor.android.R.color.haf_text_warning)
                        : getColorFromResource(inputTakemethereName, de.talnolor.android.R.color.haf_text_hint);
            }
            if ((dirtyFlags & 1281) != 0) {
                boolean modelIsCurrentLocation = false;
                if (model2 != null) {
                    modelIsCurrentLocation = model2.isCurrentLocation();
                }
                if ((dirtyFlags & 1281) != 0) {
                    if (modelIsCurrentLocation) {
                        dirtyFlags |= 16384L;
                    } else {
                        dirtyFlags |= 8192L;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE. The current-position label shows only
                // when the model reports the current location, which is property id 87 through
                // mask 1281 (1024 + 256 + 1).
                isCurrentLocationKidsappCurrPosLabelContainerAndroidVisibilityVISIBLEKidsappCurrPosLabelContainerAndroidVisibilityGONE = modelIsCurrentLocation ? 0 : 8;
            }
            // Each getter runs only when its own bit, the model bit or the full-rebind bit is set.
            // For example, a property 69 change sets bit 32, which reaches only getName through
            // 1057 (1024 + 32 + 1); the other getters are not called.
            if ((dirtyFlags & 1537) != 0 && model2 != null) {
                pageDescription = model2.getPageDescription();
            }
            if ((dirtyFlags & 1089) != 0 && model2 != null) {
                locationHint = model2.getLocationHint();
            }
            if ((dirtyFlags & 1029) != 0 && model2 != null) {
                icon = model2.getIcon();
            }
            if ((dirtyFlags & 1153) != 0 && model2 != null) {
                locationNameString = model2.getLocationName();
            }
            if ((dirtyFlags & 1041) != 0 && model2 != null) {
                nameHint = model2.getNameHint();
            }
            if ((dirtyFlags & 1057) != 0 && model2 != null) {
                nameString = model2.getName();
            }
        }
        // The apply phase reuses the same masks, so a view is touched only if its value was
        // recomputed above.
        if ((dirtyFlags & 1089) != 0) {
            buttonTakemethereLocation.setHint(locationHint);
        }
        if ((dirtyFlags & 1026) != 0) {
            buttonTakemethereLocation.setOnClickListener(actionsSelectLocationAndroidViewViewOnClickListener);
            layoutAvatar.setOnClickListener(actionsSelectImageAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 1153) != 0) {
            TextViewBindingAdapter.setText(buttonTakemethereLocation, locationNameString);
        }
        if ((dirtyFlags & 1033) != 0) {
            buttonTakemethereLocation.setHintTextColor(locationHintTextColor);
            // The name field takes its hint colour through its own setter rather than the TextView
            // one.
            inputTakemethereName.setEditTextColorHint(nameHintTextColor);
        }
        if ((dirtyFlags & 1041) != 0) {
            inputTakemethereName.setEditTextHint(nameHint);
        }
        if ((dirtyFlags & 1057) != 0) {
            inputTakemethereName.setText(nameString);
        }
        // Only bit 1024 is tested here, so the text watcher that feeds the inverse listener is
        // installed on a full rebind and not on every model change.
        if ((dirtyFlags & 1024) != 0) {
            ErasableEditTextBindingAdapter.setTextWatcher(inputTakemethereName, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.inputTakemethereNametextAttrChanged);
        }
        if ((dirtyFlags & 1029) != 0) {
            ImageViewBindingAdapter.setImageDrawable(kidsappAvatarIcon, icon);
        }
        if ((dirtyFlags & 1281) != 0) {
            kidsappCurrPosLabelContainer.setVisibility(isCurrentLocationKidsappCurrPosLabelContainerAndroidVisibilityVISIBLEKidsappCurrPosLabelContainerAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 1537) != 0) {
            TextViewBindingAdapter.setText(mboundView6, pageDescription);
        }
    }

    @NonNull
    public static HafScreenTakemethereItemEditOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The variants that take no component fall back to the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenTakemethereItemEditOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafScreenTakemethereItemEditOnboardingBinding) DataBindingUtil.inflate(inflater, de.talnolor.android.R.layout.haf_screen_takemethere_item_edit_onboarding, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenTakemethereItemEditOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenTakemethereItemEditOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then validates the root tag through bind.
        return bind(inflater.inflate(de.talnolor.android.R.layout.haf_screen_takemethere_item_edit_onboarding, null, false), bindingComponent);
    }

    @NonNull
    public static HafScreenTakemethereItemEditOnboardingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenTakemethereItemEditOnboardingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's root tag ending in _0 is accepted. Any other tag
        // throws a RuntimeException that includes the tag it found.
        if ("layout/haf_screen_takemethere_item_edit_onboarding_0".equals(view.getTag())) {
            return new HafScreenTakemethereItemEditOnboardingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Click target for the location button. It forwards each click to selectLocation on the
     * actions object it holds.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private TakeMeThereItemEditActions value;

        /**
         * Returns null for a null value, meaning no listener should be installed. Otherwise it
         * returns itself, which lets one cached instance be retargeted.
         */
        public OnClickListenerImpl1 setValue(TakeMeThereItemEditActions value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.selectLocation(arg0);
        }
    }

    /**
     * Click target for the avatar frame. It forwards each click to selectImage on the actions
     * object it holds.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private TakeMeThereItemEditActions value;

        public OnClickListenerImpl setValue(TakeMeThereItemEditActions value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.selectImage(arg0);
        }
    }
}
