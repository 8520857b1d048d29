package app.ads.navidad

object ZeroSource {
    /**
     * Exposed to Java as a static field. It is not const, so its value is read at runtime.
     */
    @JvmField
    val VALUE= 0
}
