package admodel

/** The mediation ad event as the app's analytics listener names it: the engine's adevents.AdEvent2. */
typealias AdEvent2 = adevents.AdEvent2
