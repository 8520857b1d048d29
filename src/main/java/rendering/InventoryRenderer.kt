package rendering

/** The renderer an RTB bid's controller holds (VAST or MRAID): mraid.Renderer, under the name its Kotlin callers import. */
typealias InventoryRenderer = mraid.Renderer
