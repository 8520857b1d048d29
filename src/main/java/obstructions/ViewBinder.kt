package obstructions

/** The activity's display obstructions (ObstructionsHolder's) under the name the per-activity provider gives them. */
typealias ViewBinder = DisplayObstructions
