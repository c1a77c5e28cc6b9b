package de.talnolor.app.setup;

/**
 * Runs a setup check: what is missing is asked of the user through the host, then the completion
 * is told the state.
 */
public class SetupCheckRunner {

    /**
     * Told before the user is asked for a missing part of the setup.
     */
    public interface Callback {
        void onSetupRequested(SetupCheck check);
    }

    /**
     * Told when the runner has done its part, with the state of the check at that point.
     */
    public interface Completion {
        void onSetupCheckDone(boolean fulfilled);
    }

    private final Callback callback;
    private final SetupCheck check;
    private final ActivitySetupHost host;
    private final Completion completion;

    public SetupCheckRunner(Callback callback, SetupCheck check, ActivitySetupHost host, Completion completion) {
        this.callback = callback;
        this.check = check;
        this.host = host;
        this.completion = completion;
    }

    public void run() {
        if (!check.isFulfilled()) {
            callback.onSetupRequested(check);
            // The location setup is the one check there is: the permission comes first, then the
            // provider switch.
            if (check instanceof SetupStatus && !((SetupStatus) check).hasLocationPermission()) {
                host.requestLocationPermission();
            } else if (check instanceof SetupStatus) {
                host.openLocationSettings();
            }
        }
        completion.onSetupCheckDone(check.isFulfilled());
    }
}
