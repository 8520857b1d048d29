package app.service

import app.analytics3.AnalyticsInternal

/**
 * Casts the supplied object; a wrong type throws ClassCastException at get().
 */
class AnalyticsInternalProvider(private val analyticsInternalProvider: mx.e_2<*>) :
    mx.c_2<AnalyticsInternal> {

    override fun get(): AnalyticsInternal {
        val analyticsInternal: AnalyticsInternal =
            analyticsInternalProvider.get() as AnalyticsInternal
        return analyticsInternal
    }
}
