/*
 * Runs the emergency contact list screen inside TalnolorApp against the Room-backed repository.
 * Contacts are added, edited and deleted through the editor dialog, and each change is awaited in
 * the adapter because updates arrive asynchronously. A second test fills the list to check when
 * the add button is hidden. The singletons are reset before every test so the database starts
 * empty.
 */
package de.talnolor.emergencycontact.overview;

import static de.talnolor.TestSupport.await;
import static de.talnolor.TestSupport.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.talnolor.android.R;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.emergencycontact.storage.EmergencyContactRepository;
import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;
import de.talnolor.main.TalnolorApp;

/**
 * The emergency contacts screen in TalnolorApp, with the Room database behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class EmergencyContactFragmentTest {

    private EmergencyContactFragment screen;

    @Before
    public void setUp() throws Exception {
        // New database and repository instances for each test, so contacts saved by one test do
        // not appear in the next.
        resetSingletons(EmergencyContactDatabase.class, EmergencyContactRepository.class);
    }

    private void openScreen() {
        Intent intent = new Intent(TalnolorApp.ACTION_EMERGENCY_CONTACTS);
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class, intent).create().start().resume().get();
        // Runs the queued main-thread work, including the fragment transaction, so getTopScreen
        // returns the contact screen.
        shadowOf(Looper.getMainLooper()).idle();
        screen = (EmergencyContactFragment) app.getTopScreen(true);
    }

    @Test
    public void addEditAndDeleteContact() {
        openScreen();
        // The add button opens the editor dialog that save() fills in.
        screen.getView().findViewById(R.id.emergency_contact_fab_add).performClick();
        save("Anna", "+49 30 1234");
        await(() -> screen.adapter.getItemCount() == 1);
        EmergencyContactViewModel row = (EmergencyContactViewModel) screen.adapter.createViewModel(0);
        assertEquals("Anna", row.getName());
        // A contact saved with no picture still gets a non-null icon.
        assertTrue(row.getContactIcon() != null);

        // Clicking an existing row opens the same editor, filled with that contact's data.
        row.onContactClicked();
        // A null name leaves the name field as it is, so only the phone number changes.
        save(null, "+49 30 9999");
        await(() -> "+49 30 9999".equals(((EmergencyContactViewModel) screen.adapter.createViewModel(0)).getPhoneNumber()));
        assertEquals("Anna", ((EmergencyContactViewModel) screen.adapter.createViewModel(0)).getName());
        // After the edit, the stored contact's bitmap storage id is 0.
        assertEquals(0, EmergencyContactRepository.getInstance(screen.getContext()).getContacts().getValue().get(0).getBitmapStorageId());

        ((EmergencyContactViewModel) screen.adapter.createViewModel(0)).onContactClicked();
        // In the editor for an existing contact, the neutral button deletes it; the list then
        // becomes empty.
        editor().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await(() -> screen.adapter.getItemCount() == 0);
    }

    @Test
    public void addButtonHiddenAtTheLimit() {
        EmergencyContactRepository repository = EmergencyContactRepository.getInstance(RuntimeEnvironment.getApplication());
        // Four contacts are stored before the screen opens, so the first check sees the list just
        // below the limit.
        for (int i = 0; i < 4; i++) {
            repository.insertContacts(new Contact("Contact " + i, "110" + i, (Drawable) null));
        }
        openScreen();
        View add = screen.getView().findViewById(R.id.emergency_contact_fab_add);
        await(() -> screen.adapter.getItemCount() == 4);
        assertEquals(View.VISIBLE, add.getVisibility());

        repository.insertContacts(new Contact("Contact 5", "1105", (Drawable) null));
        await(() -> screen.adapter.getItemCount() == 5);
        // With five contacts the add button is gone, so five is the most contacts the screen lets
        // a user add.
        assertEquals(View.GONE, add.getVisibility());
    }

    private AlertDialog editor() {
        // The editor is whichever dialog Robolectric saw shown last, so call this only after the
        // add button or a row click has opened it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void save(String name, String phone) {
        AlertDialog editor = editor();
        // Keeps the current name when editing, so a test can change the phone number alone.
        if (name != null) {
            ((EditText) editor.findViewById(R.id.emergency_contact_name)).setText(name);
        }
        ((EditText) editor.findViewById(R.id.emergency_contact_phone)).setText(phone);
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
