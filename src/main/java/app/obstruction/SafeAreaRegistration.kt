package app.obstruction

/** Forwards each safe area from the obstructions flow to the listener. */
suspend fun SafeAreaController.registerSafeAreas() {
    // Suspends until the safe area flow completes or the calling coroutine is cancelled.
    this.obstructions
        .safeAreaFlow
        .collect(SafeAreaCollector(this))
}
