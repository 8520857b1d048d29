/*
 * Builds the ordered query map for a remote config request: common params for the RemoteConfig
 * signature type first, then the last-update time under "lU", then the enricher's advertising id
 * and refresh reason.
 */
package app.remoteconfig

import configmodel.RefreshReason
import signing.SignatureType

/**
 * Builds the remote config query params: common params, last update time, advertising id and refresh reason.
 */
class RemoteConfigQueryParamsContinuation(
    private val enricher: RequestParamEnricher,
    private val timestamp: Long,
    private val callback: RefreshReason?
) {
    suspend operator fun invoke(): Map<String, String> {
        // LinkedHashMap keeps the insertion order below.
        val map = LinkedHashMap<String, String>()
        val provider = enricher.commonQueryParamsProvider;
        val common = provider.generateParams(SignatureType.RemoteConfig);
        for (entry in common.entries)
        {
            map.put(entry.key, entry.value.toString())
        }
        // A common param named lU is replaced here.
        map.put("lU", timestamp.toString())
        enricher.addEncodedAdvertisingId(map);
        enricher.addRefreshReason(map, callback);

        return map;
    }
}
