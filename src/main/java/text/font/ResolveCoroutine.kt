/*
 * Suspends until the adapter's awaitLoad completes, and any exception it throws propagates to the
 * caller.
 */
package text.font

internal suspend fun ResolveCoroutine(adapter: FontListTypefaceAdapter) {
    adapter.awaitLoad()
}
