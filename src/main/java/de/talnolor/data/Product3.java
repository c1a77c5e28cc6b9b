package de.talnolor.data;

/**
 * An entry of a station board: a run of a line and its stop at the board's station.
 */
public class Product3 extends Product {

    private Stop stop;

    public Stop getStop() {
        return stop;
    }

    /**
     * @return CANCEL for a cancelled run, else null
     */
    public TalnolorDataTypes.ProblemState getProblemState() {
        return isCancelled() ? TalnolorDataTypes.ProblemState.CANCEL : null;
    }
}
