/*
 * Implements ContactDao on top of a RoomDatabase. Each write runs the matching statement adapter
 * inside a transaction, and the read returns LiveData backed by ContactQueryLiveData. The adapters
 * and the query LiveData hold this object in order to reach its database field.
 */
package de.talnolor.emergencycontact.storage.room;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;

import java.util.List;

public class ContactDaoImpl implements ContactDao {
  final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  public ContactDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new ContactInsertionAdapter(this, database);
    this.deletionAdapter = new ContactDeletionAdapter(this, database);
    this.updateAdapter = new ContactUpdateAdapter(this, database);
  }

  @Override
  public void insertContacts(Contact... contacts) {
    // setTransactionSuccessful is reached only if the adapter did not throw. endTransaction in the
    // finally block then commits, or otherwise rolls back, so a failure partway through a
    // multi-contact write leaves none of them written. The delete and update methods below follow
    // the same pattern.
    database.beginTransaction();
    try {
      insertionAdapter.insert(contacts);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteContacts(Contact... contacts) {
    database.beginTransaction();
    try {
      deletionAdapter.handleMultiple(contacts);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateContacts(Contact... contacts) {
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(contacts);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<Contact>> loadAllContacts() {
    // The query has no bind arguments, hence the count 0 in acquire. The statement then belongs to
    // ContactQueryLiveData, which releases it in finalize.
    final String _sql = "SELECT * FROM emergency_contact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ContactQueryLiveData(this, _statement).getLiveData();
  }
}
