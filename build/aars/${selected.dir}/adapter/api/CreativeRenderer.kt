package adapter.api

interface CreativeRenderer {

    /**
     * Both creative and bidId may be null; bidId defaults to null.
     */
    data class Renderer(val creative: String?, val bidId: String? = null) : CreativeRenderer
}
