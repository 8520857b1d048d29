/*
 * Translates Pangle SDK init results into LoadState values for a StatusCallback. Success becomes
 * Delayed, and failure becomes Response2 with the error code as a string plus the message.
 */
package app.pangle2

import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import adapter.api.LoadState
import ads.adapters2.StatusCallback

/**
 * Immutable callback class.
 */
class PangleInitCallback(private val callback: StatusCallback) : PAGSdk.PAGInitCallback {

    override fun success() {
        this.callback.invoke((LoadState.Delayed() as LoadState))
    }

    override fun fail(
        code: Int,
        errorMessage: String
    ) {
        this.callback.invoke((LoadState.Response2(code.toString(), errorMessage) as LoadState))
    }
}
