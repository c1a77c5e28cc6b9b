/*
 * Supplies a pager with one QR fragment per payload string, each created on demand by the
 * state-saving fragment adapter.
 */
package co.tallato.sdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.ArrayList;

public class V3_ViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> qrPasses;
    private int typeOfQr;

    public static String TAG = "V3_ViewPagerAdapter";

    private static final int ENCRYPTED_PAYLOAD = 0;
    private static final int IATA_PAYLOAD = 1;

    /**
     * A list of payloads is shown as IATA codes, one page each; the list reference is kept, so
     * later changes to it alter the page count.
     */
    public V3_ViewPagerAdapter(FragmentManager fm, ArrayList<String> qrPasses) {

        super(fm);
        this.qrPasses = qrPasses;
        this.typeOfQr = IATA_PAYLOAD;
    }

    /**
     * A single payload gives exactly one page and marks it encrypted, so its fragment appends the
     * current time and redraws on mini QR clicks.
     */
    public V3_ViewPagerAdapter(FragmentManager fm, String qrPass) {
        super(fm);
        this.qrPasses = new ArrayList<>();
        this.qrPasses.add(qrPass);
        this.typeOfQr = ENCRYPTED_PAYLOAD;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem() called with: position = [" + position + "]");
        // Position must be below getCount(); the fragment receives its payload and type through
        // its arguments.
        return V3_QrFragment.newInstance(qrPasses.get(position), typeOfQr);
    }

    @Override
    public int getCount() {
        return qrPasses.size();
    }

}
