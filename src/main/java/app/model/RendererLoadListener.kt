package app.model

/** Told how loading a bid's creative into its renderer ended: reset() when it loaded, load(code, message) when it failed. */
interface RendererLoadListener {
    fun load(code: Int, message: String)
    fun reset()
}

/** The load listener under the name RtbRendererController holds it by. */
typealias CachedResponseLogTask = RendererLoadListener

/** The renderer load listener under the name the DSP adapters import. */
typealias RendererCallback = RendererLoadListener
