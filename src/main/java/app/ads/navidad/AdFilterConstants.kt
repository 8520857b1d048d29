package app.ads.navidad

/** The filter module's and component's constants the filter builder factory reads (0, like the graph's other holders). */
object AdFilterModuleConstants {
    const val VALUE = 0
}

object AdFilterComponentConstants {
    const val VALUE = 0
}
