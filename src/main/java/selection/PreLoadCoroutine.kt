/*
 * Runs a round's preload pass, which calls preLoad on each provider in list order with its index,
 * all under the selector's timeoutMillis2 limit.
 */
package selection

import android.app.Activity

import ads.context.AdRequestInfo
import ads.preload.AdProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

internal class PreLoadCoroutine(
    private val selector: BaseHybridMediation01AdSelector,
    private val processors: List<AdProvider>,
    private val selectionContext: AdRequestInfo,
    private val activity: Activity,
) {
    // A timeout or failure only ends the preload step; the selection goes on.
    suspend operator fun invoke(scope: CoroutineScope): Unit? =
        runCatching {
            // withTimeout throws when the limit expires, and runCatching turns that into a null
            // result.
            withTimeout(selector.timeoutMillis2) {
                ProcessorLoopCoroutine(processors, selectionContext, activity).run()
            }
        }.getOrNull()

    private class ProcessorLoopCoroutine(
        private val processors: List<AdProvider>,
        private val selectionContext: AdRequestInfo,
        private val activity: Activity,
    ) {
        suspend fun run() {
            // A provider that throws or runs past the limit ends the loop, so later providers are
            // not preloaded in that round.
            processors.forEachIndexed { index, processor ->
                processor.preLoad(selectionContext, selectionContext.selectorId, activity, index)
            }
        }
    }
}
