/*
 * Builds an alert dialog with name and phone fields in code and wires its buttons to the
 * repository taken from the contact provider. Without a contact, Save inserts a new one. With a
 * contact, the fields are prefilled, Save writes the edits to a copy through updateContacts, and
 * Delete removes the original. Cancel only closes the dialog.
 */
package de.talnolor.emergencycontact;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppContext;
import de.talnolor.emergencycontact.overview.EmergencyContactFragment;
import de.talnolor.emergencycontact.storage.EmergencyContactRepository;
import de.talnolor.emergencycontact.storage.room.Contact;

/**
 * Opens the editor of an emergency contact: name and phone number, saved, or deleted, through the
 * repository.
 */
public class ContactNavigator {

    private final Activity activity;
    private final EmergencyContactProvider contacts;

    /**
     * The host is not kept. Only the activity, which the fields and the dialog are built with, and
     * the provider are stored.
     */
    public ContactNavigator(AppContext host, Activity activity, EmergencyContactProvider contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    /**
     * @param contact the contact to edit, or null to add one
     */
    public void showContactEditor(EmergencyContactFragment screen, @Nullable final Contact contact) {
        final EmergencyContactRepository repository = contacts.getRepository();
        LinearLayout fields = new LinearLayout(activity);
        fields.setOrientation(LinearLayout.VERTICAL);
        final EditText name = addField(fields, R.id.emergency_contact_name, R.string.haf_emergency_contact_name,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        final EditText phone = addField(fields, R.id.emergency_contact_phone, R.string.haf_emergency_contact_phone, InputType.TYPE_CLASS_PHONE);
        AlertDialog.Builder editor = new AlertDialog.Builder(activity).setView(fields)
                .setNegativeButton(R.string.haf_emergency_contact_cancel, null);
        if (contact == null) {
            // The field texts are read when Save is pressed, not when the dialog is built. A newly
            // added contact gets no icon.
            editor.setTitle(R.string.haf_emergency_contact_add).setPositiveButton(R.string.haf_emergency_contact_save, (dialog, which) ->
                    repository.insertContacts(new Contact(name.getText().toString(), phone.getText().toString(), (Drawable) null)));
        } else {
            name.setText(contact.getName());
            phone.setText(contact.getPhoneNumber());
            // a copy, as the shown list still holds the old contact to compare the new rows with
            final Contact changed = new Contact(contact);
            if (contact.getBitmapStorageId() == 0) {
                // the shown icon is the placeholder, not a photo of the contact's own
                changed.setIcon(null);
            }
            // Name and phone are copied into the changed contact only on Save, so Cancel leaves
            // both the shown contact and the copy untouched. The neutral Delete button passes the
            // original contact, not the copy.
            editor.setTitle(R.string.haf_emergency_contact_edit).setPositiveButton(R.string.haf_emergency_contact_save, (dialog, which) -> {
                changed.setName(name.getText().toString());
                changed.setPhoneNumber(phone.getText().toString());
                repository.updateContacts(changed);
            }).setNeutralButton(R.string.haf_emergency_contact_delete, (dialog, which) -> repository.deleteContacts(contact));
        }
        editor.show();
    }

    /**
     * Creates a field with the given view id, hint resource and input type, then appends it to the
     * vertical layout. The order of calls therefore sets the order on screen: name above phone.
     */
    private EditText addField(LinearLayout fields, int id, int hint, int inputType) {
        EditText field = new EditText(activity);
        field.setId(id);
        field.setHint(hint);
        field.setInputType(inputType);
        fields.addView(field);
        return field;
    }
}
