/*
 * Binds a Contact to the UPDATE statement used by updateContacts, writing all four columns of the
 * row with the matching uid.
 */
package de.talnolor.emergencycontact.storage.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

class ContactUpdateAdapter extends EntityDeletionOrUpdateAdapter<Contact> {

    final ContactDaoImpl daoImpl;

    ContactUpdateAdapter(ContactDaoImpl daoImpl, RoomDatabase database) {
        super(database);
        this.daoImpl = daoImpl;
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Contact value) {
        bindEntity(stmt, value);
    }

    public void bindEntity(SupportSQLiteStatement stmt, Contact value) {
        // The uid is bound twice, at index 1 as the new value and at index 5 in the WHERE clause,
        // so the key stays unchanged. For example, uid 3 gives SET uid = 3 … WHERE uid = 3.
        stmt.bindLong(1, value.getUid());
        if (value.getPhoneNumber() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getPhoneNumber());
        }
        if (value.getName() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getBitmapStorageId());
        stmt.bindLong(5, value.getUid());
    }

    /**
     * OR ABORT makes a constraint violation, such as a NULL name, abort the statement. A uid with
     * no matching row simply updates nothing.
     */
    @Override
    protected String createQuery() {
        return "UPDATE OR ABORT `emergency_contact` SET `uid` = ?,`phone_number` = ?,`name` = ?,`bitmap_storage_id` = ? WHERE `uid` = ?";
    }
}
