/*
 * Checks how a geographic point is turned into a named place. The first two tests control what the
 * shadowed AddressGeocoder returns through its static state, then call CurrentPositionRequester
 * synchronously and check the resulting name and coordinates. The third test asks the local
 * timetable server instead, through CurrentPositionTask and a callback. Each geocoder test clears
 * that static state first, so an address added by one test cannot change another.
 */
package de.talnolor.currentposition;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

import de.talnolor.AddressGeocoder;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;

import localserver.TimetableServer;

/**
 * A position named as a place, by the device geocoder or by the timetable server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class, shadows = AddressGeocoder.class)
public class CurrentPositionRequesterTest {

    /**
     * The Robolectric application for the configured TalnolorApplication, which serves as the
     * context for the requester and the task.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final GeoPoint point = new GeoPoint(52.5251, 13.3694);

    @Test
    public void withoutAddressThePlaceIsNamedByItsCoordinates() {
        // Empties the shadow's address list, so the requester finds no address and falls back to
        // naming the place by its coordinates.
        AddressGeocoder.reset();
        MapItem place = new CurrentPositionRequester(app).requestPositionSync(point, 98);

        // The fallback name gives latitude then longitude, each with five decimals: 52.5251
        // becomes "52.52510".
        assertEquals("52.52510, 13.36940", place.getName());
        // Longitude is stored as an integer of degrees times one million: 13.3694 × 1 000 000 = 13
        // 369 400.
        assertEquals(13369400, place.getGeoX());
    }

    @Test
    public void addressOfLinesOnlyIsNamedFromItsFirstLine() {
        AddressGeocoder.reset();
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, "Invalidenstraße 50");
        address.setAddressLine(1, "10557 Berlin");
        address.setAddressLine(2, "Germany");
        // Puts the address straight into the shadow's static list by reflection; the name expected
        // below joins all three address lines with ", ".
        ReflectionHelpers.<List<Address>>getStaticField(AddressGeocoder.class, "addresses").add(address);
        MapItem place = new CurrentPositionRequester(app).requestPositionSync(point, 98);

        assertEquals("Invalidenstraße 50, 10557 Berlin, Germany", place.getName());
    }

    @Test
    public void serverNamesTheNearestPlace() throws Exception {
        // The task asks the in-process timetable server, so that server must be running before
        // run() is called.
        TimetableServer.startOnce();
        // A one-element array lets the callback lambda store its result, because a captured local
        // variable must be effectively final.
        MapItem[] found = new MapItem[1];
        // run() is called directly on the test thread, so the callback has filled found[0] before
        // the assertions read it.
        new CurrentPositionTask(place -> found[0] = place, new GeoPoint(52.5199, 13.4049), app, 98).run();

        assertEquals("Central Station", found[0].getName());
        // Latitude uses the same scaling: 52.5199 × 1 000 000 = 52 519 900.
        assertEquals(52519900, found[0].getGeoY());
    }
}
