package de.talnolor.emergencycontact.gethelp;

import de.talnolor.app.setup.SetupCheck;
import de.talnolor.app.setup.SetupCheckRunner;

/**
 * While the user is asked for the location setup, no location request runs.
 */
class SetupCheckCallback implements SetupCheckRunner.Callback {

    final GetHelpActivity activity;

    SetupCheckCallback(GetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupRequested(SetupCheck check) {
        activity.viewModel.stop();
    }
}
