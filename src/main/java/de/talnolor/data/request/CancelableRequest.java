package de.talnolor.data.request;

/**
 * A running request that can be called off.
 */
public interface CancelableRequest {

    void cancel();

    boolean isCanceled();
}
