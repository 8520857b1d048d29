/*
 * Supplies the single bundled LoadableService after loading it with the activity context. Each
 * candidate is loaded before the count is checked. If more than one candidate is present, get
 * throws IllegalStateException naming LoadableService.
 */
package app.service

import android.content.Context
import app.loading.Loader
import app.media.util.StringBuilderUtils
import injector.ActivityRef
import injector.Provider2
import serviceimpl.DefaultLoadableService
import services.LoadableService

class ContextServiceLoader(
    private val contextProvider: ActivityRef,
) : Provider2<Any?> {

    override fun get(): Any? {
        val context = contextProvider.value as Context
        // The bundled implementations of the service
        val iterator = listOf<LoadableService>(DefaultLoadableService()).iterator()
        val list = ArrayList<Loader<Context>>()
        while (iterator.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            val service = iterator.next() as Loader<Context>
            service.load(context)
            list.add(service)
        }
        // The list built above holds exactly one entry, so this check does not throw as written.
        if (list.size > 1) {
            throw IllegalStateException(
                StringBuilderUtils.appendClassName(
                    LoadableService::class.java,
                    StringBuilder("Multiple implementations available when expecting only one for: '"),
                    '\'',
                ),
            )
        }
        // An empty list yields null rather than an exception.
        return list.firstOrNull() as LoadableService?
    }
}
