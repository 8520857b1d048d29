package com.ixtenix.felis

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.AppComponent
import backend.LoopbackBackend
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
 * [build] is the context the graph reads the build's resources from; the app's backend and config
 * host are [backend] on this machine.
 */
fun Application.startMainActivity(build: Context = this, backend: LoopbackBackend = startBackend, beforeCreate: (MainActivity) -> Unit = {}): MainActivity {
    goOnline()
    val graph = AppComponent(CoreModule(), build, this)
    AppComponent.instance = graph
    val base = "http://127.0.0.1:${backend.port}"
    graph.getSharedPreferences().edit().putString("ServiceDiscovery.appBaseUrl", base).commit()
    graph.cacheConfig(this, "{\"revision\":1,\"ad\":{\"provider\":\"house\"},\"serviceDiscovery\":{\"configUrl\":\"$base\"}}")
    Robolectric.setupContentProvider(ErrorReportingInitProvider::class.java)
    Robolectric.setupContentProvider(FelisInitProvider::class.java)
    val controller = Robolectric.buildActivity(MainActivity::class.java)
    beforeCreate(controller.get())
    return controller.setup().get()
}

/** The backend of the starts whose test names none: one loopback backend for this JVM. */
val startBackend by lazy { LoopbackBackend() }

/**
 * The app process in the foreground, as the launcher's resume brings it on a device (the app's
 * backend calls wait for it); the process lifecycle is one per JVM and follows no test's
 * activities, so a test moves it, and stops it again after.
 */
fun processInForeground(foreground: Boolean) =
    (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(if (foreground) Lifecycle.Event.ON_RESUME else Lifecycle.Event.ON_STOP)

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
