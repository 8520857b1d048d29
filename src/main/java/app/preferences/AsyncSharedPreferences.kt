/*
 * Wraps a SharedPreferences so that reads come from an in-memory copy and edits update that copy
 * at once, while the file commit happens later on a coroutine dispatcher. An AsyncEditor records
 * each put or remove both in the wrapped editor and in its own pending map. Apply or commit folds
 * the pending map into the cache under the cache lock, then launches a job that commits the
 * wrapped editor. Each launched job stays in a shared list until it completes, so awaitAllWrites
 * can wait for outstanding writes up to a timeout.
 */
package app.preferences

import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Once the cache is loaded, reads no longer go to delegate. Change listeners are still registered
 * on delegate, so they are notified when the background commit lands.
 */
class AsyncSharedPreferences(
    name:String,
    private val delegate:SharedPreferences,
    private val singleStorageDispatcher:CoroutineDispatcher
) :
    SharedPreferences {
    /**
     * Filled on first use from a copy of delegate.all. Every read and write of it is guarded by
     * synchronized(cache).
     */
    private val cache:HashMap<String, Any?> by lazy {HashMap<String, Any?>(delegate.all)}
    // Properties
    private val mutex = Mutex()

    /**
     * Wraps one editor from delegate.edit(). Each setter forwards to that editor and also records
     * the same change locally, so the cache can be updated without reading the file.
     */
    inner class AsyncEditor(private val editor:SharedPreferences.Editor) : SharedPreferences.Editor {
        // ConcurrentHashMap rejects null values, so a null string, a null set or a remove is
        // stored as Sentinel.UNSET. A later change to the same key replaces the earlier one.
        private val pendingChanges = ConcurrentHashMap<String, (Any)>()
        private var clearRequested:Boolean = false
        // Neither apply nor commit waits for the file write; commit returns true as soon as the
        // cache is updated.
        override fun apply():Unit = saveChanges()
        override fun clear():SharedPreferences.Editor {
            editor.clear()
            clearRequested = true
            return this}
        override fun commit():Boolean {
            saveChanges()
            return true}
        override fun putBoolean(key:String, value:Boolean):SharedPreferences.Editor {
            editor.putBoolean(key, value)
            pendingChanges.put(key, value)
            return this}
        override fun putFloat(key:String, value:Float):SharedPreferences.Editor {
            editor.putFloat(key, value)
            pendingChanges.put(key, value)
            return this}
        override fun putInt(key:String, value:Int):SharedPreferences.Editor {
            editor.putInt(key, value)
            pendingChanges.put(key, value)
            return this}
        override fun putLong(key:String, value:Long):SharedPreferences.Editor {
            editor.putLong(key, value)
            pendingChanges.put(key, value)
            return this}
        override fun putString(key:String, value:String?):SharedPreferences.Editor {
            editor.putString(key, value)
            pendingChanges.put(key, value ?: Sentinel.UNSET)
            return this}
        override fun putStringSet(key:String, values:Set<String>?):SharedPreferences.Editor {
            editor.putStringSet(key, values)
            pendingChanges.put(key, values ?: Sentinel.UNSET)
            return this}
        override fun remove(key:String):SharedPreferences.Editor {
            editor.remove(key)
            pendingChanges.put(key, Sentinel.UNSET)
            return this}
        private fun saveChanges() {
            synchronized(cache) {
                log("Save changes")
                // The clear reaches the cache before the pending changes, so clear() followed by
                // putInt("a", 1) leaves only a = 1, matching SharedPreferences.
                if (clearRequested) {
                    log("Clear all")
                    cache.clear()
                    clearRequested = false
                }
                run {
                    pendingChanges.forEach {(key, value):Map.Entry<String, Any> -> when {
                        // Any() compares by identity, so only the sentinel object itself removes a
                        // key.
                        value == Sentinel.UNSET ->  {
                            log("Remove $key")
                            cache.remove(key)
                        }
                        else ->  {
                            log("Set $key = $value")
                            cache.put(key, value)
                        }
                    }}
                    // Emptying the map lets the same editor be applied again without replaying
                    // these changes into the cache.
                    pendingChanges.clear()
                }
                // The file write runs on the storage dispatcher; writes are serialized by the mutex
                val job = GlobalScope.launch(singleStorageDispatcher) {
                    mutex.withLock {
                        val start = System.currentTimeMillis()
                        editor.commit()
                        log("Writing to file took ${System.currentTimeMillis() - start} ms")
                    }}
                // The job is added after launch, so it may already be finished. invokeOnCompletion
                // on a completed job runs the handler at once, which removes the job again.
                synchronized(pendingWrites) {pendingWrites.add(job)}
                job.invokeOnCompletion {synchronized(pendingWrites) {pendingWrites.remove(job)}}}}}
    // Functions
    override fun contains(key:String):Boolean {
        // Answers from the cache, so an applied edit shows up before its file write finishes.
        synchronized(cache) {return cache.containsKey(key)}}
    override fun edit():SharedPreferences.Editor {
        return AsyncEditor(delegate.edit())}
    override fun getAll():MutableMap<String, *> {
        // Returns a copy, so callers can't change the cache and don't see later edits.
        synchronized(cache) {return HashMap(cache)}}
    /**
     * Each typed getter casts the value it looks up, and a key stored with a different type throws
     * ClassCastException. Float, int and long go through Number, so an Int stored under a key read
     * with getLong is converted rather than failing.
     */
    override fun getBoolean(key:String, defValue:Boolean):Boolean = lookup(key = key, defValue = defValue) as Boolean
    override fun getFloat(key:String, defValue:Float):Float = (lookup(key = key, defValue = defValue) as Number).toFloat()
    override fun getInt(key:String, defValue:Int):Int = (lookup(key = key, defValue = defValue) as Number).toInt()
    override fun getLong(key:String, defValue:Long):Long = (lookup(key = key, defValue = defValue) as Number).toLong()
    override fun getString(key:String, defValue:String?):String? = lookup(key = key, defValue = defValue) as String?
    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key:String, defValues:Set<String>?):Set<String>? = lookup(key = key, defValue = defValues) as Set<String>?
    override fun registerOnSharedPreferenceChangeListener(listener:SharedPreferences.OnSharedPreferenceChangeListener):Unit = delegate.registerOnSharedPreferenceChangeListener(listener)
    override fun unregisterOnSharedPreferenceChangeListener(listener:SharedPreferences.OnSharedPreferenceChangeListener):Unit = delegate.unregisterOnSharedPreferenceChangeListener(listener)
    private fun lookup(key:String, defValue:Any?): Any? {
        // A key stored with a null value also falls back to defValue, because the elvis operator
        // treats null and absent alike.
        synchronized(cache) {return cache.get(key) ?: defValue}}
    // Debug logging; produces no output
    private fun log(message:String) {}
    // Companion
    companion object {
        /**
         * Upper bound on how long awaitAllWrites waits. Jobs still running after that keep
         * running.
         */
        private val writeTimeout = 4.seconds
        /**
         * Shared by every instance and guarded by synchronizing on the list itself.
         */
        val pendingWrites = ArrayList<Job>()
        // Function
        suspend fun awaitAllWrites() {
            val start = System.currentTimeMillis()
            // A snapshot taken under the lock, so jobs launched after this point are not awaited.
            val jobs = synchronized(pendingWrites) {pendingWrites.toList()}
            // A timeout cancels only the join, not the writes. For example, if one write takes 6
            // s, this returns after about 4 s.
            withTimeoutOrNull(writeTimeout) {jobs.joinAll()}
            val stop = System.currentTimeMillis()
            log("Asynchronous writes took ${stop - start} ms. Timeout was ${writeTimeout}. Awaiting ${jobs.size} jobs.")}
        // Debug logging; produces no output
        private fun log(message:String) {}}}
