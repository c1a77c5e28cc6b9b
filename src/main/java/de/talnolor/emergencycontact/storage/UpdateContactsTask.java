/*
 * Runnable queued by updateContacts. For each contact it removes the bitmap under the current
 * storage id and stores the icon again through applyIcon, then it updates all rows with one DAO
 * call.
 */
package de.talnolor.emergencycontact.storage;

import android.support.annotation.NonNull;

import de.talnolor.emergencycontact.storage.room.Contact;

class UpdateContactsTask implements Runnable {

    final EmergencyContactRepository repository;
    @NonNull
    private Contact[] contacts;

    UpdateContactsTask(EmergencyContactRepository repository, @NonNull Contact... contacts) {
        this.repository = repository;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        for (Contact contact : contacts) {
            // The removal has to come first, because applyIcon overwrites bitmapStorageId and the
            // old id would be lost after that.
            repository.bitmapStore.remove(contact.getBitmapStorageId());
            repository.applyIcon(contact);
        }
        repository.contactDao.updateContacts(contacts);
    }

}
