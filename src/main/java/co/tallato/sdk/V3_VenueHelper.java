package co.tallato.sdk;

/**
 * Header texts of the native visual pass, taken from the first pass: its "origin_name" and
 * "destination_name" attributes, or the venue of its first event.
 */
public final class V3_VenueHelper {

    private V3_VenueHelper() {
    }

    public static String getOrigin(Passes passes) {
        return passes.getPasses().get(0).getAttribute("origin_name");
    }

    public static String getDestination(Passes passes) {
        return passes.getPasses().get(0).getAttribute("destination_name");
    }

    public static String getSingleVenue(Passes passes) {
        Event event = passes.getPasses().get(0).getPassEvents().get(0).getEvent();
        return event == null ? null : event.getVenueName();
    }
}
