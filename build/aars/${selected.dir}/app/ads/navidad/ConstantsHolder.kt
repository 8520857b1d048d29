package app.ads.navidad

internal object ConstantsHolder {
    /**
     * Aliases BeginValueHolder.VALUE, which is 0. Both are compile-time constants inlined at their
     * use sites.
     */
    const val VALUE = BeginValueHolder.VALUE
}
