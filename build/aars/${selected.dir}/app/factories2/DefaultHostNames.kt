package app.factories2

/**
 * List order matters: the first entry is the fallback base URL, and hostnames are tried in order.
 */
object DefaultHostNames {
    val DEFAULT_HOST_NAMES =
        listOf(
            "https://apps.service.example",
            "https://apps2.service.example",
        )

    val CHINA_HOST_NAMES =
        listOf(
            "https://apps2.service-cn.example",
        )

    val DEFAULT_AAS_HOST_NAMES =
        listOf(
            "https://aas-gapi.brand-cn.example",
        )
}
