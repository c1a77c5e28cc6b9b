/*
 * Invalidation observer for the table names given to its constructor. Any reported change marks
 * the owning ContactQueryLiveData stale so that it re-runs its query, and the set of changed
 * tables is not looked at.
 */
package de.talnolor.emergencycontact.storage.room;

import android.arch.persistence.room.InvalidationTracker;
import android.support.annotation.NonNull;

import java.util.Set;

class ContactTableObserver extends InvalidationTracker.Observer {

    final ContactQueryLiveData queryLiveData;

    ContactTableObserver(ContactQueryLiveData queryLiveData, String table, String... tables) {
        super(table, tables);
        this.queryLiveData = queryLiveData;
    }

    @Override
    public void onInvalidated(@NonNull Set<String> tables) {
        queryLiveData.invalidate();
    }
}
