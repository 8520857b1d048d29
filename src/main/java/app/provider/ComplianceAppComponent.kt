package app.provider

import app.ixbenia.factory.RendererController

/** The compliance service's object graph, built once a process by the first ComplianceImpl.load. */
interface ComplianceAppComponent {
    /** A new renderer for one preference collection run. */
    fun provideRendererController(): RendererController

    companion object {
        @JvmStatic
        var instance: ComplianceAppComponent? = null
    }
}
