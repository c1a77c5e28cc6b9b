package de.talnolor.wear;

/**
 * Told when the check for a connected watch is done; WearUtils.syncInProgress then holds its answer.
 */
public interface DeviceCallback {

    void onCheckFinished();
}
