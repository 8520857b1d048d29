package app.rtb

/**
 * Open and empty, so it can only serve as a base type for subclasses.
 */
open class RtbPlaceholder
