/*
 * Runnable that removes each contact's stored icon from the repository's bitmap store, then
 * deletes all the given rows in one DAO call.
 */
package de.talnolor.emergencycontact.storage;

import android.support.annotation.NonNull;

import de.talnolor.emergencycontact.storage.room.Contact;

/**
 * Deletes the rows and the icons stored for them.
 */
class DeleteContactsTask implements Runnable {

    final EmergencyContactRepository repository;
    @NonNull
    private Contact[] contacts;

    DeleteContactsTask(EmergencyContactRepository repository, @NonNull Contact... contacts) {
        this.repository = repository;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        // The icons go first, while the contacts still carry their bitmap storage ids. A contact
        // with id 0 is passed to remove as well.
        for (Contact contact : contacts) {
            repository.bitmapStore.remove(contact.getBitmapStorageId());
        }
        repository.contactDao.deleteContacts(contacts);
    }
}
