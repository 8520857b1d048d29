package com.ixtenix.inventory.navidad.adapters.offline.payloads;

import androidx.annotation.Keep;

import g.h.a.a.w_2;

@Keep
public class OfflinePayloadData {

    /**
     * Keeps 20 when the payload omits "adRequestTimeout". The setter accepts any int without a
     * range check.
     */
    @w_2("adRequestTimeout")
    public int adRequestTimeoutSeconds = 20;

    public OfflinePayloadData() {
    }

    public int getAdRequestTimeoutSeconds() {
        return adRequestTimeoutSeconds;
    }

    public void setAdRequestTimeoutSeconds(int adRequestTimeout) {
        this.adRequestTimeoutSeconds = adRequestTimeout;
    }

    public OfflinePayloadData(int adRequestTimeoutSeconds) {
        this.adRequestTimeoutSeconds = adRequestTimeoutSeconds;
    }
}
