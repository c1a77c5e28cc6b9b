/*
 * Pager adapter with a single page: getCount is 1, and getItem ignores the position and builds a
 * new V3_PhotoFragment from the same photo each time the pager asks for one.
 */
package co.tallato.sdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page: the account photo (V3_PhotoFragment).
 */
public class V3_PhotoViewPagerAdapter extends FragmentStatePagerAdapter {

    private final UserPhoto userPhoto;

    public V3_PhotoViewPagerAdapter(FragmentManager fm, UserPhoto userPhoto) {
        super(fm);
        this.userPhoto = userPhoto;
    }

    @Override
    public Fragment getItem(int position) {
        return V3_PhotoFragment.newInstance(userPhoto);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
