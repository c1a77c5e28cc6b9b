/*
 * Receives the contact whose overview row was clicked.
 */
package de.talnolor.emergencycontact.overview;

import de.talnolor.emergencycontact.storage.room.Contact;

public interface OnContactClickListener {

    void onContactSelected(Contact contact);
}
