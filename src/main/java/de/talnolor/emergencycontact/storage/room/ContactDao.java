/*
 * Room DAO for the emergency_contact table. ContactDaoImpl implements it with explicit statement
 * adapters and transactions.
 */
package de.talnolor.emergencycontact.storage.room;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface ContactDao {

    /**
     * With REPLACE, inserting a contact whose uid already exists replaces that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertContacts(Contact... contacts);

    @Update
    void updateContacts(Contact... contacts);

    @Delete
    void deleteContacts(Contact... contacts);

    /**
     * The LiveData re-runs this query whenever the table changes.
     */
    @Query("SELECT * FROM emergency_contact")
    LiveData<List<Contact>> loadAllContacts();
}
