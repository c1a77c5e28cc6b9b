/*
 * Supplies the help screen's contact list. Each row gets a ContactItemViewModel built from the
 * current contact list and the shared SMS button flag.
 */
package de.talnolor.emergencycontact.gethelp;

import android.support.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.ui.adapter.base.BaseBindingAdapter;
import de.talnolor.utils.ContactList;

public class ContactAdapter extends BaseBindingAdapter {

    OnContactActionListener clickListener;
    private ContactList<Contact> contacts;
    /**
     * This flag is copied into each row model when the row is created. A change only shows after
     * the caller notifies the adapter, as LoadingObserver does.
     */
    private boolean smsButtonEnabled;


    public ContactAdapter() {
        super(R.layout.haf_view_get_help_contact);
    }

    @Override
    protected Object createViewModel(int position) {
        ContactItemViewModel viewModel = new ContactItemViewModel(contacts.get(position));
        viewModel.setSmsButtonEnabled(smsButtonEnabled);
        viewModel.setOnItemClickListener(new ContactItemClickListener(this));
        return viewModel;
    }

    @Override
    public int getItemCount() {
        // Before the first contact list arrives, or when it is null, the list shows zero rows.
        return contacts == null ? 0 : contacts.size();
    }

    public void setContacts(@Nullable ContactList<Contact> contacts) {
        this.contacts = contacts;
    }

    public void setClickListener(OnContactActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSmsButtonEnabled(boolean smsButtonEnabled) {
        this.smsButtonEnabled = smsButtonEnabled;
    }
}
