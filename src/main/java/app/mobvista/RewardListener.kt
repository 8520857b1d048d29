/*
 * Follows an MBridge bid rewarded-video handler while it loads and reports the outcome through two
 * lambdas. A load success is not reported at once. Instead it starts a coroutine on the network
 * service scope that polls isBidReady and passes the handler to callback once the check passes. A
 * video load failure goes to function as the raw message paired with an AdError2 whose code is
 * chosen from that message. Show-time events are ignored.
 */
package app.mobvista

import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import app.ads.request2.AdRequest2
import adapter.error.AdError2

class RewardListener(
    private val request: AdRequest2.NetworkAdRequest,
    private val handler: MBBidRewardVideoHandler,
    private val callback: (MBBidRewardVideoHandler) -> Unit,
    private val function: (Pair<String, AdError2>) -> Unit
) :
    RewardVideoListener {

    override fun onLoadSuccess(p0: MBridgeIds?) {
        val scope = request.appServices.networkService.scope
        // There are at most 20 checks, with MobvistaProxy.bidTimeout between failed ones. If none
        // passes, callback is never called and no error is sent.
        retryWithCondition(
            scope = scope,
            condition = {
                handler.isBidReady
            },
            action = {
                callback.invoke(handler)
            }
        )
    }

    override fun onVideoLoadSuccess(p0: MBridgeIds?) {
    }

    override fun onVideoLoadFail(p0: MBridgeIds, p1: String) {
        // Configuration, country and sign errors map to 3. NO_ADS_SOURCE and the OS-version
        // requirement map to 2, both timeout messages to 5 and EXCEPTION_IV_RECALLNET_INVALIDATE
        // to 1. Otherwise, a message containing EXCEPTION_RETURN_EMPTY gives 7 and anything else
        // gives 9. The raw message is also the error's third argument.
        function.invoke(
            Pair(
                p1, AdError2(
                    when (p1) {
                        "EXCEPTION_PARAMS_EMPTY",
                        "EXCEPTION_PARAMS_ERROR",
                        "EXCEPTION_APP_ID_EMPTY",
                        "EXCEPTION_APP_NOT_FOUND",
                        "EXCEPTION_UNIT_BIDDING_TYPE_ERROR",
                        "EXCEPTION_UNIT_ID_EMPTY",
                        "EXCEPTION_UNIT_NOT_FOUND",
                        "EXCEPTION_UNIT_ADTYPE_ERROR",
                        "EXCEPTION_UNIT_NOT_FOUND_IN_APP",
                        "EXCEPTION_COUNTRY_NOT_ALLOW",
                        "EXCEPTION_FILTER_BY_PLACEMENTID_INCONSISTENT" -> 3
                        "NO_ADS_SOURCE" -> 2
                        "resource load timeout",
                        "EXCEPTION_TIMEOUT" ->
                            5
                        "EXCEPTION_IV_RECALLNET_INVALIDATE" -> 1
                        "EXCEPTION_SIGN_ERROR" -> 3
                        "EXCEPTION_SERVICE_REQUEST_OS_VERSION_REQUIRED" -> 2
                        else -> if(p1.contains("EXCEPTION_RETURN_EMPTY")) 7 else 9
                    },
                    "Mobvista ad load failed.",
                    p1,
                    null
                )
            )
        )
    }

    override fun onAdShow(p0: MBridgeIds?) {
    }

    override fun onAdClose(p0: MBridgeIds?, p1: RewardInfo?) {
    }

    override fun onVideoComplete(p0: MBridgeIds?) {
    }

    override fun onEndcardShow(p0: MBridgeIds?) {
    }

    override fun onShowFail(p0: MBridgeIds?, p1: String?) {
    }

    override fun onVideoAdClicked(p0: MBridgeIds?) {
    }
}
