package de.talnolor.data;

/**
 * A point on the earth in degrees. X is the longitude and Y the latitude, both in millionths of a
 * degree.
 */
public class GeoPoint {

    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this(latitudeE6 / 1E6, longitudeE6 / 1E6);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLatitudeE6() {
        return (int) Math.round(latitude * 1E6);
    }

    public int getLongitudeE6() {
        return (int) Math.round(longitude * 1E6);
    }

    public int getX() {
        return getLongitudeE6();
    }

    public int getY() {
        return getLatitudeE6();
    }
}
