/*
 * Hands a screen the shared contact repository and one contacts data holder built on it.
 */
package de.talnolor.emergencycontact;

import android.content.Context;

import de.talnolor.emergencycontact.overview.ContactsDataHolder;
import de.talnolor.emergencycontact.storage.EmergencyContactRepository;

/**
 * The emergency contacts for a screen: the stored ones, to show and to change.
 */
public class EmergencyContactProvider {

    private final EmergencyContactRepository repository;
    private ContactsDataHolder contactsData;

    public EmergencyContactProvider(Context context) {
        repository = EmergencyContactRepository.getInstance(context);
    }

    /**
     * The holder is created on the first call and reused afterwards, so every caller of this
     * provider sees the same holder.
     */
    public ContactsDataHolder getContactsData() {
        if (contactsData == null) {
            contactsData = new ContactsDataHolder(repository);
        }
        return contactsData;
    }

    public EmergencyContactRepository getRepository() {
        return repository;
    }
}
