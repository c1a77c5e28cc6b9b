package co.tallato.sdk;

import android.content.DialogInterface;

// No-op dialog click listener bound to the presenter.
class PresenterDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The presenter is kept, but onClick does nothing with it.
     */
    final V3_Html_PresenterImpl presenter;

    PresenterDialogClickListener(V3_Html_PresenterImpl p) {
        presenter = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
