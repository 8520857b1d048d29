/*
 * Same compile-time ZERO of 0; AdConstants and StorageControllerProvider read it.
 */
package app.ads.navidad

interface ZeroConstantHolderB {
    companion object {
        const val ZERO = 0
    }
}
