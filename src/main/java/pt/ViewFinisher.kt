package pt

/** What an MRAID web view's tag may be: what ends the ad when the page asks to close. */
fun interface ViewFinisher {
    fun finish()
}
