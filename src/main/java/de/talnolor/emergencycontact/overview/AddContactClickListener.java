/*
 * Opens the contact editor from the fragment's add button, passing null where
 * ContactSelectionListener passes the tapped contact.
 */
package de.talnolor.emergencycontact.overview;

import android.view.View;

class AddContactClickListener implements View.OnClickListener {

    final EmergencyContactFragment fragment;

    AddContactClickListener(EmergencyContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.contactNavigator.showContactEditor(fragment, null);
    }
}
