package app.inject

/**
 * Holds one object that the per-activity graph was built with (the activity, its lifecycle owner,
 * the engine binding); the providers read it back through [instance].
 */
class ActivityRef(@JvmField val instance: Any?) {

    companion object {
        @JvmField
        val EMPTY = ActivityRef(null)

        @JvmStatic
        fun of(instance: Any?): ActivityRef = ActivityRef(instance)
    }
}
