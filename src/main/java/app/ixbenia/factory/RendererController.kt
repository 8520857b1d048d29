package app.ixbenia.factory

/** A renderer of preference collectors, as the compliance service holds it between runs. */
interface RendererController {
    /** Takes down whatever the renderer still shows. */
    fun cleanup()
}
