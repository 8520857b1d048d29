package app.util4

/**
 * The value SafeLazy holds before its initializer has run, or after a reset.
 */
internal object NewsView
