/*
 * Turns SDK passes into WrappedPass objects tagged with a GroupType and feeds them to
 * BaseOrganizer, which files each one under the key its subclass gives and keeps the rows sorted
 * by that key. Available passes are classified by their status at the current time and by photo,
 * expiry and use rules. Locked passes are tagged LOCKED without further checks. removeCloudPasses
 * later strips out passes that cannot be used offline, along with every locked one. Subclasses
 * only supply getSortingKey.
 */
package co.tallato.MVP.View.use_tickets.organizers;

import android.util.Log;

import co.tallato.MVP.View.use_tickets.utils.GroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.UserPhoto;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class PassPreOrganizer extends BaseOrganizer<WrappedPass> {
    private static final String TAG = "PassPreOrganizer";


    public PassPreOrganizer(){}

    /**
     * Adds passes during construction, so a subclass's getSortingKey runs before that subclass's
     * own constructor body; the two shown subclasses read no instance state of their own.
     */
    public PassPreOrganizer(Passes passes){
        this();
        add(passes);
    }

    /**
     * Overloads BaseOrganizer.add by static type. It discards the rebuilt rows, so callers read
     * them through getRowedObjects.
     */
    public void add(Passes newPasses) {
        ArrayList<WrappedPass> wrappedPasses = assignGroupTypeToPasses(newPasses);
        add(wrappedPasses);
    }

    /**
     * Unlike add(Passes), this takes a plain list, so nothing added here is tagged LOCKED.
     */
    public void addDevicePasses(ArrayList<Pass> devicePasses) {
        ArrayList<WrappedPass> wrappedDevicePasses = wrapAvailablePasses(devicePasses);
        add(wrappedDevicePasses);
    }

    private ArrayList<WrappedPass> assignGroupTypeToPasses(Passes passes) {
        ArrayList<Pass> availablePasses = passes.getPasses();
        ArrayList<Pass> lockedPasses = passes.getLockedPasses();

        ArrayList<WrappedPass> wrappedPasses = wrapAvailablePasses(availablePasses);

        // Locked passes skip the status switch and are appended after all available ones.
        for (Pass pass: lockedPasses) {
            wrappedPasses.add(new WrappedPass(pass, GroupType.LOCKED));
        }

        return wrappedPasses;
    }

    private ArrayList<WrappedPass> wrapAvailablePasses(ArrayList<Pass> availablePasses){
        ArrayList<WrappedPass> wrappedPasses = new ArrayList<>();
        for (Pass pass : availablePasses) {

            // Status is taken at the current time. USES_GONE, EXPIRED and any string not listed
            // add nothing, so such passes never reach the organizer.
            switch (pass.getStatus(Calendar.getInstance())) {
                case "USABLE":
                    // Photo rules take precedence: a pass needing a photo has already been
                    // appended by this call and gets no expiry grouping.
                    Boolean isWithPhotoStatus = setPassWithPhotoStatus(wrappedPasses, pass);
                    if (isWithPhotoStatus) {
                        break;
                    }

                    // For example, a pass with an expiration and a uses count of 3 becomes
                    // USES_LEFT, and the same pass with a count of 0 becomes EXPIRY. A pass with
                    // no expiration becomes NONEXPIRY whatever its count.
                    if (passHasExpiration(pass)) {

                        if (passHasUsesLeft(pass)) {
                            wrappedPasses.add(new WrappedPass(pass, GroupType.USES_LEFT));
                        } else {
                            wrappedPasses.add(new WrappedPass(pass, GroupType.EXPIRY));
                        }
                    } else {
                        wrappedPasses.add(new WrappedPass(pass, GroupType.NONEXPIRY));
                    }
                    break;
                case "USING":
                    wrappedPasses.add(new WrappedPass(pass, GroupType.ACTIVE));
                    break;
                case "USES_GONE":
                    break;
                case "EXPIRED":

                    break;
            }
        }

        return wrappedPasses;
    }



    /**
     * When the pass needs a photo, this appends it to passes itself and returns true. An empty
     * allowed-status list means no photo is needed, so it returns false without adding. With no
     * user photo the pass is INVALID_PHOTO; otherwise it is VALID_PHOTO only if the photo's status
     * is in the allowed list.
     */
    private boolean setPassWithPhotoStatus(ArrayList<WrappedPass> passes, Pass pass) {
        Log.d(TAG, "setPassWithPhotoStatus() called with: wrappedPasses = [" + passes + "], pass = [" + pass + "]");
        boolean isAdded;
        ArrayList<String> passAllowedPhotoStatuses = pass.getAllowedPhotoStatuses();
        if (!passAllowedPhotoStatuses.isEmpty()) {
            // This pass has allowed photo statuses and thus requires a photo.
            Log.d(TAG, "workWithGroupedPasses: allowed photo statuses array is not empty. This pass requires a photo.");
            UserPhoto userPhoto = TallatoSDK.SDKUtility.getUserPhoto();

            if (userPhoto != null) {
                // The user photo exists.
                // Check if the status is allowed.
                if (TallatoSDK.SDKUtility.getUserPhoto() != null) {
                    if (!passAllowedPhotoStatuses.contains(userPhoto.getStatus())) {
                        passes.add(new WrappedPass(pass, GroupType.INVALID_PHOTO));
                    } else if (passAllowedPhotoStatuses.contains(userPhoto.getStatus())) {
                        passes.add(new WrappedPass(pass, GroupType.VALID_PHOTO));
                    }
                }

            } else {
                // No photo exists.
                Log.e(TAG, "workWithGroupedPasses: UserPhoto is null.");
                passes.add(new WrappedPass(pass, GroupType.INVALID_PHOTO));
            }
            isAdded =  true;

        } else {
            // allowed photo status wasn't found. This pass doesn't require a photo.
            Log.d(TAG, "workWithGroupedPasses: allowed photo statuses array is empty");
            isAdded = false;
        }
        Log.d(TAG, "setPassWithPhotoStatus() returned: " + isAdded);
        return isAdded;
    }

    /**
     * Collects first and removes afterwards, because getRowedObjects returns the list that remove
     * clears and rebuilds, so removing inside the loop would change it mid-iteration. A locked
     * pass that is also not offline-usable is listed twice, and its second removal finds it
     * already gone.
     */
    public void removeCloudPasses() {
        ArrayList<WrappedPass> itemsToRemove = new ArrayList<WrappedPass>();

        for (ArrayList<WrappedPass> rowedPasses: getRowedObjects()) {
            for(WrappedPass wrappedPass: rowedPasses) {
                if (!wrappedPass.getPass().isUsableOffline()) {
                    itemsToRemove.add(wrappedPass);
                }

                if (wrappedPass.getGroupType() == GroupType.LOCKED) {
                    itemsToRemove.add(wrappedPass);
                }
            }
        }
        remove(itemsToRemove);
    }

    private boolean passHasExpiration(Pass pass) {
        return pass.getExpiration() != null;
    }

    private boolean passHasUsesLeft(Pass pass) {
        // Any nonzero count, including a negative one, counts as uses left.
        return pass.getUsesCount() != 0;
    }
}
