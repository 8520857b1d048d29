/*
 * Republishes ZeroConstantHolderB.ZERO, which is 0, as a static field.
 */
package app.ads.navidad

internal object AdConstants {
    @JvmField
    val ZERO = ZeroConstantHolderB.ZERO
}
