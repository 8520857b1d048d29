package com.ixtenix.engine.obstructions

/**
 * The engine's binding for display obstructions: the engine asks for the current obstructions
 * JSON, and changes are pushed to it as messages.
 */
interface DisplayObstructionsBinding {
    fun getDisplayObstructionsInfo(): String
}
