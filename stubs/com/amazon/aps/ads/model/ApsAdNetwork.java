// Stand-in for the APS ad SDK's mediation network names (the SDK is not served by a registry).
package com.amazon.aps.ads.model;

public enum ApsAdNetwork {
    CUSTOM_MEDIATION
}
