package app.cylalix

/**
 * Defaults apply to any field left out; omRequired is true unless set otherwise.
 */
data class OMSettings(
    val omRequired: Boolean = true,
    val omPartnerName: String = "ExampleStudio",
    val appVersionName: String = "1.4.12"
)
