package de.talnolor.ui.notification.viewmodel;

import android.databinding.BaseObservable;

import de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter;

/**
 * The subscriptions of one kind (layout haf_view_subscription_group), with the button that adds
 * one where adding is possible.
 */
public class SubscriptionGroup extends BaseObservable {

    private final SubscriptionEntryAdapter subscriptionEntryAdapter;
    private final Runnable addAction;

    /**
     * @param addAction starts adding a subscription of this kind; null if the user cannot add one here
     */
    public SubscriptionGroup(SubscriptionEntryAdapter subscriptionEntryAdapter, Runnable addAction) {
        this.subscriptionEntryAdapter = subscriptionEntryAdapter;
        this.addAction = addAction;
    }

    public SubscriptionEntryAdapter getSubscriptionEntryAdapter() {
        return subscriptionEntryAdapter;
    }

    public boolean isShowAddButton() {
        return addAction != null;
    }

    public void onAddClick() {
        addAction.run();
    }
}
