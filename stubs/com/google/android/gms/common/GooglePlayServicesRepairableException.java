// Stand-in for Google Play services' GooglePlayServicesRepairableException: thrown when the services need an update.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
