/*
 * Runnable queued by insertContacts. On the executor thread it stores each contact's icon through
 * applyIcon, then inserts the whole array with one DAO call.
 */
package de.talnolor.emergencycontact.storage;

import android.support.annotation.NonNull;

import de.talnolor.emergencycontact.storage.room.Contact;

class InsertContactsTask implements Runnable {

    final EmergencyContactRepository repository;
    @NonNull
    private Contact[] contacts;

    InsertContactsTask(EmergencyContactRepository repository, @NonNull Contact... contacts) {
        this.repository = repository;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        for (Contact contact : contacts) {

            // Must come before the insert, so that bitmapStorageId already holds the new store id
            // when the row is written.
            repository.applyIcon(contact);
        }

        repository.contactDao.insertContacts(contacts);
    }

}
