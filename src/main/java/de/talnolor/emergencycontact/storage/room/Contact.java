/*
 * Room entity for the emergency_contact table. The uid, phone number, name and the storage id of
 * the icon bitmap are persisted, while the Drawable icon exists only in memory. Rows read back get
 * their icon attached later by ContactIconTask. Contacts built with a Drawable have it turned into
 * a storage id by the repository before they are written.
 */
package de.talnolor.emergencycontact.storage.room;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@Entity(tableName = "emergency_contact")
public class Contact {

    /**
     * A uid of 0 marks a contact that has not been inserted yet. The insertion adapter writes it
     * as NULL, so SQLite assigns the next key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "uid")
    private int uid;

    @NonNull
    @ColumnInfo(name = "phone_number")
    private String phoneNumber;

    @NonNull
    @ColumnInfo(name = "name")
    private String name;

    /**
     * Not a column, so it is lost whenever the row is reloaded and must be rebuilt from
     * bitmapStorageId.
     */
    @Ignore
    @Nullable
    private Drawable icon;

    @ColumnInfo(name = "bitmap_storage_id")
    private int bitmapStorageId;

    /**
     * The constructor Room uses for rows. ContactQueryLiveData calls it and sets the uid
     * afterwards.
     */
    public Contact(@NonNull String name, @NonNull String phoneNumber, int bitmapStorageId) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.bitmapStorageId = bitmapStorageId;
    }

    /**
     * Hidden from Room. uid and bitmapStorageId stay 0 until the repository stores the icon and
     * the insert assigns a key.
     */
    @Ignore
    public Contact(@NonNull String name, @NonNull String phoneNumber, @Nullable Drawable icon) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.icon = icon;
    }


    /**
     * Copies every field, including the icon, which ends up as the same Drawable object and not a
     * copy of it.
     */
    public Contact(@NonNull Contact contact) {
        uid = contact.getUid();
        name = contact.getName();
        phoneNumber = contact.getPhoneNumber();
        bitmapStorageId = contact.getBitmapStorageId();
        icon = contact.getIcon();
    }

    public void setPhoneNumber(@NonNull String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setBitmapStorageId(int id) {
        this.bitmapStorageId = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
    }

    @NonNull
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public int getBitmapStorageId() {
        return bitmapStorageId;
    }

    public int getUid() {
        return uid;
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }



}
