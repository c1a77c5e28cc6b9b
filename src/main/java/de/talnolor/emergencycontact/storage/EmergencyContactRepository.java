/*
 * Process-wide entry point for emergency contacts. Writes are queued as insert, update and delete
 * tasks on one executor, and reads come from the DAO's LiveData, mapped through ContactListMapper
 * so icons are filled in off the main thread. With the single-thread executor that getInstance
 * builds, queued writes and icon passes run one at a time in submission order. The tasks reach
 * back into the package-visible fields for the DAO, bitmap store and image provider.
 */
package de.talnolor.emergencycontact.storage;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import de.talnolor.emergencycontact.ContactImageProvider;
import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.emergencycontact.storage.room.ContactDao;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;
import de.talnolor.storage.BitmapStore;
import de.talnolor.storage.PreferenceStore;
import de.talnolor.utils.BitmapConverter;
import de.talnolor.utils.ContactList;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EmergencyContactRepository {

    final Executor executor;

    final ContactDao contactDao;

    final BitmapStore bitmapStore;

    final ContactImageProvider imageProvider;

    private static EmergencyContactRepository instance;

    /**
     * Package-visible for tests: it takes every collaborator from the caller, whereas getInstance
     * builds the real ones.
     */
    @VisibleForTesting
    EmergencyContactRepository(Executor executor, ContactDao contactDao, BitmapStore bitmapStore, ContactImageProvider imageProvider) {
        this.executor = executor;
        this.contactDao = contactDao;
        this.bitmapStore = bitmapStore;
        this.imageProvider = imageProvider;
    }

    /**
     * The first call fixes the instance, and context arguments on later calls are ignored. Only
     * the application context is handed on, so a passed-in Activity is not kept.
     */
    public static EmergencyContactRepository getInstance(Context context) {
        if (instance == null) {
            instance = new EmergencyContactRepository(Executors.newSingleThreadExecutor(), EmergencyContactDatabase.getInstance(context.getApplicationContext()).getContactDao(),
                    PreferenceStore.getBitmapStore(), new ContactImageProvider(context.getApplicationContext()));
        }
        return instance;
    }

    /**
     * This call, like update and delete below, returns as soon as the task is queued. The database
     * has not changed yet when it returns, and callers see the result only through getContacts.
     */
    public void insertContacts(@NonNull Contact... contacts) {
        executor.execute(new InsertContactsTask(this, contacts));
    }

    public void updateContacts(@NonNull Contact... contacts) {
        executor.execute(new UpdateContactsTask(this, contacts));
    }

    public void deleteContacts(@NonNull Contact... contacts) {
        executor.execute(new DeleteContactsTask(this, contacts));
    }

    /**
     * Built once by getContacts and shared by every caller, so all observers watch the same mapped
     * stream.
     */
    private LiveData<ContactList<Contact>> cachedContacts;

    @NonNull
    public LiveData<ContactList<Contact>> getContacts() {
        if (cachedContacts == null) {
            LiveData<List<Contact>> emergencyContacts = contactDao.loadAllContacts();
            cachedContacts = Transformations.switchMap(emergencyContacts, new ContactListMapper(this));
        }
        return cachedContacts;
    }

    // Stores the contact's icon and remembers its storage id, or falls back to the default icon
    synchronized void applyIcon(Contact contact) {
        // Called by the insert and update tasks just before the DAO write, so the id set here is
        // the one that reaches the bitmap_storage_id column. Because the method is synchronized on
        // the repository, two calls never use bitmapStore at the same time.
        if (contact.getIcon() != null) {
            contact.setBitmapStorageId(bitmapStore.store(BitmapConverter.toBitmap(contact.getIcon())));
        } else {
            contact.setIcon(imageProvider.getDefaultImage());
            contact.setBitmapStorageId(0);
        }
    }
}
