/*
 * Holds the stored contact list and a derived flag saying whether another contact may be added.
 * Both are set up once in the constructor. The flag is recomputed by ContactLimitMapper each time
 * the list changes while the flag has an active observer.
 */
package de.talnolor.emergencycontact.overview;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;

import de.talnolor.emergencycontact.storage.EmergencyContactRepository;
import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.utils.ContactList;

public class ContactsDataHolder {

    private LiveData<ContactList<Contact>> contacts;
    private LiveData<Boolean> addContactAllowed;
    private EmergencyContactRepository storage;

    public ContactsDataHolder(EmergencyContactRepository storage) {
        this.storage = storage;
        bindData();
    }

    private void bindData() {
        contacts = storage.getContacts();
        addContactAllowed = Transformations.map(contacts, new ContactLimitMapper(this));
    }

    public LiveData<ContactList<Contact>> getContacts() {
        return contacts;
    }

    public LiveData<Boolean> isAddContactAllowed() {
        return addContactAllowed;
    }

}
