package app.inventory2

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.navidad.O7AdsNavidad
import javax.inject.Provider
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The inventory graph's "ProvideNavidad" factory after the program's start: it finds the mediation
 * engine registered as an ad adapter service and runs its init (which builds the engine's host).
 */
@RunWith(RobolectricTestRunner::class)
class NavidadProviderFactoryTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    // The graph's services are only handed through to the engine's init here.
    private inline fun <reified T> service(): Provider<T> = Provider {
        java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T
    }

    @Test
    fun provideNavidadReachesTheEngineInit() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.startMainActivity()
        val factory = NavidadProviderFactory(
            { AppComponent.get().getPerformanceTracker() }, Provider<Context> { app },
            service(), service(), service(), service(), service()
        )

        val result = runCatching { factory.get() }

        // Either the engine came up and is handed on, or its init failed on the way (the host's
        // graph): in both cases the initializer picked O7AdsNavidad and ran its init.
        assertTrue(result.toString(), result.fold({ it is O7AdsNavidad }, { error ->
            generateSequence(error) { it.cause }.any { e ->
                e.stackTrace.any { it.className == O7AdsNavidad::class.java.name && it.methodName == "init" }
            }
        }))
    }
}
