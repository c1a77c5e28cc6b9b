/*
 * Binds a Contact to the INSERT OR REPLACE statement used by insertContacts, with columns in the
 * order uid, phone_number, name, bitmap_storage_id.
 */
package de.talnolor.emergencycontact.storage.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

class ContactInsertionAdapter extends EntityInsertionAdapter<Contact> {

    final ContactDaoImpl daoImpl;

    ContactInsertionAdapter(ContactDaoImpl daoImpl, RoomDatabase database) {
        super(database);
        this.daoImpl = daoImpl;
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Contact value) {
        bindEntity(stmt, value);
    }

    public void bindEntity(SupportSQLiteStatement stmt, Contact value) {
        // A uid of 0 passes through nullif(?, 0) and becomes NULL, so AUTOINCREMENT picks a fresh
        // key. For example, a new Contact with uid 0 gets the next key, while uid 7 replaces row
        // 7.
        stmt.bindLong(1, value.getUid());
        // A null field is bound as SQL NULL. The table declares these columns NOT NULL, so such a
        // row is rejected.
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
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `emergency_contact`(`uid`,`phone_number`,`name`,`bitmap_storage_id`) VALUES (nullif(?, 0),?,?,?)";
    }
}
