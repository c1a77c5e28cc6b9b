/*
 * Compares two contact lists for DiffUtil, so the overview list animates only the rows that
 * changed.
 */
package de.talnolor.emergencycontact.overview;

import android.support.v7.util.DiffUtil;

import de.talnolor.emergencycontact.storage.room.Contact;

import java.util.List;

public class ContactDiffCallback extends DiffUtil.Callback {

    private List<Contact> oldList;
    private List<Contact> newList;

    ContactDiffCallback(List<Contact> oldList, List<Contact> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty.
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Rows are the same item when their uid matches, even if the name or number changed; such
        // rows then count as a content change.
        return oldList.get(oldItemPosition).getUid() == newList.get(newItemPosition).getUid();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Contact oldContact = oldList.get(oldItemPosition);
        Contact newContact = newList.get(newItemPosition);
        // Contents match only when name, phone number and bitmap storage id all agree, so a
        // changed bitmap id alone redraws the row.
        return oldContact.getName().contentEquals(newContact.getName())
                && oldContact.getPhoneNumber().contentEquals(newContact.getPhoneNumber())
                && oldContact.getBitmapStorageId() == newContact.getBitmapStorageId();
    }
}
