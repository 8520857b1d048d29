/*
 * Initializes the Smaato SDK on the main thread and turns its callback-based result into a
 * suspending Result. When the SDK reports that it is already initialised, the call succeeds at
 * once. An empty publisher ID fails without calling the SDK.
 */
package app.smaato

import android.app.Application
import app.ads.AdInitializer
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.smaato.sdk.core.Config
import com.smaato.sdk.core.SmaatoSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

object SmaatoSdkInitializer : AdInitializer() {

    suspend fun initSdk(
        application: Application,
        publisherId: String,
        enableLogging: Boolean
    ): Result<Unit> = withContext(Dispatchers.Main) {
        // Every resume is guarded by isActive, because the coroutine may already be cancelled or
        // resumed, and a second resume throws.
        suspendCancellableCoroutine { continuation ->
            if (SmaatoSdk.isSmaatoSdkInitialised()) {
                if (continuation.isActive) {
                    continuation.resume(Result.success(Unit))
                }
                return@suspendCancellableCoroutine
            }

            if (publisherId.isEmpty()) {
                if (continuation.isActive) {
                    continuation.resume(Result.failure(IllegalStateException("Publisher ID missing")))
                }
                return@suspendCancellableCoroutine
            }

            val config = Config.ConfigBuilder()
                .enableLogging(enableLogging)
                .build()

            // This listener resumes the suspended caller; until it or the catch below fires,
            // initSdk stays suspended unless it is cancelled.
            val listener = object : SmaatoSdk.SmaatoSdkInitialisationListener {
                override fun onInitialisationSuccess() {
                    if (continuation.isActive) {
                        continuation.resume(Result.success(Unit))
                    }
                }

                override fun onInitialisationFailure(s: String) {
                    if (continuation.isActive) {
                        continuation.resume(Result.failure(IllegalStateException(s)))
                    }
                }
            }

            try {
                SmaatoSdk.init(application, config, publisherId, listener)
            } catch (throwable: Throwable) {
                FelisErrorReporting.reportNonFatalError(throwable)
                if (continuation.isActive) {
                    continuation.resume(Result.failure(IllegalStateException(throwable.message)))
                }
            }
        }
    }

}
