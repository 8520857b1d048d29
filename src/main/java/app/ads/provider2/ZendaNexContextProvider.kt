package app.ads.provider2

import zendanex.AdUnitStorage
import app.dispatch2.ZendaNexContext
import app.activity.injection.Provider2

class ZendaNexContextProvider(val storageControllerProvider: inject.Provider2<AdUnitStorage>) :
    Provider2 {
    /**
     * Each call wraps the current storage in a new ZendaNexContext.
     */
    override fun get(): ZendaNexContext =
        ZendaNexContext(storageControllerProvider.get())
}
