/*
 * Wraps one stored contact for a row of the overview list. It hands out the contact's icon, name
 * and phone number for the layout and reports a click with the whole contact.
 */
package de.talnolor.emergencycontact.overview;

import android.graphics.drawable.Drawable;

import de.talnolor.emergencycontact.storage.room.Contact;

/**
 * A row of the contact overview (layout haf_emergency_contact_row).
 */
public class EmergencyContactViewModel {

    private final Contact contact;
    private OnContactClickListener listener;

    public EmergencyContactViewModel(Contact contact) {
        this.contact = contact;
    }

    public void setOnClickListener(OnContactClickListener listener) {
        this.listener = listener;
    }

    public Drawable getContactIcon() {
        return contact.getIcon();
    }

    public String getName() {
        return contact.getName();
    }

    public String getPhoneNumber() {
        return contact.getPhoneNumber();
    }

    /**
     * A click that comes before any listener is set is dropped.
     */
    public void onContactClicked() {
        if (listener != null) {
            listener.onContactSelected(contact);
        }
    }
}
