/*
 * Binds a Contact to the DELETE statement used by deleteContacts. Only the uid decides which row
 * goes.
 */
package de.talnolor.emergencycontact.storage.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

class ContactDeletionAdapter extends EntityDeletionOrUpdateAdapter<Contact> {

    final ContactDaoImpl daoImpl;

    ContactDeletionAdapter(ContactDaoImpl daoImpl, RoomDatabase database) {
        super(database);
        this.daoImpl = daoImpl;
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Contact value) {
        bindEntity(stmt, value);
    }

    public void bindEntity(SupportSQLiteStatement stmt, Contact value) {
        // Index 1 is the single placeholder in createQuery. Name, number and bitmap id play no
        // part in the delete.
        stmt.bindLong(1, value.getUid());
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `emergency_contact` WHERE `uid` = ?";
    }
}
