/*
 * Keeps the presenter it is given and ignores every click, since onClick has an empty body.
 */
package co.tallato.sdk;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final V3_PresenterImpl presenter;

    DialogClickListener(V3_PresenterImpl view){
        this.presenter = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
