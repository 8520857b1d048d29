package ads.selection

import android.app.Activity
import ads.processor.AdLoaderStates
import app.ads.request.AdRequest2
import kotlinx.coroutines.withTimeout

/**
 * Preloads all processors in order within the selector's preload timeout.
 * Returns null when preloading failed or timed out.
 */
suspend fun preLoadProcessors(
    selector: BaseHybridSelector,
    processors: List<AdLoaderStates>,
    request: AdRequest2,
    activity: Activity
): Unit? = runCatching {
    // One timeout covers all processors together, which preload one after another with their list
    // index. Any exception, including the timeout, yields null.
    withTimeout(selector.preloadTimeout) {
        processors.forEachIndexed { index, processor ->
            processor.preload(request, request.unit, activity, index)
        }
    }
}.getOrNull()
