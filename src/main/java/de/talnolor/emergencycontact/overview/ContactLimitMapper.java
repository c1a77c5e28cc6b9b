/*
 * Decides from configuration whether another emergency contact may be added.
 */
package de.talnolor.emergencycontact.overview;

import android.arch.core.util.Function;

import de.talnolor.app.ConfigProvider;
import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.utils.ContactList;

class ContactLimitMapper implements Function<ContactList<Contact>, Boolean> {

    final ContactsDataHolder holder;

    ContactLimitMapper(ContactsDataHolder holder) {
        this.holder = holder;
    }

    @Override
    public Boolean apply(ContactList<Contact> input) {
        return canAddContact(input);
    }

    public Boolean canAddContact(ContactList<Contact> contacts) {
        // Both config values are read on every emission, so a changed setting applies at the next
        // contact list update.
        boolean limitEnabled = ConfigProvider.getInstance().getBoolean("EMERGENCY_CONTACT_LIMIT_ENABLED", false);
        // adding is only restricted when the contact limit is configured
        if (limitEnabled) {
            // With the default maximum of 5, four contacts allow adding and five do not. A null
            // list also disallows it.
            return contacts != null && contacts.size() < ConfigProvider.getInstance().getInt("EMERGENCY_CONTACT_MAX_COUNT", 5);
        }
        return true;
    }
}
