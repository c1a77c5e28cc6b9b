/*
 * Restarts the get-help view model when the setup check ends, but only if the setup was fulfilled;
 * otherwise nothing restarts.
 */
package de.talnolor.emergencycontact.gethelp;

import de.talnolor.app.setup.SetupCheckRunner;

/**
 * Locates again once the location setup is complete.
 */
class SetupCheckCompletion implements SetupCheckRunner.Completion {

    final GetHelpActivity activity;

    SetupCheckCompletion(GetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupCheckDone(boolean fulfilled) {
        if (fulfilled) {
            activity.viewModel.start();
        }
    }
}
