/*
 * Concrete database behind EmergencyContactDatabase. It wires ContactOpenHelperDelegate into a
 * SQLite open helper, registers emergency_contact with the invalidation tracker, and creates one
 * ContactDaoImpl on demand.
 */
package de.talnolor.emergencycontact.storage.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public class EmergencyContactDatabase_Impl extends EmergencyContactDatabase {
  // volatile, so that the unlocked first check in getContactDao sees a fully built DAO created by
  // another thread.
  private volatile ContactDao contactDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 1 matches the @Database annotation, and the hash string matches the one
    // createAllTables writes.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new ContactOpenHelperDelegate(this, 1), "0392ba33ea7b1bdac855aa5ee0e36eec");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches only emergency_contact, which is the table ContactTableObserver
    // subscribes to.
    return new InvalidationTracker(this, "emergency_contact");
  }

  // RoomDatabase's protected members, for ContactOpenHelperDelegate (a class of its own, no subclass)
  java.util.List<RoomDatabase.Callback> callbacks() { return mCallbacks; }
  // Stores the opened database and starts the invalidation tracker on it. The delegate calls this
  // before running any registered callback.
  void onOpened(SupportSQLiteDatabase db) { mDatabase = db; internalInitInvalidationTracker(db); }

  @Override
  public ContactDao getContactDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock keeps two threads from building two instances.
    if (contactDao != null) {
      return contactDao;
    } else {
      synchronized(this) {
        if(contactDao == null) {
          contactDao = new ContactDaoImpl(this);
        }
        return contactDao;
      }
    }
  }
}
