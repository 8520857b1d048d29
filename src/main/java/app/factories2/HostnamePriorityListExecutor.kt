/*
 * Runs a download call against a priority list of hostnames, giving each hostname two attempts
 * through the Felis network client's retry support. tryWithBackoff resets a shared index, builds a
 * client with retries enabled and a listener that reports each retry, then runs an inner
 * NetworkCall. That call advances the index and calls the download for hostnames[index / 2]. On
 * success the chosen hostname goes to onSelected and is returned with the body. The index lives on
 * the instance and is shared by the task, the retry listener and current().
 */
package app.factories2

import androidx.lifecycle.LifecycleOwner
import app.config.DownloadConfigBodyCoroutine
import callback.PurchaseConfirmationCallback
import app.network.TaskResult
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.NetworkCall
import com.ixtenix.felis.core.networking.client.NetworkClientFactory
import com.ixtenix.felis.core.networking.client.executeWithRetry
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import lifecycle2.LifecycleRegistry
import java.io.IOException
import retrofit2.HttpException

class HostnamePriorityListExecutor(
    private val applicationState: LifecycleRegistry,
    private val hostnames: List<String>,
    private val onSelected: (hostname: String) -> Unit,
) {
    // Every hostname gets two attempts, so the hostname in use is hostnames[currentIndex / 2].
    private var currentIndex = -1

    /**
     * Kotlin integer division truncates, so at -1 this still gives 0 and returns the first
     * hostname.
     */
    internal fun current(): String = hostnames[currentIndex / 2]

    suspend fun tryWithBackoff(
        connectivityObserver: ConnectivityObserver,
        errorReporter: PurchaseConfirmationCallback?,
        call: DownloadConfigBodyCoroutine,
    ): Pair<String, String> {
        // Reset so that every call starts from hostnames[0]; the first execute moves -1 to 0.
        currentIndex = -1
        return NetworkClientFactory()
            .apply {
                retryEnabled = true
                // Two attempts per hostname: 3 hosts give 6, and indices 0 to 5 map to hosts 0, 0,
                // 1, 1, 2, 2.
                maxRetries = 2 * hostnames.size
                retryListener = AttemptCallback(errorReporter, this@HostnamePriorityListExecutor)
            }.build().run {
                val response =
                    HplTask(call).executeWithRetry(
                        object : LifecycleOwner { override val lifecycle get() = applicationState.lifecycle },
                        connectivityObserver,
                        this,
                        true,
                    )
                // currentIndex still holds the index of the attempt that succeeded, so this names
                // the host that answered.
                onSelected(hostnames[currentIndex / 2])
                hostnames[currentIndex / 2] to requireNotNull(response.data)
            }
    }

    private inner class HplTask(
        private val call: DownloadConfigBodyCoroutine,
    ) : NetworkCall {
        override suspend fun execute(): TaskResult {
            // Pre-increment: the index advances before use, so the third attempt reads index 2,
            // the second hostname.
            val hostname = hostnames[++currentIndex / 2]
            return TaskResult(
                try {
                    call(hostname)
                } catch (e: IOException) {
                    // Failures are rethrown as NetworkCallException; I/O and Felis client errors
                    // pass 0 as the last argument, while HTTP errors carry the status code.
                    throw NetworkCall.NetworkCallException(e.message, e, 0)
                } catch (e: HttpException) {
                    throw NetworkCall.NetworkCallException(
                        e.code(),
                        "Bad request (${e.message})",
                    )
                } catch (e: FelisHttpClient.FelisHttpException) {
                    throw NetworkCall.NetworkCallException(e.message, e, 0)
                },
                0L,
            )
        }

        /**
         * Fixed label; the real address comes from the hostname that execute passes to call.
         */
        override fun buildUrl(commonQueryParamsProvider: CommonQueryParamsProvider): String = "HplTask"
    }
}
