package de.talnolor.location;

/**
 * Why a location request gives no position: no provider is switched on, or none has a position.
 */
public enum LocationError {
    ERR_NO_PROVIDER,
    ERR_NOT_AVAILABLE
}
