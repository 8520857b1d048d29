/*
 * Compile-time ZERO of 0; read by AdIteratorProvider and ZeroIndexHolder.
 */
package app.ads.navidad

interface ZeroConstantHolderC {
    companion object {
        const val ZERO = 0
    }
}
