/*
 * Pairs a pass with its group type and a sorting key computed once at construction, and carries
 * all three through a Parcel. The key is stored rather than recomputed on unparceling, so it
 * matches the pass and group as they were when wrapped.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapped structure used to store group type information along with the original pass.
 */

public class WrappedPass implements Parcelable{
    private Pass mPass;
    private GroupType mGroupType;
    private String mSortingKey;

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
     * The key is computed after both fields are set, because SortingKeyFactory receives this
     * object itself.
     */
    public WrappedPass(Pass pass, GroupType groupType) {
        mPass = pass;
        mGroupType = groupType;
        mSortingKey = SortingKeyFactory.getKey(this);
    }


    //region Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mPass, flags);
        // A null group type cannot give an enum name, so it is written as an empty string, which
        // reading turns back into null.
        dest.writeString(mGroupType == null ? "" : mGroupType.name());
        dest.writeString(mSortingKey);
    }


    private WrappedPass(Parcel parcel) {
        this.mPass = (Pass) parcel.readParcelable(Pass.class.getClassLoader());
        // A missing group type is written as an empty string
        String groupType = parcel.readString();
        this.mGroupType = groupType == null || groupType.isEmpty() ? null : GroupType.valueOf(groupType);
        this.mSortingKey = parcel.readString();
    }

    public static final Creator<WrappedPass> CREATOR = new Creator<WrappedPass>() {
        @Override
        public WrappedPass createFromParcel(Parcel in) {
            return new WrappedPass(in);
        }

        @Override
        public WrappedPass[] newArray(int size) {
            return new WrappedPass[size];
        }
    };
    //endregion
}
