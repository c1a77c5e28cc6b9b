/*
 * Pushes each new contact list from the view model into the activity's adapter and redraws all
 * rows. A null list empties the screen, since the adapter then counts zero items.
 */
package de.talnolor.emergencycontact.gethelp;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.utils.ContactList;

class ContactsObserver implements Observer<ContactList<Contact>> {

    final GetHelpActivity activity;

    ContactsObserver(GetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable ContactList<Contact> contacts) {
        activity.adapter.setContacts(contacts);
        activity.adapter.notifyDataSetChanged();
    }
}
