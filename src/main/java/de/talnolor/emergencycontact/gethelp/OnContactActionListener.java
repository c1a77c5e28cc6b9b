/*
 * Receives a contact's phone number when its SMS or call button is pressed.
 */
package de.talnolor.emergencycontact.gethelp;

public interface OnContactActionListener {

    void sendSms(String phoneNumber);

    void dialNumber(String phoneNumber);
}
