/*
 * Copies ZeroConstantHolderC.ZERO into the property zero of a singleton object.
 */
package app.ads.navidad

internal object ZeroIndexHolder {
    val zero = ZeroConstantHolderC.ZERO
}
