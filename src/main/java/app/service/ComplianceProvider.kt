/*
 * Dagger factory that picks one Compliance implementation from a fixed candidate list, loads it
 * with the context and returns it. If the list is empty, it returns a ComplianceStub built from
 * the context instead.
 */
package app.service

import android.content.Context
import com.ixtenix.compliance.api.Compliance
import compliance.stub.ComplianceStub
import app.compliance.vendor.ComplianceImpl
import java.util.ServiceConfigurationError

class ComplianceProvider(private val contextProvider: dagger.internal.InstanceFactory<*>):
    dagger.internal.Factory<Compliance> {

    override fun get(): Compliance {
        val context = contextProvider.get() as Context
        // Any throwable raised while building the candidates, such as from the ComplianceImpl
        // constructor, is rethrown as ServiceConfigurationError.
        val iterator = try {
            arrayOf<Compliance>(ComplianceImpl()).asList().iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val services = ArrayList<Compliance>()
        while (iterator.hasNext()) {
            val service = iterator.next()
            // Each candidate is loaded with the context before it is kept, so the returned
            // instance is already loaded.
            service.load(context)
            services.add(service)
        }
        // A second candidate is an error rather than a choice; with one entry the list size stays
        // 1.
        if (services.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${Compliance::class.java.name}'"
            )
        }
        val compliance = services.firstOrNull()
        return compliance ?: ComplianceStub(context)
    }
}
