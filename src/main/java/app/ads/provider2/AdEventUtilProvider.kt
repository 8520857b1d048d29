/*
 * Hands out the AdEventDataFactory from getInstance(), with one provider kept in a lazily created
 * holder object.
 */
package app.ads.provider2

import adevents.AdEventDataFactory
import app.activity.injection.Provider2

class AdEventUtilProvider : Provider2 {
    override fun get(): AdEventDataFactory =
        AdEventDataFactory.getInstance()

    object AdEventUtilHolder {
        val INSTANCE: AdEventUtilProvider = AdEventUtilProvider()
    }
}
