/*
 * Drives the get-help screen from start to finish: a stored contact, a simulated location fix and
 * a geocoded address lead to a help message. The tests then check that message, the SMS and call
 * intents of the contact row, the case with location switched off, and the case with no SMS app.
 * setUp resets the singletons and the geocoder and inserts one contact before any activity is
 * built. open() then waits until the adapter shows that contact, because the list loads
 * asynchronously.
 */
package de.talnolor.emergencycontact.gethelp;

import static de.talnolor.TestSupport.await;
import static de.talnolor.TestSupport.location;
import static de.talnolor.TestSupport.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.talnolor.AddressGeocoder;
import de.talnolor.android.R;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.emergencycontact.storage.EmergencyContactRepository;
import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;
import de.talnolor.location2.FusedLocationProvider;

/**
 * The get-help screen names the current position and sends it to a contact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class, shadows = AddressGeocoder.class)
public class GetHelpActivityTest {

    private Application app;
    private LocationManager locationManager;
    private GetHelpActivity activity;

    @Before
    public void setUp() throws Exception {
        // The repository, database and location provider are singletons, so they are rebuilt here
        // to keep contacts or positions from one test out of the next.
        resetSingletons(FusedLocationProvider.class, EmergencyContactDatabase.class, EmergencyContactRepository.class);
        AddressGeocoder.reset();
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Without the fine location permission the screen could not read the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EmergencyContactRepository.getInstance(app).insertContacts(new Contact("Anna", "+49 30 1234", (Drawable) null));
    }

    private void open() {
        // Goes through the lifecycle up to resume, the point at which the screen starts showing
        // position and contacts.
        activity = Robolectric.buildActivity(GetHelpActivity.class, new Intent("de.talnolor.android.ACTION_GET_HELP"))
                .create().start().resume().get();
        await(() -> activity.adapter.getItemCount() == 1);
    }

    private String statusText() {
        return ((TextView) activity.findViewById(R.id.emergency_text_message)).getText().toString();
    }

    @Test
    public void smsCarriesTheNamedPosition() {
        // Street, house number and city; the message shows them as "50 Invalidenstraße, Berlin".
        AddressGeocoder.setAddress("Invalidenstraße", "50", "Berlin");
        Location fix = location(52.5251, 13.3694);
        // Dates the fix 90 000 ms (1.5 minutes) into the past; the message reports this age as "1
        // min ago".
        fix.setTime(fix.getTime() - 90000);
        shadowOf(locationManager).simulateLocation(fix);
        open();
        // Geocoding finishes after the screen opens, so the test waits until the street name
        // appears before comparing the full text.
        await(() -> statusText().contains("Invalidenstraße"));
        assertEquals("I need help. I am at 50 Invalidenstraße, Berlin (within 20 m, 1 min ago).", statusText());

        ContactItemViewModel row = (ContactItemViewModel) activity.adapter.createViewModel(0);
        assertTrue(row.isSmsButtonEnabled());
        row.onSendMessage();
        // Robolectric records the started intent instead of opening a messaging app, so its target
        // number and text can be read back.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:+49 30 1234", sms.getDataString());
        // The SMS body is exactly the text shown on screen.
        assertEquals(statusText(), sms.getStringExtra("sms_body"));

        row.onCallNow();
        assertEquals("tel:+49 30 1234", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noPositionWithoutLocationProvider() {
        // With location switched off no fix arrives, so the screen shows the "no location" text
        // and the SMS button stays disabled.
        shadowOf(locationManager).setLocationEnabled(false);
        open();
        await(() -> statusText().equals(app.getString(R.string.haf_emergency_no_location_available)));
        assertFalse(((ContactItemViewModel) activity.adapter.createViewModel(0)).isSmsButtonEnabled());
    }

    @Test
    public void dialogWhenNoAppSendsSms() {
        // With this set, starting an activity fails when no activity resolves the intent, so the
        // send action cannot find an SMS app and a dialog is shown instead.
        shadowOf(app).checkActivities(true);
        open();
        ((ContactItemViewModel) activity.adapter.createViewModel(0)).onSendMessage();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.haf_emergency_no_sms_app),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
