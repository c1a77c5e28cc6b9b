/*
 * Holds the state of the subscriptions screen: one optional group per subscription kind, the alarm
 * pause switch and pull-to-refresh. Each group that is null hides its kind, through the matching
 * is...Available getter. isHideHint looks through all six groups to decide whether the empty-list
 * hint is shown. Every value is fixed at construction. A change in pause state or groups therefore
 * shows only through a new instance.
 */
package de.talnolor.ui.notification.viewmodel;

import android.databinding.BaseObservable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CompoundButton;

import de.talnolor.android.R;

/**
 * All subscriptions by kind (layout haf_screen_subscriptions), with the switch that pauses all push
 * alarms. A kind without a group is not offered; the hint "no subscriptions" shows while all groups
 * are empty.
 */
public class SubscriptionList extends BaseObservable {

    private final SubscriptionGroup singlePushGroup;
    private final SubscriptionGroup intervalPushGroup;
    private final SubscriptionGroup journeyPushGroup;
    private final SubscriptionGroup regionPushGroup;
    private final SubscriptionGroup reminderGroup;
    private final SubscriptionGroup rssPushGroup;
    /**
     * Final, so a flip of the pause switch does not change what isAlarmPaused and
     * getAlarmStateText return on this object.
     */
    private final boolean alarmPaused;
    private final CompoundButton.OnCheckedChangeListener pauseSwitchListener;
    /**
     * Null turns pull-to-refresh off, through isSwipeRefreshEnabled.
     */
    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    public SubscriptionList(SubscriptionGroup singlePushGroup, SubscriptionGroup intervalPushGroup,
            SubscriptionGroup journeyPushGroup, SubscriptionGroup regionPushGroup, SubscriptionGroup reminderGroup,
            SubscriptionGroup rssPushGroup, boolean alarmPaused, CompoundButton.OnCheckedChangeListener pauseSwitchListener,
            SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        this.singlePushGroup = singlePushGroup;
        this.intervalPushGroup = intervalPushGroup;
        this.journeyPushGroup = journeyPushGroup;
        this.regionPushGroup = regionPushGroup;
        this.reminderGroup = reminderGroup;
        this.rssPushGroup = rssPushGroup;
        this.alarmPaused = alarmPaused;
        this.pauseSwitchListener = pauseSwitchListener;
        this.onRefreshListener = onRefreshListener;
    }

    public SubscriptionGroup getSinglePushGroup() {
        return singlePushGroup;
    }

    public SubscriptionGroup getIntervalPushGroup() {
        return intervalPushGroup;
    }

    public SubscriptionGroup getJourneyPushGroup() {
        return journeyPushGroup;
    }

    public SubscriptionGroup getRegionPushGroup() {
        return regionPushGroup;
    }

    public SubscriptionGroup getReminderGroup() {
        return reminderGroup;
    }

    public SubscriptionGroup getRssPushGroup() {
        return rssPushGroup;
    }

    public boolean isSinglePushAvailable() {
        return singlePushGroup != null;
    }

    public boolean isIntervalPushAvailable() {
        return intervalPushGroup != null;
    }

    public boolean isJourneyPushAvailable() {
        return journeyPushGroup != null;
    }

    public boolean isRegionPushAvailable() {
        return regionPushGroup != null;
    }

    public boolean isRemindersAvailable() {
        return reminderGroup != null;
    }

    public boolean isRssPushAvailable() {
        return rssPushGroup != null;
    }

    /**
     * Returns true at the first group that exists and whose adapter has at least one entry. Null
     * groups are skipped. With every group null or empty it returns false, so the hint stays
     * visible. For example, groups that are null, empty and then holding 2 entries return true at
     * the third.
     */
    public boolean isHideHint() {
        for (SubscriptionGroup group : new SubscriptionGroup[] {singlePushGroup, intervalPushGroup, journeyPushGroup,
                regionPushGroup, reminderGroup, rssPushGroup}) {
            if (group != null && group.getSubscriptionEntryAdapter().getCount() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isAlarmPaused() {
        return alarmPaused;
    }

    public int getAlarmStateText() {
        // Picks the label's string resource id from the pause flag given at construction.
        return alarmPaused ? R.string.haf_push_alarms_paused : R.string.haf_push_alarms_active;
    }

    public CompoundButton.OnCheckedChangeListener getPauseSwitchListener() {
        return pauseSwitchListener;
    }

    public boolean isSwipeRefreshEnabled() {
        return onRefreshListener != null;
    }

    public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public int[] getColorSchemeResources() {
        // A new one-element array is built on each call. It holds the refresh spinner's color
        // resource.
        return new int[] {R.color.haf_primary};
    }
}
