package app.ads.navidad

import ads.results.AdUnitResultStore
import display.DisplayState
import java.util.Objects

/** The mediation graph's provider of a unit's display state (its per-unit state factories). */
object AdStartEvent {
    /** A unit's display state over its result store; the name is the one a null store is reported under. */
    @JvmStatic
    fun create(store: AdUnitResultStore?, name: String, unitStore: AdUnitResultStore?): DisplayState =
        DisplayState(Objects.requireNonNull(store, name)!!)
}
