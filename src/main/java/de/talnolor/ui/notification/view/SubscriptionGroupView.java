package de.talnolor.ui.notification.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.databinding.HafViewSubscriptionGroupBinding;
import de.talnolor.ui.notification.viewmodel.SubscriptionGroup;

/**
 * A group of subscriptions on the subscriptions screen: the group's layout (haf_view_subscription_group)
 * bound to the group set.
 */
public class SubscriptionGroupView extends LinearLayout {

    private final HafViewSubscriptionGroupBinding binding;

    public SubscriptionGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = HafViewSubscriptionGroupBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setGroup(SubscriptionGroup group) {
        binding.setModel(group);
    }
}
