/*
 * Wraps one stored contact for a get-help row. The icon and name come from the contact, and the
 * SMS and call actions pass its phone number to the row's listener.
 */
package de.talnolor.emergencycontact.gethelp;

import android.graphics.drawable.Drawable;

import de.talnolor.emergencycontact.storage.room.Contact;

/**
 * A contact row of the get-help screen (layout haf_view_get_help_contact): SMS and call buttons.
 */
public class ContactItemViewModel {

    private final Contact contact;
    private boolean smsButtonEnabled;
    private OnContactActionListener listener;

    public ContactItemViewModel(Contact contact) {
        this.contact = contact;
    }

    /**
     * The flag is only held here for the layout to read; onSendMessage does not check it.
     */
    public void setSmsButtonEnabled(boolean smsButtonEnabled) {
        this.smsButtonEnabled = smsButtonEnabled;
    }

    public boolean isSmsButtonEnabled() {
        return smsButtonEnabled;
    }

    public void setOnItemClickListener(OnContactActionListener listener) {
        this.listener = listener;
    }

    public Drawable getContactIcon() {
        return contact.getIcon();
    }

    public String getName() {
        return contact.getName();
    }

    /**
     * Requires setOnItemClickListener to have been called, because the listener is used directly.
     */
    public void onSendMessage() {
        listener.sendSms(contact.getPhoneNumber());
    }

    public void onCallNow() {
        listener.dialNumber(contact.getPhoneNumber());
    }
}
