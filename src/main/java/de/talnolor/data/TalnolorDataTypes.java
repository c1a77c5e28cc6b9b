package de.talnolor.data;

/**
 * Small value types shared by the journey planner's data.
 */
public final class TalnolorDataTypes {

    private TalnolorDataTypes() {
    }

    /**
     * Where a request looks for its data: the server, the data stored on the device, or one of them
     * first.
     */
    public enum SearchMode {
        ONLINE_ONLY, ONLINE_PREFERRED, OFFLINE_PREFERRED, OFFLINE_ONLY
    }

    /**
     * A problem reported for a journey.
     */
    public enum ProblemState {
        CANCEL
    }
}
