/*
 * Shows the overview's contact rows. It keeps its own copy of the contacts and updates that copy
 * through DiffUtil, so only changed rows are redrawn. Each row gets an EmergencyContactViewModel
 * with a click listener built from this adapter.
 */
package de.talnolor.emergencycontact.overview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.ui.adapter.base.BaseBindingAdapter;
import de.talnolor.utils.ContactList;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseBindingAdapter {

    @NonNull
    private final List<Contact> items = new ArrayList<>();

    @Nullable
    OnContactClickListener listener;

    public ContactListAdapter(int itemLayoutRes) {
        super(itemLayoutRes);
    }

    @Override
    protected Object createViewModel(final int position) {
        EmergencyContactViewModel viewModel = new EmergencyContactViewModel(items.get(position));
        viewModel.setOnClickListener(new ContactClickListener(this));
        return viewModel;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(@Nullable OnContactClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * Copies the ContactList into a plain List by index so it can be diffed and stored.
     */
    private List<Contact> toList(ContactList<Contact> contacts) {
        List<Contact> contactList = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            contactList.add(contacts.get(i));
        }
        return contactList;
    }

    public synchronized void updateItems(@NonNull ContactList<Contact> contacts) {
        List<Contact> updatedList = toList(contacts);
        // The diff is computed before items is cleared, because the callback holds this same list
        // as its old list. Dispatch happens after items holds the new contents, matching the
        // counts the result reports.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ContactDiffCallback(items, updatedList));
        items.clear();
        items.addAll(updatedList);
        result.dispatchUpdatesTo(this);
    }

}
