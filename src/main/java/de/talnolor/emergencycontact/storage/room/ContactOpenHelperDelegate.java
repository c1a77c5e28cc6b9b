/*
 * Open-helper callbacks for the contact database. It creates and drops the emergency_contact table
 * and forwards create and open events to the callbacks registered on the database. After a
 * migration it checks that the table's shape still matches the Contact entity. It reaches
 * RoomDatabase's protected state only through the accessors on EmergencyContactDatabase_Impl.
 */
package de.talnolor.emergencycontact.storage.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

class ContactOpenHelperDelegate extends RoomOpenHelper.Delegate {
  private final EmergencyContactDatabase_Impl database;

  ContactOpenHelperDelegate(EmergencyContactDatabase_Impl database, int version) {
    super(version);
    this.database = database;
  }

  @Override
  public void createAllTables(SupportSQLiteDatabase _db) {
    // The column types and NOT NULL flags here must match Contact's annotations and the TableInfo
    // built in validateMigration, or validation throws.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `emergency_contact` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `name` TEXT NOT NULL, `bitmap_storage_id` INTEGER NOT NULL)");
    // The hash string written below is the same one EmergencyContactDatabase_Impl passes to
    // RoomOpenHelper, which compares it with the stored value when the database opens.
    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0392ba33ea7b1bdac855aa5ee0e36eec\")");
  }

  @Override
  public void dropAllTables(SupportSQLiteDatabase _db) {
    // Only the contact table is dropped here; room_master_table stays.
    _db.execSQL("DROP TABLE IF EXISTS `emergency_contact`");
  }

  @Override
  protected void onCreate(SupportSQLiteDatabase _db) {
    // The callbacks list may be null when none were registered.
    if (database.callbacks() != null) {
      for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
        ((RoomDatabase.Callback) database.callbacks().get(_i)).onCreate(_db);
      }
    }
  }

  @Override
  public void onOpen(SupportSQLiteDatabase _db) {
    // Runs first, so the database handle and the invalidation tracker are already set when the
    // registered callbacks get onOpen.
    database.onOpened(_db);
    if (database.callbacks() != null) {
      for (int _i = 0, _size = database.callbacks().size(); _i < _size; _i++) {
        ((RoomDatabase.Callback) database.callbacks().get(_i)).onOpen(_db);
      }
    }
  }

  @Override
  protected void validateMigration(SupportSQLiteDatabase _db) {
    // Describes the expected schema: for each column its name, type, NOT NULL flag and primary-key
    // position, which is 1 for uid and 0 for the others.
    final HashMap<String, TableInfo.Column> _columnsEmergencyContact = new HashMap<String, TableInfo.Column>(4);
    _columnsEmergencyContact.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
    _columnsEmergencyContact.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0));
    _columnsEmergencyContact.put("name", new TableInfo.Column("name", "TEXT", true, 0));
    _columnsEmergencyContact.put("bitmap_storage_id", new TableInfo.Column("bitmap_storage_id", "INTEGER", true, 0));
    // No foreign keys and no indices are expected, so an existing table that has any of them also
    // fails the comparison.
    final HashSet<TableInfo.ForeignKey> _foreignKeysEmergencyContact = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesEmergencyContact = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoEmergencyContact = new TableInfo("emergency_contact", _columnsEmergencyContact, _foreignKeysEmergencyContact, _indicesEmergencyContact);
    final TableInfo _existingEmergencyContact = TableInfo.read(_db, "emergency_contact");
    // Any difference, such as a missing column or a nullable phone_number, throws and stops the
    // database from opening.
    if (! _infoEmergencyContact.equals(_existingEmergencyContact)) {
      throw new IllegalStateException("Migration didn't properly handle emergency_contact(de.talnolor.emergencycontact.storage.room.EmergencyContact).\n"
              + " Expected:\n" + _infoEmergencyContact + "\n"
              + " Found:\n" + _existingEmergencyContact);
    }
  }
}
