package co.tallato.MVP.View.use_tickets.utils;

import co.tallato.sdk.Pass;
import co.tallato.sdk.Utils;

/**
 * A pass together with the group it is shown in. Passes with the same sorting key are shown
 * as one row.
 */
public class WrappedPass {
    private final Pass mPass;
    private final GroupType mGroupType;
    private final String mSortingKey;

    public WrappedPass(Pass pass, GroupType groupType) {
        mPass = pass;
        mGroupType = groupType;
        mSortingKey = makeSortingKey();
    }

    public Pass getPass() {
        return mPass;
    }

    public GroupType getGroupType() {
        return mGroupType;
    }

    public String getSortingKey() {
        return mSortingKey;
    }

    /**
     * Group ordinal and label name; expiring passes also by expiration, locked and photo passes
     * also by the device they are locked to.
     */
    private String makeSortingKey() {
        String key = mGroupType.ordinal() + "_" + mPass.getLabelName();
        switch (mGroupType) {
            case ACTIVE:
            case NONEXPIRY:
                return key;
            case EXPIRY:
            case USES_LEFT:
                return key + "_" + Utils.getPrettyDateFromCalendar(mPass.getExpiration());
            default:
                return key + "_" + mPass.getLockedToDeviceModel() + "_" + mPass.getLockedToDevice();
        }
    }
}
