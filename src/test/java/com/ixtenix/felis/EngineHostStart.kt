package com.ixtenix.felis

import android.app.Application
import android.content.Context
import android.os.Looper
import app.AppComponent
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.core.cacheConfig
import com.ixtenix.felis.core.goOnline
import com.ixtenix.felis.errorreporting.ErrorReportingInitProvider
import java.time.Duration
import modules.CoreModule
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's start as the engine meets it: the manifest's providers in their order (error
 * reporting, then the app graph with the config an earlier run cached) on an online device, then
 * MainActivity created, started and resumed; [beforeCreate] sees the activity before its onCreate.
 * [build] is the context the graph reads the build's resources from; [config] the cached config.
 */
fun Application.startMainActivity(
    build: Context = this,
    config: String = "{\"revision\":1,\"ad\":{\"provider\":\"house\"}}",
    beforeCreate: (MainActivity) -> Unit = {},
): MainActivity {
    goOnline()
    val graph = AppComponent(CoreModule(), build, this)
    AppComponent.instance = graph
    graph.cacheConfig(this, config)
    Robolectric.setupContentProvider(ErrorReportingInitProvider::class.java)
    Robolectric.setupContentProvider(FelisInitProvider::class.java)
    val controller = Robolectric.buildActivity(MainActivity::class.java)
    beforeCreate(controller.get())
    return controller.setup().get()
}

/** Runs the main looper until [done] holds (background work hands its results over on it). */
fun idleUntil(done: () -> Boolean) {
    repeat(500) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
}

/** A test class's @ClassRule: activities get their own display context (MainActivity reads activity.display), as on a device. */
class ActivityContexts : ExternalResource() {
    override fun before() { System.setProperty("robolectric.createActivityContexts", "true") }

    override fun after() { System.clearProperty("robolectric.createActivityContexts") }
}
