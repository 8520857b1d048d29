/*
 * Dagger factory that returns whatever its untyped provider yields, cast to AnalyticsInternal.
 */
package app.service

import app.analytics3.AnalyticsInternal

class AnalyticsInternalProvider(private val analyticsInternalProvider: javax.inject.Provider<*>) :
    dagger.internal.Factory<AnalyticsInternal> {

    override fun get(): AnalyticsInternal {
        // A value of another type throws ClassCastException here.
        val analyticsInternal: AnalyticsInternal =
            analyticsInternalProvider.get() as AnalyticsInternal
        return analyticsInternal
    }
}
