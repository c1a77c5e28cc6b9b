package de.talnolor.emergencycontact.gethelp;

/**
 * Passes a row's SMS and call clicks on to the listener the adapter has at that time.
 */
class ContactItemClickListener implements OnContactActionListener {

    final ContactAdapter adapter;

    ContactItemClickListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void sendSms(String phoneNumber) {
        if (adapter.clickListener != null) {
            adapter.clickListener.sendSms(phoneNumber);
        }
    }

    @Override
    public void dialNumber(String phoneNumber) {
        if (adapter.clickListener != null) {
            adapter.clickListener.dialNumber(phoneNumber);
        }
    }
}
