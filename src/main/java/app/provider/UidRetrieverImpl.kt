/*
 * Resolves a UID once at startup and serves it from a memory cache backed by preferences. The
 * first created activity that is not a LocalUidFileProviderActivity triggers retrieval, which
 * saves the result and releases coroutines suspended in awaitUid. overrideUid replaces the value
 * under the same mutex, then logs an analytics event and calls listeners on the main dispatcher.
 * The lock object guards both the cache and the waiter list.
 */
package app.provider

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.factory.Analytics
import app.util4.addSynchronized
import com.ixtenix.felis.core.info.uid.share.LocalUidFileProviderActivity
import app.uid.UidChangedEvent
import javax.inject.Provider as Provider2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import obbetor.LocalFileObbeTor
import obbetor.PreferencesObbeTor
import obbetor.ObbeTor
import obbetor.saveUid

class UidRetrieverImpl(
    private val retrieveChain: Provider2<Array<ObbeTor>>,
    private val prefsProvider: PreferencesObbeTor,
    private val localFileProvider: LocalFileObbeTor,
    private val analytics: Analytics,
    private val scope: CoroutineScope,
    private val mainDispatcher: Provider2<CoroutineDispatcher>
) : UidRetriever {
    /**
     * Null means not yet loaded; getUid fills it from preferences on demand, so null here does not
     * mean no UID is stored.
     */
    private var cachedUid: String? = null
    /**
     * Deferreds handed out by awaitUid; notifyWaiters completes and clears all of them at once.
     */
    private val pendingWaiters = mutableListOf<CompletableDeferred<String>>()
    private val listeners = mutableListOf<UidRetriever.UidListener>()
    private val lock = Any()
    /**
     * Serializes writes from overrideUid and the startup retrieval so neither overwrites the other
     * after its own re-check.
     */
    private val saveMutex = Mutex()

    override suspend fun awaitUid(): String {
        // Fast path that returns without registering a waiter.
        getUid()?.let { return it }
        val deferred = synchronized(lock) {
            // Re-checked under the lock so that a UID stored between the first check and the lock
            // is returned directly, instead of adding a waiter after notifyWaiters has already
            // run.
            getUid()?.let { return it }
            CompletableDeferred<String>().also {
                pendingWaiters.add(it)
            }
        }
        return deferred.await()
    }

    override suspend fun overrideUid(uid: String?) {
        val oldUid = saveMutex.withLock {
            val oldUid = getUid()

            // Same value, including both being null, returns before saving, logging or notifying.
            if (uid == oldUid) return

            saveUid(uid)

            synchronized(lock) {
                cachedUid = uid
            }
            oldUid
        }

        // A null override clears the UID but leaves waiters suspended until a non-null value
        // arrives.
        uid?.let { notifyWaiters(it) }

        // Null values are logged as empty strings.
        analytics.logEvent(UidChangedEvent(uid.orEmpty(), oldUid.orEmpty()))
        withContext(mainDispatcher.get()) {
            // Callbacks iterate over a snapshot, so the list can change while they run.
            synchronized(listeners) {
                ArrayList(listeners)
            }.forEach {
                it.onUidChanged(uid)
            }
        }
    }

    override fun registerActivityCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityListener(application))
    }

    override fun addListener(listener: UidRetriever.UidListener) {
        listeners.addSynchronized(listener)
    }

    /**
     * Preferences are read only while the cache is null, so a missing UID is looked up again on
     * every call.
     */
    override fun getUid(): String? =
        synchronized(lock) {
            if (cachedUid == null) {
                cachedUid = prefsProvider.getUid()
            }

            cachedUid
        }

    /**
     * The local file wins and is copied into preferences; otherwise the chain is tried in order
     * and the first non-empty value is returned. With no value at all it throws
     * IllegalStateException.
     */
    private suspend fun retrieveUid(): String {

        localFileProvider.provideUid()?.let { uid ->
            prefsProvider.saveUid(uid)

            return uid
        }
        // The first provider returning a non-empty UID wins
        retrieveChain.get().forEach {
            val uid = it.provideUid()

            if (!uid.isNullOrEmpty()) {
                return uid
            }
        }

        error("UID must be returned from one of the providers")

    }

    /**
     * Preferences receive null too, but the local file is written only for a non-null UID, on the
     * file provider's own dispatcher.
     */
    private suspend fun saveUid(uid: String?) {
        // Persist to preferences, then to the local file
        prefsProvider.saveUid(uid)
        localFileProvider.run {
            withContext(dispatcher) {
                uid?.let { saveUid(it) }
            }
        }
    }

    /**
     * Waiters are taken and cleared under the lock but completed outside it.
     */
    private fun notifyWaiters(uid: String) {
        val waiters: List<CompletableDeferred<String>> =
            synchronized(lock) {
                val copy = pendingWaiters.toList()
                pendingWaiters.clear()
                copy
            }
        waiters.forEach { it.complete(uid) }
    }

    /**
     * Registered per call to registerActivityCallbacks; it removes itself after the first
     * qualifying activity creation.
     */
    inner class ActivityListener(
        private val application: Application
    ) : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(
            activity: Activity,
            savedInstanceState: Bundle?
        ) {
            // Returns before unregistering, so this activity type keeps the callback registered
            // for the next activity.
            if (activity is LocalUidFileProviderActivity) return

            scope.launch {
                // Retrieval runs outside the mutex; the second check inside it drops the result if
                // overrideUid stored a UID in the meantime.
                if (getUid() == null) {
                    val uid = retrieveUid()
                    saveMutex.withLock {
                        if (getUid() == null) {
                            saveUid(uid)
                            synchronized(lock) {
                                cachedUid = uid
                            }
                            notifyWaiters(uid)
                        }
                    }
                }
            }

            // Unregisters right after launching, without waiting for retrieval to finish.
            application.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

    }

}
