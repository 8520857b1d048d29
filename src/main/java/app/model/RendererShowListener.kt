package app.model

/** Told what happens to a shown bid's creative (each ad adapter maps these onto its own callback). */
interface RendererShowListener {
    fun onError(errorMessage: String)
    fun onReady()
    fun onStart()
    fun onStop()
    fun onClose2()
}

/** The show listener under the name RtbRendererController holds it by. */
typealias AdAdapterBase = RendererShowListener

/** The renderer show listener under the name the DSP adapters import. */
typealias RendererListener = RendererShowListener
