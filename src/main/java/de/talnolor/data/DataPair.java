package de.talnolor.data;

/**
 * Two values of one kind that belong together.
 */
public class DataPair<T> {

    public final T first;
    public final T second;

    public DataPair(T first, T second) {
        this.first = first;
        this.second = second;
    }
}
