/*
 * Gson-mapped payload holding one int timeout under the JSON key "adRequestTimeout"; Gson builds
 * it through the no-argument constructor, so a payload without that key keeps the default of 20.
 */
package com.ixtenix.inventory.navidad.adapters.offline.payloads;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OfflinePayloadData {

    @SerializedName("adRequestTimeout")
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
