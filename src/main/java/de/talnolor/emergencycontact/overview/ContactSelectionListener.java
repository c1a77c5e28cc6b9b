/*
 * Opens the contact editor for the contact tapped in the overview list, through the fragment's
 * navigator.
 */
package de.talnolor.emergencycontact.overview;

import de.talnolor.emergencycontact.storage.room.Contact;

class ContactSelectionListener implements OnContactClickListener {

    final EmergencyContactFragment fragment;

    ContactSelectionListener(EmergencyContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContactSelected(Contact contact) {
        fragment.contactNavigator.showContactEditor(fragment, contact);
    }
}
