package de.talnolor;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Test shadow of the device geocoder: every Geocoder answers with the address set here (none by
 * default). Robolectric's own shadow keeps its answer per instance, and the app makes its own.
 */
@Implements(Geocoder.class)
public class AddressGeocoder {

    private static final List<Address> addresses = new ArrayList<>();

    public static void setAddress(String street, String number, String locality) {
        addresses.clear();
        Address address = new Address(Locale.GERMANY);
        address.setThoroughfare(street);
        address.setSubThoroughfare(number);
        address.setLocality(locality);
        addresses.add(address);
    }

    public static void reset() {
        addresses.clear();
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(addresses);
    }
}
