/*
 * Serves as the switchMap function for the repository's contact stream. Each list the database
 * emits becomes a new LiveData that is returned empty at once and filled later by a
 * ContactIconTask on the repository's executor.
 */
package de.talnolor.emergencycontact.storage;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.utils.ContactList;

import java.util.List;

class ContactListMapper implements Function<List<Contact>, LiveData<ContactList<Contact>>> {

    final EmergencyContactRepository repository;

    ContactListMapper(EmergencyContactRepository repository) {
        this.repository = repository;
    }

    @Override
    public LiveData<ContactList<Contact>> apply(List<Contact> input) {
        return mapToLiveData(input);
    }

    /**
     * The returned LiveData has no value until the task posts. When a newer list arrives,
     * switchMap drops the older result, so a slow icon pass for a stale list no longer reaches
     * observers.
     */
    public LiveData<ContactList<Contact>> mapToLiveData(final List<Contact> contacts) {
        final MutableLiveData<ContactList<Contact>> result = new MutableLiveData<>();
        repository.executor.execute(new ContactIconTask(this, contacts, result));
        return result;
    }
}
