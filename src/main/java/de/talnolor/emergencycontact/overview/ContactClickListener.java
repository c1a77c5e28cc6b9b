package de.talnolor.emergencycontact.overview;

import de.talnolor.emergencycontact.storage.room.Contact;

/**
 * Passes a row's click on to the listener the adapter has at that time.
 */
class ContactClickListener implements OnContactClickListener {

    final ContactListAdapter adapter;

    ContactClickListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onContactSelected(Contact contact) {
        if (adapter.listener != null) {
            adapter.listener.onContactSelected(contact);
        }
    }
}
