/*
 * Binds a subscriptions screen layout to a SubscriptionList model. It holds the ten views of that
 * layout and listens to the model and to the six SubscriptionGroup objects the model returns.
 * Their values go into a pause switch, a swipe-refresh container, six group views and a
 * no-subscriptions text. setModel and onFieldChange only set bits in a shared dirty mask under a
 * lock and ask for a rebind. executeBindings later takes and clears that mask, reads only the
 * model properties whose bits are set, and calls only the matching view setters. The static
 * inflate and bind methods create instances, and the constructor marks everything dirty so the
 * first pass fills every view.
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
 * Every access to mDirtyFlags happens inside synchronized(this), so notifications may set bits
 * from any thread while executeBindings takes a consistent snapshot; the view setters themselves
 * run outside the lock.
 */
public class HafScreenSubscriptionsBinding extends ViewDataBinding  {

    /**
     * Both tables are null: the layout has no included sub-layouts and no views mapped only by id,
     * so mapBindings has nothing extra to look up.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    // views
    @NonNull
    public final android.widget.Switch pushGlobalPauseSwitch;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final de.talnolor.ui.notification.view.SubscriptionGroupView pushGroupIntervalPush;
    @NonNull
    public final de.talnolor.ui.notification.view.SubscriptionGroupView pushGroupJourneyPush;
    @NonNull
    public final de.talnolor.ui.notification.view.SubscriptionGroupView pushGroupRegionPush;
    @NonNull
    public final de.talnolor.ui.notification.view.SubscriptionGroupView pushGroupReminder;
    @NonNull
    public final de.talnolor.ui.notification.view.SubscriptionGroupView pushGroupRssPush;
    @NonNull
    public final de.talnolor.ui.notification.view.SubscriptionGroupView pushGroupSinglePush;
    @NonNull
    public final android.widget.TextView pushTextNoSubscriptions;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    // variables
    @Nullable
    private de.talnolor.ui.notification.viewmodel.SubscriptionList mModel;

    public HafScreenSubscriptionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the number of observable slots this binding holds: slot 3 is the model and
        // slots 0 to 2 and 4 to 6 are its groups, matching the cases in onFieldChange.
        super(bindingComponent, root, 7);
        // The array holds the layout's 10 views at indexes fixed by the layout, with 0 as the root
        // LinearLayout; the casts below depend on those positions, so moving a view in the layout
        // changes which object each field gets.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.pushGlobalPauseSwitch = (android.widget.Switch) bindings[1];
        // Each view's tag is cleared once it has been mapped, so the marker used for mapping is
        // not left on the views.
        this.pushGlobalPauseSwitch.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pushGroupIntervalPush = (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[5];
        this.pushGroupIntervalPush.setTag(null);
        this.pushGroupJourneyPush = (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[8];
        this.pushGroupJourneyPush.setTag(null);
        this.pushGroupRegionPush = (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[7];
        this.pushGroupRegionPush.setTag(null);
        this.pushGroupReminder = (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[6];
        this.pushGroupReminder.setTag(null);
        this.pushGroupRssPush = (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[9];
        this.pushGroupRssPush.setTag(null);
        this.pushGroupSinglePush = (de.talnolor.ui.notification.view.SubscriptionGroupView) bindings[4];
        this.pushGroupSinglePush.setTag(null);
        this.pushTextNoSubscriptions = (android.widget.TextView) bindings[3];
        this.pushTextNoSubscriptions.setTag(null);
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        this.swipeRefresh.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it again for that view.
        setRootTag(root);
        // Sets the invalidate-all bit before any model exists, so the first pass runs every
        // setter; with no model the views get the default values chosen in executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The mask is assigned rather than OR-ed because 0x10000 alone satisfies every
                // mask executeBindings tests; for example 0x10000 & 0x18008 is nonzero, so the rss
                // visibility is recomputed.
                mDirtyFlags = 0x10000L;
        }
        // Only schedules the pass; executeBindings runs later and consumes the mask.
        requestRebind();
    }

    /**
     * Stays true from a change notification until executeBindings clears the mask.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the id setModel also passes to notifyPropertyChanged; any other id returns false
        // so the caller can tell the variable was not taken, and a value of another type under id
        // 13 fails the cast with ClassCastException.
        if (13 == variableId) {
            setModel((de.talnolor.ui.notification.viewmodel.SubscriptionList) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable de.talnolor.ui.notification.viewmodel.SubscriptionList Model) {
        // Moves slot 3 onto the new model, dropping the listener on any previous one, so this
        // model's property changes reach onFieldChange case 3; a null model only unregisters.
        updateRegistration(3, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x8 is in every mask executeBindings tests, so a new model refreshes all views
            // and re-registers all six groups.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that its model variable changed.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public de.talnolor.ui.notification.viewmodel.SubscriptionList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so each case casts to the type
        // registered there; returning true makes the base class schedule a rebind, false means the
        // change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModelJourneyPushGroup((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
            case 1 :
                return onChangeModelIntervalPushGroup((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
            case 2 :
                return onChangeModelRegionPushGroup((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
            case 3 :
                return onChangeModel((de.talnolor.ui.notification.viewmodel.SubscriptionList) object, fieldId);
            case 4 :
                return onChangeModelReminderGroup((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
            case 5 :
                return onChangeModelSinglePushGroup((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
            case 6 :
                return onChangeModelRssPushGroup((de.talnolor.ui.notification.viewmodel.SubscriptionGroup) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelJourneyPushGroup(de.talnolor.ui.notification.viewmodel.SubscriptionGroup ModelJourneyPushGroup, int fieldId) {
        // Only fieldId 0, the data binding id for a change of the whole object, is handled; a
        // notification for one named group property returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 together with the model and invalidate bits forms mask 0x10009, so the
                    // next pass only reads the journey group again and calls setGroup on its view.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIntervalPushGroup(de.talnolor.ui.notification.viewmodel.SubscriptionGroup ModelIntervalPushGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Matches only mask 0x1000a, which re-reads the interval group and calls
                    // setGroup on its view.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRegionPushGroup(de.talnolor.ui.notification.viewmodel.SubscriptionGroup ModelRegionPushGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Matches only mask 0x1000c, which re-reads the region group and calls
                    // setGroup on its view.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(de.talnolor.ui.notification.viewmodel.SubscriptionList Model, int fieldId) {
        // fieldId 0 means the whole model changed and sets the same bit as setModel, refreshing
        // every view; each other id sets one bit so only the views using that property are redone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    // Example: fieldId 81 sets 0x80, which only mask 0x10088 contains, so the next
                    // pass reruns just setText on the pause switch.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    // fieldId 23 sets 0x100, found only in mask 0x10108, so only setChecked on the
                    // pause switch runs again.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    // fieldId 80 sets 0x200, found only in mask 0x10208, so only the
                    // no-subscriptions text visibility is recomputed.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    // fieldId 84 sets 0x400, matching mask 0x10408 for the single-push group
                    // visibility.
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    // fieldId 7 sets 0x800, matching mask 0x10808 for the interval group
                    // visibility.
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 62) {
            synchronized(this) {
                    // fieldId 62 sets 0x1000, matching mask 0x11008 for the reminder group
                    // visibility.
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    // fieldId 38 sets 0x2000, matching mask 0x12008 for the region group
                    // visibility.
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    // fieldId 29 sets 0x4000, matching mask 0x14008 for the journey group
                    // visibility.
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    // fieldId 10 sets 0x8000, matching mask 0x18008 for the rss group visibility.
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // Other property ids return false, so changes to model properties this layout does not
        // show cause no rebind.
        return false;
    }
    private boolean onChangeModelReminderGroup(de.talnolor.ui.notification.viewmodel.SubscriptionGroup ModelReminderGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Matches only mask 0x10018, which re-reads the reminder group and calls
                    // setGroup on its view.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSinglePushGroup(de.talnolor.ui.notification.viewmodel.SubscriptionGroup ModelSinglePushGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Matches only mask 0x10028, which re-reads the single-push group and calls
                    // setGroup on its view.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRssPushGroup(de.talnolor.ui.notification.viewmodel.SubscriptionGroup ModelRssPushGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Matches only mask 0x10048, which re-reads the rss group and calls setGroup
                    // on its view.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared in one locked step, so a notification arriving during
        // this pass sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The model is read once into a local; if it is null every value below keeps its default,
        // so all six groups get GONE and a null group, the hint text is shown, the switch is
        // unchecked and both listeners are removed.
        de.talnolor.ui.notification.viewmodel.SubscriptionList model = mModel;
        boolean modelSwipeRefreshEnabled = false;
        android.widget.CompoundButton.OnCheckedChangeListener modelPauseSwitchListener = null;
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup modelRssPushGroup = null;
        int modelAlarmStateText = 0;
        boolean modelJourneyPushAvailable = false;
        boolean modelRegionPushAvailable = false;
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup modelJourneyPushGroup = null;
        boolean modelAlarmPaused = false;
        int modelRegionPushVisibility = 0;
        boolean modelHideHint = false;
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup modelSinglePushGroup = null;
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup modelReminderGroup = null;
        int modelIntervalPushVisibility = 0;
        int modelJourneyPushVisibility = 0;
        boolean modelIntervalPushAvailable = false;
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup modelRegionPushGroup = null;
        int modelSinglePushVisibility = 0;
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener modelOnRefreshListener = null;
        boolean modelSinglePushAvailable = false;
        int[] modelColorSchemeResources = null;
        de.talnolor.ui.notification.viewmodel.SubscriptionGroup modelIntervalPushGroup = null;
        boolean modelRemindersAvailable = false;
        int modelReminderVisibility = 0;
        int modelHideHintVisibility = 0;
        boolean modelRssPushAvailable = false;
        int modelRssPushVisibility = 0;

        // 0x1ffff covers the seventeen change bits; when none is set every test in the setter
        // block below fails too and nothing is written.
        if ((dirtyFlags & 0x1ffffL) != 0) {

            // Runs on invalidate, a new model, or an rssPushAvailable notification; for example
            // flags 0x8000 & 0x18008 = 0x8000, which is nonzero.
            if ((dirtyFlags & 0x18008L) != 0) {
                if (model != null) {
                    // read model.rssPushAvailable
                    modelRssPushAvailable = model.isRssPushAvailable();
                }
                if ((dirtyFlags & 0x18008L) != 0) {
                    if (modelRssPushAvailable) {
                        dirtyFlags |= 0x4000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                // read model.rssPushAvailable ? View.VISIBLE : View.GONE
                modelRssPushVisibility = ((modelRssPushAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // alarmPaused is read only for setChecked below.
            if ((dirtyFlags & 0x10108L) != 0) {
                if (model != null) {
                    // read model.alarmPaused
                    modelAlarmPaused = model.isAlarmPaused();
                }
            }
            if ((dirtyFlags & 0x10009L) != 0) {
                if (model != null) {
                    // read model.journeyPushGroup
                    modelJourneyPushGroup = model.getJourneyPushGroup();
                }
                // Moves slot 0 onto the group the model now returns, so a replaced group is
                // observed and the old one stops triggering rebinds; a null model registers null,
                // which only removes the listener.
                updateRegistration(0, modelJourneyPushGroup);
            }
            if ((dirtyFlags & 0x10408L) != 0) {
                if (model != null) {
                    // read model.singlePushAvailable
                    modelSinglePushAvailable = model.isSinglePushAvailable();
                }
                if ((dirtyFlags & 0x10408L) != 0) {
                    if (modelSinglePushAvailable) {
                        dirtyFlags |= 0x1000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // read model.singlePushAvailable ? View.VISIBLE : View.GONE
                modelSinglePushVisibility = ((modelSinglePushAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1000aL) != 0) {
                if (model != null) {
                    // read model.intervalPushGroup
                    modelIntervalPushGroup = model.getIntervalPushGroup();
                }
                // Same re-registration for slot 1 with the interval group.
                updateRegistration(1, modelIntervalPushGroup);
            }
            // These four values have no change bit of their own, so they are refreshed only on
            // invalidate or when the whole model changes or is replaced.
            if ((dirtyFlags & 0x10008L) != 0) {
                if (model != null) {
                    // read model.pauseSwitchListener
                    modelPauseSwitchListener = model.getPauseSwitchListener();
                    // read model.swipeRefreshEnabled
                    modelSwipeRefreshEnabled = model.isSwipeRefreshEnabled();
                    // read model.colorSchemeResources
                    modelColorSchemeResources = model.getColorSchemeResources();
                    // read model.onRefreshListener
                    modelOnRefreshListener = model.getOnRefreshListener();
                }
            }
            if ((dirtyFlags & 0x10808L) != 0) {
                if (model != null) {
                    // read model.intervalPushAvailable
                    modelIntervalPushAvailable = model.isIntervalPushAvailable();
                }
                if ((dirtyFlags & 0x10808L) != 0) {
                    if (modelIntervalPushAvailable) {
                        dirtyFlags |= 0x100000L;
                    }
                    else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                // read model.intervalPushAvailable ? View.VISIBLE : View.GONE
                modelIntervalPushVisibility = ((modelIntervalPushAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The value is later passed to setText(int), so it is used as a string resource id.
            if ((dirtyFlags & 0x10088L) != 0) {
                if (model != null) {
                    // read model.alarmStateText
                    modelAlarmStateText = model.getAlarmStateText();
                }
            }
            if ((dirtyFlags & 0x1000cL) != 0) {
                if (model != null) {
                    // read model.regionPushGroup
                    modelRegionPushGroup = model.getRegionPushGroup();
                }
                // Same re-registration for slot 2 with the region group.
                updateRegistration(2, modelRegionPushGroup);
            }
            if ((dirtyFlags & 0x11008L) != 0) {
                if (model != null) {
                    // read model.remindersAvailable
                    modelRemindersAvailable = model.isRemindersAvailable();
                }
                if ((dirtyFlags & 0x11008L) != 0) {
                    if (modelRemindersAvailable) {
                        dirtyFlags |= 0x400000L;
                    }
                    else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // read model.remindersAvailable ? View.VISIBLE : View.GONE
                modelReminderVisibility = ((modelRemindersAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x10018L) != 0) {
                if (model != null) {
                    // read model.reminderGroup
                    modelReminderGroup = model.getReminderGroup();
                }
                // Same re-registration for slot 4 with the reminder group.
                updateRegistration(4, modelReminderGroup);
            }
            if ((dirtyFlags & 0x12008L) != 0) {
                if (model != null) {
                    // read model.regionPushAvailable
                    modelRegionPushAvailable = model.isRegionPushAvailable();
                }
                if ((dirtyFlags & 0x12008L) != 0) {
                    if (modelRegionPushAvailable) {
                        dirtyFlags |= 0x10000000L;
                    }
                    else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                // read model.regionPushAvailable ? View.VISIBLE : View.GONE
                modelRegionPushVisibility = ((modelRegionPushAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x14008L) != 0) {
                if (model != null) {
                    // read model.journeyPushAvailable
                    modelJourneyPushAvailable = model.isJourneyPushAvailable();
                }
                if ((dirtyFlags & 0x14008L) != 0) {
                    if (modelJourneyPushAvailable) {
                        dirtyFlags |= 0x40000000L;
                    }
                    else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // read model.journeyPushAvailable ? View.VISIBLE : View.GONE
                modelJourneyPushVisibility = ((modelJourneyPushAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x10028L) != 0) {
                if (model != null) {
                    // read model.singlePushGroup
                    modelSinglePushGroup = model.getSinglePushGroup();
                }
                // Same re-registration for slot 5 with the single-push group.
                updateRegistration(5, modelSinglePushGroup);
            }
            if ((dirtyFlags & 0x10048L) != 0) {
                if (model != null) {
                    // read model.rssPushGroup
                    modelRssPushGroup = model.getRssPushGroup();
                }
                // Same re-registration for slot 6 with the rss group.
                updateRegistration(6, modelRssPushGroup);
            }
            // Unlike the group flags this one is inverted below: hideHint true gives GONE, so the
            // no-subscriptions text shows only while the flag is false.
            if ((dirtyFlags & 0x10208L) != 0) {
                if (model != null) {
                    // read model.hideHint
                    modelHideHint = model.isHideHint();
                }
                if ((dirtyFlags & 0x10208L) != 0) {
                    if (modelHideHint) {
                        dirtyFlags |= 0x40000L;
                    }
                    else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // read model.hideHint ? View.GONE : View.VISIBLE
                modelHideHintVisibility = ((modelHideHint) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10088L) != 0) {
            // setText with an int loads a string resource, so the model's value must be a valid
            // resource id whenever this bit is set.
            this.pushGlobalPauseSwitch.setText(modelAlarmStateText);
        }
        if ((dirtyFlags & 0x10108L) != 0) {
            // CompoundButton calls its current listener when the checked state actually changes,
            // so an alarmPaused change alone reaches the model's listener already attached in an
            // earlier pass.
            this.pushGlobalPauseSwitch.setChecked(modelAlarmPaused);
        }
        if ((dirtyFlags & 0x10008L) != 0) {
            // The listener is attached after setChecked in the same pass, so on a full refresh the
            // new checked state is applied while the previous listener is still set, which is null
            // on the first pass.
            this.pushGlobalPauseSwitch.setOnCheckedChangeListener(modelPauseSwitchListener);
            if (modelColorSchemeResources != null) {
                // Skipped on null, so colours applied earlier stay in place.
                this.swipeRefresh.setColorSchemeResources(modelColorSchemeResources);
            }
            // A disabled SwipeRefreshLayout ignores the pull gesture, which is also the state when
            // there is no model.
            this.swipeRefresh.setEnabled(modelSwipeRefreshEnabled);
            this.swipeRefresh.setOnRefreshListener(modelOnRefreshListener);
        }
        if ((dirtyFlags & 0x10808L) != 0) {
            // Visibility and group content use separate masks, so an availability change only
            // calls setVisibility and a group notification only calls setGroup.
            this.pushGroupIntervalPush.setVisibility(modelIntervalPushVisibility);
        }
        if ((dirtyFlags & 0x1000aL) != 0) {
            this.pushGroupIntervalPush.setGroup(modelIntervalPushGroup);
        }
        if ((dirtyFlags & 0x14008L) != 0) {
            this.pushGroupJourneyPush.setVisibility(modelJourneyPushVisibility);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
            this.pushGroupJourneyPush.setGroup(modelJourneyPushGroup);
        }
        if ((dirtyFlags & 0x12008L) != 0) {
            this.pushGroupRegionPush.setVisibility(modelRegionPushVisibility);
        }
        if ((dirtyFlags & 0x1000cL) != 0) {
            this.pushGroupRegionPush.setGroup(modelRegionPushGroup);
        }
        if ((dirtyFlags & 0x11008L) != 0) {
            this.pushGroupReminder.setVisibility(modelReminderVisibility);
        }
        if ((dirtyFlags & 0x10018L) != 0) {
            this.pushGroupReminder.setGroup(modelReminderGroup);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
            this.pushGroupRssPush.setVisibility(modelRssPushVisibility);
        }
        if ((dirtyFlags & 0x10048L) != 0) {
            this.pushGroupRssPush.setGroup(modelRssPushGroup);
        }
        if ((dirtyFlags & 0x10408L) != 0) {
            this.pushGroupSinglePush.setVisibility(modelSinglePushVisibility);
        }
        if ((dirtyFlags & 0x10028L) != 0) {
            this.pushGroupSinglePush.setGroup(modelSinglePushGroup);
        }
        if ((dirtyFlags & 0x10208L) != 0) {
            // Uses the value inverted from hideHint above.
            this.pushTextNoSubscriptions.setVisibility(modelHideHintVisibility);
        }
    }

    @NonNull
    public static HafScreenSubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenSubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally into root, and returns the binding for
        // it; the cast relies on that layout resource producing this class.
        return (HafScreenSubscriptionsBinding) DataBindingUtil.inflate(inflater, R.layout.haf_screen_subscriptions, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the two-argument form with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenSubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout parameters from a parent are not applied, and then
        // checks and binds the resulting root view.
        return bind(inflater.inflate(R.layout.haf_screen_subscriptions, null, false), bindingComponent);
    }

    @NonNull
    public static HafScreenSubscriptionsBinding bind(@NonNull View view) {
        // Same as the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenSubscriptionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; any other view, including one with a
        // null tag, throws with the tag in the message.
        if (!"layout/haf_screen_subscriptions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a new binding, which clears the child tags and schedules a full first
        // pass.
        return new HafScreenSubscriptionsBinding(bindingComponent, view);
    }
    // dirty flag

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.journeyPushGroup
        flag 1 (0x2L): model.intervalPushGroup
        flag 2 (0x4L): model.regionPushGroup
        flag 3 (0x8L): model
        flag 4 (0x10L): model.reminderGroup
        flag 5 (0x20L): model.singlePushGroup
        flag 6 (0x40L): model.rssPushGroup
        flag 7 (0x80L): model.alarmStateText
        flag 8 (0x100L): model.alarmPaused
        flag 9 (0x200L): model.hideHint
        flag 10 (0x400L): model.singlePushAvailable
        flag 11 (0x800L): model.intervalPushAvailable
        flag 12 (0x1000L): model.remindersAvailable
        flag 13 (0x2000L): model.regionPushAvailable
        flag 14 (0x4000L): model.journeyPushAvailable
        flag 15 (0x8000L): model.rssPushAvailable
        flag 16 (0x10000L): null
        flag 17 (0x20000L): model.hideHint ? View.GONE : View.VISIBLE
        flag 18 (0x40000L): model.hideHint ? View.GONE : View.VISIBLE
        flag 19 (0x80000L): model.intervalPushAvailable ? View.VISIBLE : View.GONE
        flag 20 (0x100000L): model.intervalPushAvailable ? View.VISIBLE : View.GONE
        flag 21 (0x200000L): model.remindersAvailable ? View.VISIBLE : View.GONE
        flag 22 (0x400000L): model.remindersAvailable ? View.VISIBLE : View.GONE
        flag 23 (0x800000L): model.singlePushAvailable ? View.VISIBLE : View.GONE
        flag 24 (0x1000000L): model.singlePushAvailable ? View.VISIBLE : View.GONE
        flag 25 (0x2000000L): model.rssPushAvailable ? View.VISIBLE : View.GONE
        flag 26 (0x4000000L): model.rssPushAvailable ? View.VISIBLE : View.GONE
        flag 27 (0x8000000L): model.regionPushAvailable ? View.VISIBLE : View.GONE
        flag 28 (0x10000000L): model.regionPushAvailable ? View.VISIBLE : View.GONE
        flag 29 (0x20000000L): model.journeyPushAvailable ? View.VISIBLE : View.GONE
        flag 30 (0x40000000L): model.journeyPushAvailable ? View.VISIBLE : View.GONE
    flag mapping end*/
}
