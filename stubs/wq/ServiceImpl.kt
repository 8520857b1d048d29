package wq

import android.content.Context
import app.services.AdLauncher

/**
 * Stand-in for the app-quality tracking SDK's launcher (the external tracker the mediation starts
 * once the app config names its tracking id and key): it keeps each launch, where a test can read
 * it, and tracks nothing.
 */
class ServiceImpl : AdLauncher {
    override fun launch(context: Context, placement: String?, bidResponse: String?,
                        shouldHideCloseButtonForSeconds: Boolean) {
        launches += Launch(placement, bidResponse, shouldHideCloseButtonForSeconds)
    }

    data class Launch(val trackingId: String?, val trackingKey: String?, val testMode: Boolean)

    companion object {
        @JvmField
        val launches = mutableListOf<Launch>()
    }
}
