/*
 * Bridges an ad view's load, failure, open, click, impression and close events to a BaseAdAdapter,
 * turning SDK load errors into the adapter's AdError2 codes. The constructor also registers, on
 * the view, a paid-event listener built from this instance. A clicked flag shared by the open and
 * click callbacks keeps scheduleInit to a single call per listener instance, whichever event
 * arrives first.
 */
package ads.listeners

import ad.adapters.BaseAdAdapter
import androidx.core.view.k0_2
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.util.Objects
import ads.markers.LoggerProvider
import org.slf4j.Logger

class AdManagerListener(
    private val adapter: BaseAdAdapter,
    private val ad: AdManagerAdView,
) : AdListener() {
    /**
     * Never reset, so after the first open or click, later opens and clicks on this view do not
     * call scheduleInit again.
     */
    private var clicked = false

    init {
        ad.setOnPaidEventListener(k0_2(this))
    }

    override fun onAdLoaded() {
        if (ad.responseInfo != null) {
            // only touches the logger and the response info, nothing is written
            val logger: Logger = LoggerProvider.getLogger()
            Objects.toString(ad.responseInfo)
            Objects.requireNonNull(logger)
        }
        // Limits the view's sizes to the size that was just served, before the adapter refreshes
        // its state.
        ad.setAdSizes(ad.adSize)
        adapter.refreshState()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        val err: String? = adError.code.toString()
        val message = adError.message
        adError.domain
        val code = err?.toInt()
        // The SDK code is mapped to an ErrorCode; for example, AdRequest.ERROR_CODE_NO_FILL gives
        // NO_FILL, and any code not listed becomes OTHER. The raw number is still passed as a
        // string, so it survives the mapping.
        adapter.handleCallback(
            AdError2(
                when (code) {
                    AdRequest.ERROR_CODE_INVALID_REQUEST -> ErrorCode.SDK_INVALID_REQUEST
                    AdRequest.ERROR_CODE_NETWORK_ERROR -> ErrorCode.SDK_NETWORK_ERROR
                    AdRequest.ERROR_CODE_NO_FILL -> ErrorCode.NO_FILL
                    AdRequest.ERROR_CODE_INTERNAL_ERROR -> ErrorCode.SDK_INTERNAL_ERROR
                    // remaining codes are matched by value
                    1000 -> ErrorCode.SDK_NETWORK_ERROR
                    1001 -> ErrorCode.NO_FILL
                    2001 -> ErrorCode.SDK_INTERNAL_ERROR
                    2003 -> ErrorCode.SDK_INTERNAL_ERROR
                    2004 -> ErrorCode.SDK_INTERNAL_ERROR
                    2006 -> ErrorCode.SDK_INTERNAL_ERROR
                    2009 -> ErrorCode.TIMEOUT
                    else -> ErrorCode.OTHER
                },
                message,
                code?.toString(),
                null
            ),
        )
    }

    override fun onAdOpened() {
        if (!clicked) {
            adapter.scheduleInit()
            clicked = true
        }
    }

    override fun onAdClicked() {
        if (!clicked) {
            adapter.scheduleInit()
            clicked = true
        }
    }

    override fun onAdImpression() {
        adapter.scheduleCleanup()
    }

    override fun onAdClosed() {
        // Unlike the full-screen callbacks, which pass true, this passes false to scheduleLoad.
        adapter.scheduleLoad(false)
    }
}
