package co.tallato.sdk;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A class that accepts a list of passes and provides select passes to the class that invoked it.
 */
class PassesOrganizerServant {
    private static final String TAG = "PassesOrganizerServant";
    private ArrayList<Pass> mActivePasses = new ArrayList<Pass>();
    private ArrayList<Pass> mAvailablePasses = new ArrayList<Pass>();

    /*
     * Constructor.
     */
    public PassesOrganizerServant(ArrayList<Pass> passes) {
        // The lists are filled once here into new lists, so later changes to the given list don't
        // reach them.
        populateActiveAndAvailablePassArrays(passes);
    }

    /*
     * Provides the active passes.
     */
    public ArrayList<Pass> getActivePasses() {
        return mActivePasses;
    }

    /*
     * Provides the available passes.
     */
    public ArrayList<Pass> getAvailablePasses() {
        return mAvailablePasses;
    }

    /*
     * Returns the first option in the available passes.
     * Can be null.
     */
    public Pass getFirstAvailablePass() {
        if (mAvailablePasses.size() > 0) {
            return mAvailablePasses.get(0);
        }
        return null;
    }

    /*
     * Returns the last option in the available passes.
     * Can be null.
     */
    public Pass getLastAvailablePass() {
        if (mAvailablePasses.size() > 0) {
            // Last in the order of the list given to the constructor.
            return mAvailablePasses.get(mAvailablePasses.size() - 1);
        }
        return null;
    }

    /*
     * Loops through a provided list of passes. If their status reflects 'USING', adds them to the active passes array.
     * If it reflects 'USABLE', adds them to the available passes array. Other passes are skipped.
     * The status is based on the time when this method is invoked, determined by Calendar.getInstance().
     */
    private void populateActiveAndAvailablePassArrays(ArrayList<Pass> passes) {
        for (Pass pass : passes) {
            // Each pass gets its own Calendar.getInstance(), so passes are judged at slightly
            // different instants. Statuses outside the four cases are dropped. A null status
            // throws NullPointerException, as a switch on a null String does.
            switch (pass.getStatus(Calendar.getInstance())) {
                case "USING":
                    mActivePasses.add(pass);
                    break;
                case "EXPIRED":
                    break;
                case "USES_GONE":
                    break;
                case "USABLE":
                    mAvailablePasses.add(pass);
                    passHasExpiration(pass);
                    break;
            }
        }
    }

    /*
     * Determines if the pass has an expiration on it or not.
     *
     * @param Pass pass - The pass to be examined.
     * @return boolean - The indicator that determines if the pass has an expiration or not.
     */
    private boolean passHasExpiration(Pass pass) {
        return pass.getExpiration() != null ? true : false;
    }
}
