package com.ixtenix.felis.core.session

/** The app graph's name for the per-scene time totals that a session keeps in prefs. */
typealias SessionStorage = TimeSummary
