/*
 * Supplies the ad inventory provider by constructing one known class and keeping it only if its
 * canonical name matches one of two expected names.
 */
package modules

import ads3.AdsProvider
import com.ixtenix.inventory.navidad.O7AdsNavidad
import app.activity.injection.Provider2

class NavidadInventoryProvider : Provider2<AdsProvider?> {

    /**
     * Any exception during construction yields null, and so does a name mismatch.
     */
    override fun get(): AdsProvider? =
        runCatching {
            listOf<AdsProvider>(O7AdsNavidad())
                .asSequence()
                .filter {
                    (it.javaClass.canonicalName == "com.ixtenix.inventory.navidad.O7AdsNavidadDebug" ||
                            it.javaClass.canonicalName == "com.ixtenix.inventory.navidad.O7AdsNavidad")
                }
                .firstOrNull()
        }.getOrNull()

    /**
     * Shared singleton, exposed to Java callers as a static field through JvmField.
     */
    object InstanceHolder {
        @JvmField
        val instance = NavidadInventoryProvider()
    }
}
