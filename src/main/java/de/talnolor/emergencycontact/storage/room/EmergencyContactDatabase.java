/*
 * Room database declaration with Contact as its one entity, kept as a lazily built process-wide
 * instance stored in the file emergency_contact_db.
 */
package de.talnolor.emergencycontact.storage.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;

@Database(entities = Contact.class, version = 1, exportSchema = false)
public abstract class EmergencyContactDatabase extends RoomDatabase {

    public abstract ContactDao getContactDao();

    private static EmergencyContactDatabase instance;

    /**
     * The database is built on the first call only, and later calls return the same object. The
     * application context is used, so no Activity is held by the instance.
     */
    public static EmergencyContactDatabase getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), EmergencyContactDatabase.class, "emergency_contact_db").build();
        }
        return instance;
    }
}
