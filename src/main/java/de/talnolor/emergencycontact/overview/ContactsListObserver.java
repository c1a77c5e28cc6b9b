/*
 * Feeds each non-null contact list from storage into the overview adapter, which diffs it against
 * the rows shown. A null value is ignored, so the previous rows stay.
 */
package de.talnolor.emergencycontact.overview;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.utils.ContactList;

class ContactsListObserver implements Observer<ContactList<Contact>> {

    final EmergencyContactFragment fragment;

    ContactsListObserver(EmergencyContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable ContactList<Contact> contacts) {
        submitContacts(contacts);
    }

    public void submitContacts(@Nullable ContactList<Contact> contacts) {
        if (contacts != null) {
            fragment.adapter.updateItems(contacts);
        }
    }
}
