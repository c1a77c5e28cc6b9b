/*
 * Runs on the repository's executor to attach an icon to every contact of a freshly loaded list.
 * It then publishes the whole list as a ContactList through the MutableLiveData that
 * ContactListMapper has already returned to observers.
 */
package de.talnolor.emergencycontact.storage;

import android.arch.lifecycle.MutableLiveData;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.utils.ContactList;

import java.util.List;

class ContactIconTask implements Runnable {


    final ContactListMapper mapper;
    final List contacts;
    final MutableLiveData result;

    ContactIconTask(ContactListMapper mapper, List contacts, MutableLiveData result) {
        this.mapper = mapper;
        this.contacts = contacts;
        this.result = result;
    }

    @Override
    public void run() {

        // Each contact's stored bitmap id goes to the image provider, with a placeholder drawable
        // resource as the second argument.
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = (Contact) contacts.get(i);
            contact.setIcon(mapper.repository.imageProvider.getImage(contact.getBitmapStorageId(), R.drawable.haf_help_placeholder));
        }
        // postValue rather than setValue, because run() executes on an executor thread and not on
        // the main thread.
        result.postValue(new ContactList<>(contacts));
    }
}
