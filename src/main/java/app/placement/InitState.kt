package app.placement

import ads.model.MetadataSource
import android.content.Context

/**
 * Internal state of the initialisation of a specific Pangle placement.
 */
internal sealed class InitState {
    /**
     * The placement is not initialized yet.
     */
    object NotInitializedState : InitState()

    /**
     * The placement is initialized with the given setup.
     */
    class ReadyState(
        val appId: String,
        val placementId: String,
        val applicationContext: Context,
        val gdprApplies: Boolean,
        val legislationService: MetadataSource
    ) : InitState()

    /**
     * The initialization failed with the given error code and message.
     */
    class ErrorState(
        code: Int,
        message: String
    ) : InitState()
}
