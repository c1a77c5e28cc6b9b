/*
 * Sorts passes for display by applying a series of tie-breaking rules, where each rule counts only
 * when the earlier ones leave the two passes equal. First, a pass locked to another installation
 * goes after one usable on this device. Next, a pass whose activation restrictions fail for the
 * current time goes after one that passes them. Then, when both passes are "USING", compareActive
 * orders them by earliest use end; otherwise a "USING" pass goes first. Finally, passes are
 * ordered by expiration date, with a missing date first.
 */
package co.tallato.Helpers;

import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;

public class PassDateComparator implements Comparator<Pass>{

    @Override
    public int compare(Pass left, Pass right) {
        Calendar leftDate = null;
        Calendar rightDate = null;

        if (left != null) {
            leftDate = left.getExpiration();
        }

        if (right != null) {
            rightDate = right.getExpiration();
        }

        boolean isBothPassesUsing = false;
        if (left != null && left.getStatus().equals("USING")) {
            if (right != null && right.getStatus().equals("USING")) {
                isBothPassesUsing = true;
            }
        }

        // Each pass is checked against its own new GregorianCalendar holding the current time.
        boolean isLeftExpired = !left.passedActivationRestrictions(new GregorianCalendar());
        boolean isRightExpired = !right.passedActivationRestrictions(new GregorianCalendar());

        //Device information
        boolean leftIsDifferentDevice = false;

        // A pass counts as usable on this device when its locked installation id equals this
        // device's id or is null or empty; any other id marks it as bound to a different device.
        if (left != null
                && TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(left.getLockedToDeviceAppInstallationId())
                || left != null && left.getLockedToDeviceAppInstallationId() == null
                || left != null && left.getLockedToDeviceAppInstallationId().equals("")) {
            leftIsDifferentDevice = false;

        } else {
            leftIsDifferentDevice = true;
        }

        boolean rightIsDifferentDevice = false;
        if (left != null
                && TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(right.getLockedToDeviceAppInstallationId())
                || right.getLockedToDeviceAppInstallationId() == null
                || right.getLockedToDeviceAppInstallationId().equals("")) {
            rightIsDifferentDevice = false;
        } else {
            rightIsDifferentDevice = true;
        }

        // The XOR is true only when exactly one pass is on another device, and that pass sorts
        // later; for example, left on another device and right on this one gives 1.
        if (leftIsDifferentDevice ^ rightIsDifferentDevice){
            //Exclusive or
            if(leftIsDifferentDevice){
                return 1;
            } else {
                return -1;
            }
        }
        else {
            // The same exclusive test applied to activation restrictions: the pass that fails them
            // now sorts after the one that passes.
            if(isLeftExpired ^ isRightExpired){
                if(isLeftExpired){
                    return 1;
                } else {
                    return -1;
                }
            }
            // Both are current
            if (isBothPassesUsing) {
                //Get the active pass whose use ends first.
                return compareActive(left, right);
            } else {
                //Get "USING" pass first
                if (left.getStatus().equals("USING") ^ right.getStatus().equals("USING")) {
                    // When exactly one pass is "USING", it sorts before the other.
                    if (left.getStatus().equals("USING")) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    //Check for nulls
                    if (leftDate == null ^ rightDate == null) {
                        if (leftDate == null) {
                            return -1;
                        } else {
                            return 1;
                        }
                    } else {
                        if (leftDate == null && rightDate == null) {
                            return 0;
                        } else {
                            // The earlier expiration sorts first, and equal instants tie at 0.
                            if (leftDate.before(rightDate)) {
                                return -1;
                            } else if (leftDate.after(rightDate)) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Orders two passes by getEarliestPassUseEnd with the same rule as the expiration step: a
     * missing end comes first, then the earlier end. For example, left ending at 10:00 and right
     * at 12:00 gives -1.
     */
    private int compareActive(Pass left, Pass right) {

        Calendar leftDate = null;
        Calendar rightDate = null;
        int value = 1;

        if (left != null) {
            leftDate = left.getEarliestPassUseEnd();
        }

        if (right != null) {
            rightDate = right.getEarliestPassUseEnd();
        }

        if (leftDate == null ^ rightDate == null) {
            if (leftDate == null) {
                value = -1;
            } else {
                value = 1;
            }
        } else {
            if (leftDate == null && rightDate == null) {
                value = 0;
            } else {
                if (leftDate.before(rightDate)) {
                    value = -1;
                } else if (leftDate.after(rightDate)) {
                    value = 1;
                } else {
                    value = 0;
                }
            }
        }
        return value;
    }
}
