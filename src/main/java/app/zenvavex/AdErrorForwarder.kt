/*
 * Bridges IMA ad errors to a ResultReceiver. Each error is sent with the LOAD_FAILED ordinal as
 * the result code and a Bundle holding the numeric error code as text plus the error message.
 */
package app.zenvavex

import android.os.Bundle
import android.os.ResultReceiver

import com.google.ads.interactivemedia.v3.api.AdErrorEvent

import app.renderer.common.TrackingEvent
import app.renderer.common.putError

internal class AdErrorForwarder(private val resultReceiver: ResultReceiver) : AdErrorEvent.AdErrorListener {
    override fun onAdError(adErrorEvent: AdErrorEvent) {
        resultReceiver.send(
            TrackingEvent.LOAD_FAILED.ordinal,
            Bundle().apply { putError(adErrorEvent.error.errorCodeNumber.toString(), adErrorEvent.error.message) }
        )
    }
}
