/*
 * Builds the fixed name, icon and screen-reader description for a product group header once in the
 * constructor and then only exposes them. Group ids are resolved through the station table product
 * group list. Integer.MAX_VALUE instead selects the default group name and the icon named unknown.
 */
package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.android.R;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.utils.ProductGroups;
import de.talnolor.utils.ProductIcon;

@KeepViewModel
public class GroupHeaderViewModel {
    private final CharSequence groupName;
    private final CharSequence descriptionText;
    private final Drawable groupIcon;

    private final int groupId;

    public GroupHeaderViewModel(Context c, int groupId) {
        this.groupId = groupId;
        ProductIcon icon;
        if (groupId != Integer.MAX_VALUE) {
            ProductGroups helper = new ProductGroups(c, R.array.haf_prodgroups_stationtable);
            groupName = helper.getName(groupId);
            // The description wraps the group name in the header suffix string, so it always
            // matches groupName.
            descriptionText = c.getString(R.string.haf_descr_header_suffix, helper.getName(groupId));
            icon = new ProductIcon(c, helper.getIconName(groupId));
        } else {
            groupName = c.getText(R.string.haf_stationtable_group_default_name);
            descriptionText = c.getString(R.string.haf_descr_header_suffix, c.getString(R.string.haf_stationtable_group_default_name));
            icon = new ProductIcon(c, "unknown");
        }
        // Both branches create a ProductIcon, so the drawable is resolved here in either case.
        groupIcon = icon.getDrawable();
    }

    public CharSequence getGroupName() {
        return groupName;
    }

    public Drawable getGroupIcon() {
        return groupIcon;
    }

    public CharSequence getContentDescription() {
        return descriptionText;
    }

    public int getGroupID() {
        return groupId;
    }
}
