/*
 * LiveData source behind loadAllContacts. ComputableLiveData calls compute on a background
 * executor when the data is first needed and again after each invalidate, and compute reads every
 * row into new Contact objects. ContactTableObserver is registered on the first run and calls
 * invalidate whenever Room reports a change to emergency_contact. Observers therefore get a fresh
 * list after each insert, update or delete.
 */
package de.talnolor.emergencycontact.storage.room;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

class ContactQueryLiveData extends ComputableLiveData {

    final ContactDaoImpl daoImpl;
    final RoomSQLiteQuery query;
    /**
     * Kept in a field because the tracker holds it only weakly. Without this reference it could be
     * garbage collected, and updates would stop.
     */
    private InvalidationTracker.Observer observer;

    ContactQueryLiveData(ContactDaoImpl daoImpl, RoomSQLiteQuery query) {
        this.daoImpl = daoImpl;
        this.query = query;
    }

    @Override
    protected Object compute() {
        return queryContacts();
    }

    protected List<Contact> queryContacts() {

        // Registered before the cursor is read, so a write that lands during the read still
        // invalidates the data and triggers a later recompute.
        if (observer == null) {
            observer = new ContactTableObserver(this, "emergency_contact");
            daoImpl.database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor cursor = daoImpl.database.query(query);
        try {
            final int uidIndex = cursor.getColumnIndexOrThrow("uid");
            final int phoneNumberIndex = cursor.getColumnIndexOrThrow("phone_number");
            final int nameIndex = cursor.getColumnIndexOrThrow("name");
            final int bitmapStorageIdIndex = cursor.getColumnIndexOrThrow("bitmap_storage_id");
            // Sized to the row count. An empty table gives an empty list, not null.
            final List<Contact> result = new ArrayList<Contact>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String number;
                number = cursor.getString(phoneNumberIndex);
                final String _tmpName;
                _tmpName = cursor.getString(nameIndex);
                final int _tmpBitmapStorageId;
                _tmpBitmapStorageId = cursor.getInt(bitmapStorageIdIndex);
                final Contact _item;
                // No icon is set here; ContactIconTask adds icons after mapping.
                _item = new Contact(_tmpName, number, _tmpBitmapStorageId);
                final int _tmpUid;
                _tmpUid = cursor.getInt(uidIndex);
                _item.setUid(_tmpUid);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the query object to Room's statement pool once this LiveData is garbage collected.
     */
    @Override
    protected void finalize() {
        query.release();
    }
}
