/*
 * Binds the item-edit screen's views to a TakeMeThereItemEditModel and a
 * TakeMeThereItemEditActions object. The model is registered as an observable, so its
 * property-change callbacks arrive in onChangeModel, which sets one bit per property in
 * mDirtyFlags. setModel, setActions and invalidateAll also set bits and request a rebind.
 * executeBindings then copies and clears those bits, reads only the model properties whose bits
 * are set, and writes texts, colours, visibility, enabled state, an image and listeners into the
 * views. Clicks and name edits go back out through small reusable listener classes that forward to
 * the actions or model object, and instances come from the static inflate and bind factories.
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
 * Holds direct references to the screen's views plus the two bound variables, and keeps one dirty
 * bit per input so a rebind touches only the views whose inputs changed.
 */
public class HafScreenTakemethereItemEditBinding extends ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no included sub-layouts, so mapBindings receives null for them.
        sIncludes = null;
        // fragment_map is the only view located by its resource id rather than by a binding tag,
        // and 8 is its slot in the bindings array that the constructor unpacks.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_map, 8);
    }
    // views
    @NonNull
    public final android.widget.ImageButton buttonCurrentPosition;
    @NonNull
    public final android.widget.Button buttonDelete;
    @NonNull
    public final android.widget.Button buttonSave;
    @NonNull
    public final android.widget.TextView buttonTakemethereLocation;
    @NonNull
    public final android.widget.Button buttonTakemetherePickCustomicon;
    /**
     * Container for the map; nothing is bound to it, and only the reference is exposed.
     */
    @NonNull
    public final android.widget.FrameLayout fragmentMap;
    @NonNull
    public final android.widget.ImageView imageviewTakemethereCustomicon;
    @NonNull
    public final android.widget.EditText inputTakemethereName;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions mActions;
    /**
     * Only the model is observed for property changes; mActions is read on each rebind, but
     * changes inside the actions object are not watched.
     */
    @Nullable
    private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel mModel;
    // listeners
    private OnClickListenerImpl mSelectImageListener;
    /**
     * Like mSelectImageListener above, each listener instance is created on first use and then
     * reused, with every rebind re-pointing it at the current actions or model through setValue.
     */
    private OnClickListenerImpl1 mDeleteItemListener;
    private OnClickListenerImpl2 mSaveItemListener;
    private OnClickListenerImpl3 mSelectLocationListener;
    private OnClickListenerImpl4 mSetCurrentPositionListener;
    private OnTextChangedImpl mNameChangedListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Passes 1 to the superclass as the number of observable slots, and slot 0 is the one setModel
     * registers the model in. mapBindings walks the inflated tree and fills a 9-entry array,
     * indices 0 to 8, which the casts below unpack.
     */
    public HafScreenTakemethereItemEditBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Each view found through its binding tag has that tag reset to null once captured;
        // fragmentMap at index 8 was found by id and keeps its tag.
        this.buttonCurrentPosition = (android.widget.ImageButton) bindings[5];
        this.buttonCurrentPosition.setTag(null);
        this.buttonDelete = (android.widget.Button) bindings[6];
        this.buttonDelete.setTag(null);
        this.buttonSave = (android.widget.Button) bindings[7];
        this.buttonSave.setTag(null);
        this.buttonTakemethereLocation = (android.widget.TextView) bindings[4];
        this.buttonTakemethereLocation.setTag(null);
        this.buttonTakemetherePickCustomicon = (android.widget.Button) bindings[2];
        this.buttonTakemetherePickCustomicon.setTag(null);
        this.fragmentMap = (android.widget.FrameLayout) bindings[8];
        this.imageviewTakemethereCustomicon = (android.widget.ImageView) bindings[1];
        this.imageviewTakemethereCustomicon.setTag(null);
        this.inputTakemethereName = (android.widget.EditText) bindings[3];
        this.inputTakemethereName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag attaches this binding to the root view, and invalidateAll then schedules the
        // first full pass, so the views get their default values even before any model is set.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x200 stands for a full rebind, because every mask executeBindings tests includes it.
     * Assigning instead of ORing drops the pending bits, which 0x200 already covers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending, including the 0x200 left by the constructor until the first
     * pass runs.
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
     * Dispatches a generic variable id to setActions or setModel. A value of the wrong type throws
     * ClassCastException at the cast, and an unrecognised id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // actions
        if (28 == variableId) {
            setActions((de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions) variable);
        }
        // model
        else if (13 == variableId) {
            setModel((de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 appears only in the 0x202 masks of executeBindings, so replacing the actions
     * rebuilds the five click listeners and nothing else. Because actions are not registered for
     * observation, only a call to this setter causes that rebuild.
     */
    public void setActions(@Nullable de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions Actions) {
        this.mActions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions getActions() {
        return mActions;
    }
    /**
     * updateRegistration(0, Model) moves the property-change subscription in slot 0 to the new
     * model, so its later callbacks reach onFieldChange with localFieldId 0. Bit 0x1 is part of
     * every model mask, so the next pass refreshes every model-driven view.
     */
    public void setModel(@Nullable de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel getModel() {
        return mModel;
    }

    /**
     * Only slot 0 is in use, so every change callback from the model goes to onChangeModel, and
     * any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a model property id to its own dirty bit: icon 0x4, checkInputMode 0x8, name 0x10,
     * locationName 0x20, deleteAvailable 0x40, changed 0x80 and inputComplete 0x100. It returns
     * true to report the change, and an unknown id returns false, leaving the flags as they were.
     */
    private boolean onChangeModel(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel Model, int fieldId) {
        // Field id 0 signals a change to the whole object, so it sets 0x1, the same bit setModel
        // uses, and that refreshes all model-driven views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // model.icon
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // model.checkInputMode
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // model.name
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // model.locationName
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // model.deleteAvailable
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // model.changed
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // model.inputComplete
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass, computing all values first and then writing them to views. Each mask
     * ORs 0x200 with the bits of the inputs a view depends on: 0x202 actions; 0x209 model and
     * checkInputMode; 0x205 model and icon; 0x20d model, icon and checkInputMode; 0x381 model,
     * changed and inputComplete; 0x221 locationName; 0x241 deleteAvailable; 0x211 name; and 0x201
     * the model object alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a model change that lands during this
        // pass sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelName = null;
        boolean inputComplete = false;
        OnClickListenerImpl actionsSelectImageAndroidViewView = null;
        OnClickListenerImpl1 actionsDeleteItemAndroidViewView = null;
        OnClickListenerImpl2 actionsSaveItemAndroidViewView = null;
        OnClickListenerImpl3 actionsSelectLocationAndroidViewView = null;
        OnClickListenerImpl4 actionsSetCurrentPositionAndroidViewView = null;
        boolean checkInputMode = false;
        boolean pickCustomiconWarning = false;
        int pickCustomiconTextColor = 0;
        de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions actions = mActions;
        de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel model = mModel;
        java.lang.String locationName = null;
        android.graphics.drawable.Drawable modelIcon = null;
        // This and the other long-named locals further down hold, in order, the location hint
        // colour, the name hint colour, the pick-icon button label and the delete button
        // visibility.
        int buttonTakemethereLocationAndroidColorHafTextHintAndroidViewViewGETCOLORTruebuttonTakemethereLocationAndroidColorHafTextWarningAndroidViewViewGETCOLORFalsebuttonTakemethereLocationAndroidColorHafTextHint = 0;
        boolean modelChanged = false;
        boolean modelDeleteAvailable = false;
        boolean modelIconNULL = false;
        OnTextChangedImpl modelOnNameChanged = null;
        boolean modelInputComplete1 = false;
        int inputTakemethereNameAndroidColorHafTextHintAndroidViewViewGETCOLORTrueinputTakemethereNameAndroidColorHafTextWarningAndroidViewViewGETCOLORFalseinputTakemethereNameAndroidColorHafTextHint = 0;
        java.lang.String modelIconNULLButtonTakemetherePickCustomiconAndroidResourcesGetStringHafSharedRInsertImageButtonTakemetherePickCustomiconAndroidResourcesGetStringHafSharedREditImage = null;
        int buttonDeleteVisibilityAndroidViewViewGONEModelDeleteAvailableViewVISIBLEInt8 = 0;

        // When actions is null, every listener local stays null, so the views below get null click
        // listeners.
        if ((dirtyFlags & 0x202L) != 0) {
                // Each cached listener is re-pointed at the current actions, and because actions
                // is non-null here, setValue hands back the listener itself.
                if (actions != null) {
                    // read actions::selectImage
                    actionsSelectImageAndroidViewView = (((mSelectImageListener == null) ? (mSelectImageListener = new OnClickListenerImpl()) : mSelectImageListener).setValue(actions));
                    // read actions::deleteItem
                    actionsDeleteItemAndroidViewView = (((mDeleteItemListener == null) ? (mDeleteItemListener = new OnClickListenerImpl1()) : mDeleteItemListener).setValue(actions));
                    // read actions::saveItem
                    actionsSaveItemAndroidViewView = (((mSaveItemListener == null) ? (mSaveItemListener = new OnClickListenerImpl2()) : mSaveItemListener).setValue(actions));
                    // read actions::selectLocation
                    actionsSelectLocationAndroidViewView = (((mSelectLocationListener == null) ? (mSelectLocationListener = new OnClickListenerImpl3()) : mSelectLocationListener).setValue(actions));
                    // read actions::setCurrentPosition
                    actionsSetCurrentPositionAndroidViewView = (((mSetCurrentPositionListener == null) ? (mSetCurrentPositionListener = new OnClickListenerImpl4()) : mSetCurrentPositionListener).setValue(actions));
                }
        }
        // 0x3fd is every bit from 0x1 to 0x200 except 0x2, so this block runs for any
        // model-related change and is skipped when only the actions were replaced.
        if ((dirtyFlags & 0x3fdL) != 0) {

            if ((dirtyFlags & 0x20dL) != 0) {

                // A null model leaves every read at its default, so the screen shows empty texts,
                // hint colours, the placeholder image, a hidden delete button and a disabled save
                // button.
                if(model != null) {
                    // read model.checkInputMode
                    checkInputMode = model.isCheckInputMode();
                }
                // The high bits ORed into the local copy, 0x400 and up, only record which branch
                // this pass took. Later steps test some of them, and they never reach mDirtyFlags.
                if((dirtyFlags & 0x209L) != 0) {
                    if(checkInputMode) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x100000L;
                    }
                }
                // 0x800000 records that checkInputMode is true, and it later forces a reread of
                // model.icon so the pick-icon warning can be decided even when the icon bit itself
                // was not set.
                if((dirtyFlags & 0x20dL) != 0) {
                    if(checkInputMode) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                // When checkInputMode is true, both hints use haf_text_warning, and otherwise they
                // use haf_text_hint. getColorFromResource resolves each colour through the given
                // view.
                if ((dirtyFlags & 0x209L) != 0) {
                    if(checkInputMode) {
                            // read buttonTakemethereLocation R.color.haf_text_warning
                            buttonTakemethereLocationAndroidColorHafTextHintAndroidViewViewGETCOLORTruebuttonTakemethereLocationAndroidColorHafTextWarningAndroidViewViewGETCOLORFalsebuttonTakemethereLocationAndroidColorHafTextHint = getColorFromResource(buttonTakemethereLocation, de.talnolor.android.R.color.haf_text_warning);
                            // read inputTakemethereName R.color.haf_text_warning
                            inputTakemethereNameAndroidColorHafTextHintAndroidViewViewGETCOLORTrueinputTakemethereNameAndroidColorHafTextWarningAndroidViewViewGETCOLORFalseinputTakemethereNameAndroidColorHafTextHint = getColorFromResource(inputTakemethereName, de.talnolor.android.R.color.haf_text_warning);
                    }
                    else {
                            // read buttonTakemethereLocation R.color.haf_text_hint
                            buttonTakemethereLocationAndroidColorHafTextHintAndroidViewViewGETCOLORTruebuttonTakemethereLocationAndroidColorHafTextWarningAndroidViewViewGETCOLORFalsebuttonTakemethereLocationAndroidColorHafTextHint = getColorFromResource(buttonTakemethereLocation, de.talnolor.android.R.color.haf_text_hint);
                            // read inputTakemethereName R.color.haf_text_hint
                            inputTakemethereNameAndroidColorHafTextHintAndroidViewViewGETCOLORTrueinputTakemethereNameAndroidColorHafTextWarningAndroidViewViewGETCOLORFalseinputTakemethereNameAndroidColorHafTextHint = getColorFromResource(inputTakemethereName, de.talnolor.android.R.color.haf_text_hint);
                    }
                }
            }
            // Runs when the model or its icon changed. A null icon selects the insert-image label
            // and, further down, the placeholder drawable, while a present icon selects the
            // edit-image label.
            if ((dirtyFlags & 0x205L) != 0) {

                    if (model != null) {
                        // read model.icon
                        modelIcon = model.getIcon();
                    }


                    // read model.icon == null
                    modelIconNULL = (modelIcon) == (null);
                if((dirtyFlags & 0x205L) != 0) {
                    if(modelIconNULL) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                    if(modelIconNULL) {

                            // read buttonTakemetherePickCustomicon.getResources().getString( R.string.haf_takemethere_insert_image)
                            modelIconNULLButtonTakemetherePickCustomiconAndroidResourcesGetStringHafSharedRInsertImageButtonTakemetherePickCustomiconAndroidResourcesGetStringHafSharedREditImage = buttonTakemetherePickCustomicon.getResources().getString(de.talnolor.android.R.string.haf_takemethere_insert_image);
                    }
                    else {

                            // read buttonTakemetherePickCustomicon.getResources().getString( R.string.haf_takemethere_edit_image)
                            modelIconNULLButtonTakemetherePickCustomiconAndroidResourcesGetStringHafSharedRInsertImageButtonTakemetherePickCustomiconAndroidResourcesGetStringHafSharedREditImage = buttonTakemetherePickCustomicon.getResources().getString(de.talnolor.android.R.string.haf_takemethere_edit_image);
                    }
            }
            // The save button's enabled state is changed AND inputComplete, and inputComplete is
            // read only when changed is true, through branch bit 0x2000000. An unchanged item
            // therefore never consults it.
            if ((dirtyFlags & 0x381L) != 0) {

                    if (model != null) {
                        // read model.changed
                        modelChanged = model.isChanged();
                    }
                if((dirtyFlags & 0x381L) != 0) {
                    if(modelChanged) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                    if (model != null) {
                        // read model.locationName
                        locationName = model.getLocationName();
                    }
            }
            if ((dirtyFlags & 0x241L) != 0) {

                    if (model != null) {
                        // read model.deleteAvailable
                        modelDeleteAvailable = model.isDeleteAvailable();
                    }
                if((dirtyFlags & 0x241L) != 0) {
                    if(modelDeleteAvailable) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    // 0 and 8 are View.VISIBLE and View.GONE, so the delete button takes no space
                    // when deletion is unavailable.
                    if(modelDeleteAvailable) {
                            buttonDeleteVisibilityAndroidViewViewGONEModelDeleteAvailableViewVISIBLEInt8 = 0;
                    }
                    else {
                            buttonDeleteVisibilityAndroidViewViewGONEModelDeleteAvailableViewVISIBLEInt8 = 8;
                    }
            }
            if ((dirtyFlags & 0x211L) != 0) {

                    if (model != null) {
                        // read model.name
                        modelName = model.getName();
                    }
            }
            // The text watcher is rebuilt only when the model object itself is replaced or on a
            // full rebind, since it forwards to the model rather than carrying a property value.
            if ((dirtyFlags & 0x201L) != 0) {

                    if (model != null) {
                        // read model::onNameChanged(CharSequence, int, int, int)
                        modelOnNameChanged = (((mNameChangedListener == null) ? (mNameChangedListener = new OnTextChangedImpl()) : mNameChangedListener).setValue(model));
                    }
            }
        }
        // Reached only when modelChanged was true in this pass, because only that branch sets
        // 0x2000000.
        if ((dirtyFlags & 0x2000000L) != 0) {

                if (model != null) {
                    // read model.inputComplete
                    inputComplete = model.isInputComplete();
                }
        }
        // Reached when checkInputMode is true. This covers the case where only checkInputMode
        // changed: with dirtyFlags 0x8, the 0x205 block above never read the icon, so it is read
        // here to decide the warning.
        if ((dirtyFlags & 0x800000L) != 0) {

                if (model != null) {
                    // read model.icon
                    modelIcon = model.getIcon();
                }


                // read model.icon == null
                modelIconNULL = (modelIcon) == (null);
            if((dirtyFlags & 0x205L) != 0) {
                if(modelIconNULL) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
            }
        }

        // The pick-icon button is warning-coloured only when input checking is on and no icon is
        // set. For example, checkInputMode true with a null icon gives haf_text_warning, and every
        // other combination gives haf_primary. A stale modelIconNULL cannot matter when
        // checkInputMode is false, because the result is then false.
        if((dirtyFlags & 0x20dL) != 0) {

                // read model.checkInputMode ? model.icon == null : false
                pickCustomiconWarning = checkInputMode ? modelIconNULL : false;
            if((dirtyFlags & 0x20dL) != 0) {
                if(pickCustomiconWarning) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
                if(pickCustomiconWarning) {
                        // read buttonTakemetherePickCustomicon R.color.haf_text_warning
                        pickCustomiconTextColor = getColorFromResource(buttonTakemetherePickCustomicon, de.talnolor.android.R.color.haf_text_warning);
                }
                else {
                        // read buttonTakemetherePickCustomicon R.color.haf_primary
                        pickCustomiconTextColor = getColorFromResource(buttonTakemetherePickCustomicon, R.color.haf_primary);
                }
        }
        if ((dirtyFlags & 0x381L) != 0) {


                // For example, changed true with inputComplete false gives false, so save stays
                // disabled, and changed false gives false whatever inputComplete holds.
                if(modelChanged) {
                        // read modelChanged ? inputComplete
                        modelInputComplete1 = inputComplete;
                }
                else {
                        // read modelChanged ? false
                        modelInputComplete1 = false;
                }
        }
        // A null icon is replaced by the haf_emoji_placeholder drawable, while a non-null icon is
        // passed through unchanged.
        if ((dirtyFlags & 0x205L) != 0) {
                if(modelIconNULL) {
                        // read model.icon == null ? placeholder
                        modelIcon = getDrawableFromResource(imageviewTakemethereCustomicon, R.drawable.haf_emoji_placeholder);
                }
        }
        else {
                // Outside 0x205 the drawable is never applied to the image view, so this value
                // goes unused.
                modelIcon = null;
        }


        // Each view write is guarded by the same mask used when its value was computed, so a view
        // is touched only when one of its inputs changed or on a full rebind.
        if ((dirtyFlags & 0x202L) != 0) {

                this.buttonCurrentPosition.setOnClickListener(actionsSetCurrentPositionAndroidViewView);
                this.buttonDelete.setOnClickListener(actionsDeleteItemAndroidViewView);
                this.buttonSave.setOnClickListener(actionsSaveItemAndroidViewView);
                this.buttonTakemethereLocation.setOnClickListener(actionsSelectLocationAndroidViewView);
                this.buttonTakemetherePickCustomicon.setOnClickListener(actionsSelectImageAndroidViewView);
        }
        if ((dirtyFlags & 0x241L) != 0) {

                this.buttonDelete.setVisibility(buttonDeleteVisibilityAndroidViewViewGONEModelDeleteAvailableViewVISIBLEInt8);
        }
        if ((dirtyFlags & 0x381L) != 0) {

                this.buttonSave.setEnabled(modelInputComplete1);
        }
        if ((dirtyFlags & 0x221L) != 0) {

                // TextViewBindingAdapter.setText leaves the view alone when the new text has the
                // same content as the current one.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.buttonTakemethereLocation, locationName);
        }
        if ((dirtyFlags & 0x209L) != 0) {

                this.buttonTakemethereLocation.setHintTextColor(buttonTakemethereLocationAndroidColorHafTextHintAndroidViewViewGETCOLORTruebuttonTakemethereLocationAndroidColorHafTextWarningAndroidViewViewGETCOLORFalsebuttonTakemethereLocationAndroidColorHafTextHint);
                this.inputTakemethereName.setHintTextColor(inputTakemethereNameAndroidColorHafTextHintAndroidViewViewGETCOLORTrueinputTakemethereNameAndroidColorHafTextWarningAndroidViewViewGETCOLORFalseinputTakemethereNameAndroidColorHafTextHint);
        }
        if ((dirtyFlags & 0x205L) != 0) {

                // The label and the image are written together, because both derive from whether
                // model.icon is null.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.buttonTakemetherePickCustomicon, modelIconNULLButtonTakemetherePickCustomiconAndroidResourcesGetStringHafSharedRInsertImageButtonTakemetherePickCustomiconAndroidResourcesGetStringHafSharedREditImage);
                android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageviewTakemethereCustomicon, modelIcon);
        }
        if ((dirtyFlags & 0x20dL) != 0) {

                this.buttonTakemetherePickCustomicon.setTextColor(pickCustomiconTextColor);
        }
        if ((dirtyFlags & 0x211L) != 0) {

                // Because setText skips unchanged content, rebinding the same name does not reset
                // the EditText's text or cursor.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.inputTakemethereName, modelName);
        }
        if ((dirtyFlags & 0x201L) != 0) {

                // Only onTextChanged is wired, while the before and after callbacks and the
                // inverse-binding listener are null. The adapter removes the watcher it installed
                // earlier before adding the new one, so repeated passes do not stack watchers.
                android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputTakemethereName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, modelOnNameChanged, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (android.databinding.InverseBindingListener)null);
        }
    }

    /**
     * Uses the application-wide default DataBindingComponent.
     */
    @NonNull
    public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout, adds it to root when attachToRoot is true, and
     * constructs this binding for the result.
     */
    @NonNull
    public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HafScreenTakemethereItemEditBinding) DataBindingUtil.inflate(inflater, R.layout.haf_screen_takemethere_item_edit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and without attaching, then binds the detached root.
     */
    @NonNull
    public static HafScreenTakemethereItemEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.haf_screen_takemethere_item_edit, null, false), bindingComponent);
    }
    @NonNull
    public static HafScreenTakemethereItemEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root must carry this layout's tag string, and any other tag, including null, throws
     * RuntimeException quoting the tag found.
     */
    @NonNull
    public static HafScreenTakemethereItemEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/haf_screen_takemethere_item_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HafScreenTakemethereItemEditBinding(bindingComponent, view);
    }
    // Listener Stub Implementations

    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value;
        /**
         * Returning null for a null value lets the caller hand the result straight to
         * setOnClickListener, which then clears the listener instead of installing one with
         * nothing to call.
         */
        public OnClickListenerImpl2 setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to saveItem on the actions object stored by the last
            // setValue.
            this.value.saveItem(arg0); 
        }
    }
    /**
     * Click forwarder for the location field, calling selectLocation on the stored actions;
     * setValue follows the same null rule as OnClickListenerImpl2.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value;
        public OnClickListenerImpl3 setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectLocation(arg0); 
        }
    }
    /**
     * Click forwarder for the delete button, calling deleteItem on the stored actions; setValue
     * returns null for a null value.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value;
        public OnClickListenerImpl1 setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.deleteItem(arg0); 
        }
    }
    /**
     * Click forwarder for the current-position button, calling setCurrentPosition on the stored
     * actions; setValue returns null for a null value.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value;
        public OnClickListenerImpl4 setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.setCurrentPosition(arg0); 
        }
    }
    /**
     * Click forwarder for the pick-icon button, calling selectImage on the stored actions;
     * setValue returns null for a null value.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value;
        public OnClickListenerImpl setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.selectImage(arg0); 
        }
    }
    /**
     * Text-change forwarder for the name field, storing a model rather than actions. It passes the
     * text, start, before and count arguments unchanged to model.onNameChanged.
     */
    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel value;
        public OnTextChangedImpl setValue(de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            this.value.onNameChanged(arg0, arg1, arg2, arg3); 
        }
    }
}
