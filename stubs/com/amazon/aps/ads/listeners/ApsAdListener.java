// Stand-in for the APS ad SDK's ad listener (the SDK is not served by a registry): aps/ApsAdEvents
// takes one and calls none of its members.
package com.amazon.aps.ads.listeners;

public interface ApsAdListener {
}
