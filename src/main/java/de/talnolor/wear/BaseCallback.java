package de.talnolor.wear;

/**
 * The outcomes of a wear request other than its result. Cancel and unavailable are optional for a
 * receiver: they do nothing unless it overrides them.
 */
public interface BaseCallback {

    void onError(String error);

    default void onCancel() {
    }

    /**
     * No connection to the wear services could be made.
     */
    default void onUnavailable() {
    }
}
