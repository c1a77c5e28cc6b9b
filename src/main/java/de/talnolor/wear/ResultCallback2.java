/*
 * Extends BaseCallback with onResult, which receives the Play services Result when an operation
 * succeeds.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

public interface ResultCallback2 extends BaseCallback {

    void onResult(Result r);
}
