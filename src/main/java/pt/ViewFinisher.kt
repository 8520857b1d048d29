package pt

/** What an MRAID web view's tag may be: the host that closes the ad when the page asks to close. */
interface ViewFinisher {
    fun finish()
}
