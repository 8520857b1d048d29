package com.ixtenix.felis

import android.app.Application
import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.arch.core.internal.FastSafeIterableMap
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import app.AppComponent
import app.ads.core.PermissionRequesterProvider
import app.callbacks4.PermissionComponentHolder
import app.permissions2.PermissionsComponent
import app.provider.ComplianceAppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.core.cacheConfig
import com.ixtenix.felis.core.goOnline
import datarefresh.DataHelper
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Collections
import java.util.Enumeration
import modules.CoreModule
import ads4.AdsViewFactory
import adstandin.openPlainAd
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import com.ixtenix.engine.inventory.InventoryBinding
import com.unity3d.player.UnityPlayer
import com.ixtenix.inventory.navidad.O7AdsNavidad
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's start as the engine meets it: all the manifest's providers in their order (error
 * reporting, the app graph with the config an earlier run cached, then the rest, androidx.startup's
 * among them) on an online device, then MainActivity created, started and resumed; [beforeCreate]
 * sees the activity before its onCreate. [build] is the context the graph reads the build's
 * resources from; the app's backend and config host are [backend] on this machine; [config] is the
 * cached config (by default one that names no ads and points the config host at [backend]).
 */
fun Application.startMainActivity(
    build: Context = this,
    backend: LoopbackBackend = startBackend,
    config: String? = null,
    beforeCreate: (MainActivity) -> Unit = {},
): MainActivity {
    newProcess()
    // The app's own process, named as on a device (Robolectric leaves the name unset, and WorkManager
    // then takes it for a secondary process and runs no work).
    applicationInfo.processName = packageName
    goOnline()
    val graph = AppComponent(CoreModule(), build, this)
    AppComponent.instance = graph
    val base = "http://127.0.0.1:${backend.port}"
    graph.getSharedPreferences().edit().putString("ServiceDiscovery.appBaseUrl", base).commit()
    val cached = config ?: "{\"revision\":1,\"ad\":{\"provider\":\"house\"},\"serviceDiscovery\":{\"configUrl\":\"$base\"}}"
    // A last process's graph (gone on a device, still running here) may be writing the same cache
    // key at this moment, and the write that loses the rename fails: it is written again.
    runCatching { graph.cacheConfig(this, cached) }.onFailure { graph.cacheConfig(this, cached) }
    startProviders()
    val controller = Robolectric.buildActivity(MainActivity::class.java)
    beforeCreate(controller.get())
    return controller.setup().get()
}

/**
 * Each test is a new process: the process lifecycle (one ProcessLifecycleOwner for the test JVM)
 * starts again with no observers, so earlier tests' graphs no longer follow it. Runs before the
 * test's graph is built.
 */
fun newProcess() {
    newProcessLifecycle()
    // The push receiver of the last process's game activity went with that process.
    DataHelper::class.java.getDeclaredField("current").apply { isAccessible = true }.set(null, null)
    // So did the file providers' roots (their data folders).
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    // And the compliance service's graph, which the first service loaded in a process builds.
    ComplianceAppComponent.instance = null
    // And the mediation engine's host, which the first activity's ad module starts.
    app.ads.navidad.AdsHost.AdsHostHolder.instance = null
    // And its WorkManager, which androidx.startup initializes again with the new process: the last
    // process's work is cancelled and its threads stopped.
    stopWorkManager()
    // And the video gallery's state (entered or not) and its dependencies, which its first use
    // takes from the process's graph.
    videogallery.core.FelisVideoGallery.inProgress = false
    videogallery.core.FelisVideoGallery.scene = null
    val gallery = videogallery.core.FelisVideoGallery.holder
    if (gallery.isInitialized()) gallery.javaClass.run {
        getDeclaredField("_value").apply { isAccessible = true }.set(gallery, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
        getDeclaredField("initializer").apply { isAccessible = true }.set(gallery, { app.videogallery4.VideoGalleryDependencies.create() })
    }
    // And the permissions' graph over that process's preferences (the request counts), which the
    // first permission request builds; both holders build it again.
    for ((holder, next) in listOf(PermissionComponentHolder::class.java.getDeclaredField("component\$delegate") to { PermissionsComponent.create() },
        PermissionRequesterProvider::class.java.getDeclaredField("requesterLazy\$delegate") to { PermissionComponentHolder.component })) {
        val lazy = holder.apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
        lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, next)
    }
}

/**
 * The process's WorkManager ends with it: its work is cancelled, its threads stopped, and the next
 * start initializes a new one, with new constraint trackers (a static bound to the first context).
 */
