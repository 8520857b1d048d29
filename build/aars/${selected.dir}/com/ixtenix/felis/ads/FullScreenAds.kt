package com.ixtenix.felis.ads

import android.content.Context
import app.loading.Loader

interface FullScreenAds: Loader<Context> {
    fun load(onLoad: () -> Unit = {}, onFail: () -> Unit = {})

    /**
     * Every callback defaults to a no-op, so callers pass only the events they handle.
     */
    fun show(
        onShown: (tutorial: String) -> Unit = { _ -> },
        onReward: (tutorial: String, reward: Boolean) -> Unit = { _, _ -> },
        onError: (tutorial: String) -> Unit = {},
    ): Boolean

    suspend fun awaitReady(): Boolean
    fun release()
}
