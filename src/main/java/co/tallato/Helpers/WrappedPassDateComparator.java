/*
 * Sorts groups of wrapped passes, judging each group only by its first element's pass and group
 * type. The tests run in turn: unlocked groups come before LOCKED ones, and groups whose
 * activation restrictions are passed now come before those not yet passed. Then USING passes come
 * before the others, and two USING passes are ordered by earliest use end through compareActive.
 * All remaining pairs are ordered by expiration, with a null expiration first. Activation is
 * checked against a new GregorianCalendar on each call, so the order follows the current time.
 */
package co.tallato.Helpers;

import co.tallato.MVP.View.use_tickets.utils.GroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;

public class WrappedPassDateComparator implements Comparator<ArrayList<WrappedPass>> {

    @Override
    public int compare(ArrayList<WrappedPass> pass1, ArrayList<WrappedPass> pass2) {

        // Each list is represented by its first element alone; an empty list makes get(0) throw.
        Calendar date1 = pass1 != null ? pass1.get(0).getPass().getExpiration() : null;
        Calendar date2 = pass2 != null ? pass2.get(0).getPass().getExpiration() : null;

        boolean pass1Active = pass1 != null && pass1.get(0).getPass().getStatus().equals("USING");

        boolean pass2Active = pass2 != null && pass2.get(0).getPass().getStatus().equals("USING");

        boolean pass1NotYetActivated = !pass1.get(0).getPass().passedActivationRestrictions(new GregorianCalendar());
        boolean pass2NotYetActivated = !pass2.get(0).getPass().passedActivationRestrictions(new GregorianCalendar());

        boolean pass1Locked = pass1.get(0).getGroupType().equals(GroupType.LOCKED);
        boolean pass2Locked = pass2.get(0).getGroupType().equals(GroupType.LOCKED);

        // locked passes go last
        if (pass1Locked ^ pass2Locked) {
            return pass1Locked ? 1 : -1;
        }

        // passes that cannot be activated yet go after the others
        if (pass1NotYetActivated ^ pass2NotYetActivated) {
            return pass1NotYetActivated ? 1 : -1;
        }

        // both using ? --> compare by use end
        if (pass1Active & pass2Active) {
            return compareActive(pass1, pass2);
        }

        // one using? --> using goes first
        if (pass1Active ^ pass2Active) {
            return pass1Active ? -1 : 1;
        }

        // When only one group has an expiration, the one without sorts first: null against a set
        // date returns -1.
        if (date1 == null ^ date2 == null) {
            return (date1 == null) ? -1 : 1;
        }

        if (date1 == null && date2 == null) {
            return 0;
        }
        return date1.compareTo(date2);
    }

    /**
     * Orders two USING passes by getEarliestPassUseEnd, sooner end first. A null end is placed
     * before any set end, and two nulls count as equal.
     */
    private int compareActive(ArrayList<WrappedPass> pass1, ArrayList<WrappedPass> pass2) {
        Calendar date1 = pass1 != null ? pass1.get(0).getPass().getEarliestPassUseEnd() : null;
        Calendar date2 = pass2 != null ? pass2.get(0).getPass().getEarliestPassUseEnd() : null;

        if (date1 == null ^ date2 == null) {
            return (date1 == null) ? -1 : 1;
        }

        if (date1 == null && date2 == null) {
            return 0;
        }
        return date1.compareTo(date2);

    }
}
