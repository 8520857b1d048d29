package app.ads

/** The screen orientation the app runs in, as reported to backends ("o" query parameter). */
enum class ConsentSize(val value: String) {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape"),
}
