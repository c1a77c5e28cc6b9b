// Stand-in for Google Play services' CapabilityApi: finds the stand-in watch nodes (WearableDevice) that
// declare a capability.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class CapabilityApi {
    public static final int FILTER_REACHABLE = 1;

    CapabilityApi() {
    }

    /**
     * The connected nodes that declare the capability: only connected nodes are known to the stand-in.
     */
    public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability, int nodeFilter) {
        return new PendingResult<>(new GetCapabilityResult(new CapabilityInfo(WearableDevice.nodesWith(capability))));
    }

    public static final class GetCapabilityResult implements Result {
        private final CapabilityInfo capability;

        GetCapabilityResult(CapabilityInfo capability) {
            this.capability = capability;
        }

        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }

        public CapabilityInfo getCapability() {
            return capability;
        }
    }
}