fun stopWorkManager() {
    val workManager = androidx.work.impl.WorkManagerImpl.getInstance() ?: return
    runCatching { workManager.cancelAllWork().result.get(5, java.util.concurrent.TimeUnit.SECONDS) }
    // Its scheduler no longer follows the constraints (work enqueued while it stopped would else
    // start, on its stopped threads, when a later start's network comes up), nor hears of work that
    // ends after it stopped (which would start the work still waiting, on those threads).
    for (scheduler in workManager.schedulers.filterIsInstance<androidx.work.impl.background.greedy.GreedyScheduler>()) {
        workManager.processor.removeExecutionListener(scheduler)
        (androidx.work.impl.background.greedy.GreedyScheduler::class.java.getDeclaredField("mWorkConstraintsTracker")
            .apply { isAccessible = true }.get(scheduler) as androidx.work.impl.constraints.WorkConstraintsTracker).reset()
    }
    (workManager.configuration.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
    (workManager.configuration.taskExecutor as? java.util.concurrent.ExecutorService)?.shutdownNow()
    for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
        androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
    androidx.work.impl.constraints.trackers.Trackers::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/**
 * The process lifecycle of a new process: no observers (an earlier test's process's observers, on
 * that test's application, get none of this test's events: one that throws, as a push receiver
 * registered on that application does, would leave the lifecycle dispatching for good), not yet
 * created and no event being dispatched. For tests that start the process by hand, before they
 * move it.
 */
fun newProcessLifecycle() {
    val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
    for ((name, value) in listOf("observerMap" to FastSafeIterableMap<Any, Any>(), "state" to Lifecycle.State.INITIALIZED,
        "addingObserverCounter" to 0, "handlingEvent" to false, "newEventOccurred" to false, "parentStates" to ArrayList<Any>())) {
        LifecycleRegistry::class.java.getDeclaredField(name).apply { isAccessible = true }.set(registry, value)
    }
}

/**
 * The manifest's providers as the host creates them when the process starts: the highest initOrder
 * first, equal ones in the manifest's order. Each test is a new process, so androidx.startup runs
 * its initializers again (the billing start hook and the process lifecycle's among them).
 */
@Suppress("UNCHECKED_CAST")
fun Application.startProviders() {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers!!
        .sortedByDescending { it.initOrder }
        .forEach { Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>) }
}

/**
 * A test's own stand-ins for plug-ins the app finds through ServiceLoader, for that test alone (a
 * @Rule): the registrations under src/test/resources/standins/META-INF/services take the place of
 * the app's own for the lookups through the thread's context class loader (the billing start
 * hook's).
 */
class StandIns : ExternalResource() {
    private lateinit var previous: ClassLoader

    override fun before() {
        val thread = Thread.currentThread()
        previous = thread.contextClassLoader
        thread.contextClassLoader = StandInLoader(previous)
    }

    override fun after() {
        Thread.currentThread().contextClassLoader = previous
    }

    private class StandInLoader(parent: ClassLoader) : ClassLoader(parent) {
        private val root = StandIns::class.java.getResource("/standins/")!!

        override fun getResources(name: String): Enumeration<URL> {
            val own = URL(root, name)
            return if (File(own.toURI()).exists()) Collections.enumeration(listOf(own)) else super.getResources(name)
        }
    }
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
fun idleUntil(seconds: Long = 20, done: () -> Boolean) {
    // Bounded by wall-clock time, not by rounds: background work is slow on a loaded machine.
    val end = System.nanoTime() + seconds * 1_000_000_000L
    while (!done() && System.nanoTime() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
}

/** A test class's @ClassRule: activities get their own display context (MainActivity reads activity.display), as on a device. */
class ActivityContexts : ExternalResource() {
    override fun before() { System.setProperty("robolectric.createActivityContexts", "true") }

    override fun after() { System.clearProperty("robolectric.createActivityContexts") }
}

/**
 * Starts the program with the backend's inventory config (`/rest/nC/v1`) holding the ad [unit] and
 * the ad event ids it streams ([tracked], its "eTEs"; and the cached remote [config], if given) and waits until the mediation engine has cached it; the process is in the foreground, the engine can
 * take messages and its view is up.
 */
fun Application.startWithAdUnit(backend: LoopbackBackend, unit: String, config: String? = null, tracked: String = ""): MainActivity {
    backend.answer("/rest/nC/v1", """{"nAV":"4.9.1","nAC":{"eTEs":[$tracked],"rFIS":600,"aUs":[$unit]}}""")
    val main = startMainActivity(backend = backend, config = config)
    processInForeground(true)
    main.readyToReceiveMessages()
    main.engineMessenger.onViewReady()
    val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
    idleUntil(60) { engine.persistenceService.getCachedConfig()?.navidadConfig?.serializedConfigAdUnits?.size == 1 }
    return main
}

/**
 * The engine loads its rewarded or interstitial ad through [ads], waits until the unit holds it and
 * shows it; where the ad opens its own screen ([plainScreen]) the user leaves it. Returns what the
 * engine heard of the close.
 */
fun Application.engineShowsItsAd(ads: InventoryBinding, rewarded: Boolean, plainScreen: Boolean = true): List<String> {
    val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
    fun held() = (if (rewarded) graph.rewardedDisplayProvider.get().adDisplayRegistry
        else graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry).next() != null
    if (rewarded) ads.loadRewardedAd() else ads.loadInterstitialAd()
    idleUntil(60) { held() }
    if (rewarded) ads.showRewardedAd() else ads.showInterstitialAd()
    if (plainScreen) {
        idleUntil { shadowOf(this).peekNextStartedActivity() != null }
        openPlainAd().pause().stop().destroy()
    }
    val method = if (rewarded) "_OnRewardedAdClosed" else "_OnInterstitialAdClosed"
    fun closed() = UnityPlayer.sentMessages.filter { it.method == method }
    idleUntil { closed().isNotEmpty() }
    return closed().map { it.message }
}
