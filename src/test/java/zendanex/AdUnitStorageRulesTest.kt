/*
 * Tests drive AdUnitStorageImpl with adapters built as JDK proxies and a real AdUnitEventBus. The
 * bus's executor runs main-thread posts inline, so every event it posts is already in posted when
 * an assertion runs. Each adapter proxy answers a fixed set of getters from its arguments and adds
 * its name to released when released. The second constructor argument switches preloading on or
 * off.
 */
package zendanex

import ads.execution.TaskExecutor
import ads.selection.SelectionState
import app.ads.request.AdRequest2
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import java.lang.reflect.Proxy
import lifecycle.AdUnitEvent
import lifecycle.AdUnitEventBus
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The store the selection writes to: zendanex.AdUnitStorageImpl ranks the ready results
 * best-paying first without the expired ones; with preloading on, a new result first expires and
 * releases the batch of the top result; a displayed result expires the completed ones.
 */
class AdUnitStorageRulesTest {
    private val posted = ArrayList<AdUnitEvent>()
    private val released = ArrayList<String>()
    /**
     * postToMainThread runs its Runnable at once on the calling thread; every other call is
     * ignored and answers null.
     */
    private val executor = Proxy.newProxyInstance(TaskExecutor::class.java.classLoader, arrayOf(TaskExecutor::class.java)) { _, method, args ->
        if (method.name == "postToMainThread") (args!![0] as Runnable).run()
        null
    } as TaskExecutor
    private val bus = AdUnitEventBus(executor).apply { register { posted.add(it) } }

    /**
     * Each call builds a new SelectionState from the same arguments, so two calls give two
     * distinct states.
     */
    private fun selection() = SelectionState(1L, AdRequest2(0, null, "t", null, true, null), 0, AdUnits.DEFAULT_INTERSTITIAL,
        null, false, null, null, null, null)

    /**
     * The adapter counts only READY as ready and treats READY and DISPLAYED as states that can
     * expire; any getter not listed answers null.
     */
    private fun result(name: String, provider: String, price: Double?, state: SelectionState?) = AdUnitResult(
        Proxy.newProxyInstance(AdAdapter::class.java.classLoader, arrayOf(AdAdapter::class.java)) { _, method, _ ->
            when (method.name) {
                "getAdUnitId" -> name
                "getProviderId" -> provider
                "getNetworkName" -> provider
                "getPrice" -> price
                "getSelectionState" -> state
                "getReadyStates" -> listOf(AdUnitState.READY)
                "getExpiredStates" -> listOf(AdUnitState.READY, AdUnitState.DISPLAYED)
                "release" -> { released.add(name); Unit }
                else -> null
            }
        } as AdAdapter)

    /**
     * The unit ids in the order getSortedResults(null) returns them, or null if it returns null.
     */
    private fun AdUnitStorageImpl.names() = getSortedResults(null)?.map { (it as AdUnitResult).adapter.getAdUnitId() }

    @Test
    fun ranksReadyResultsBestPayingFirstWithoutTheExpired() {
        val storage = AdUnitStorageImpl(bus, false)
        storage.addResult(result("a", "net", 1.0, null))
        storage.addResult(result("b", "net", 3.0, null))
        storage.addResult(result("c", "net", null, null))
        val expired = result("d", "net", 9.0, null).apply { state = AdUnitState.EXPIRED }
        storage.addResult(expired)

        // Worked order: b at 3.0, then a at 1.0, then c with no price last; d would top the list
        // at 9.0 but is EXPIRED, so it is left out.
        assertEquals(listOf("b", "a", "c"), storage.names())
        assertEquals("b", storage.firstResult(null).adapter.getAdUnitId())
        assertEquals(3, storage.countReady())
        // Every addResult posts one event, the expired d included, which makes four.
        assertEquals(List(4) { AdUnitEvent.AD_UNIT_RESULT_ADDED_TO_STORAGE }, posted)
    }

    @Test
    fun withPreloadingANewResultExpiresTheBatchOfTheTopResult() {
        val storage = AdUnitStorageImpl(bus, true)
        val first = selection()
        storage.addResult(result("a1", "net", 2.0, first))
        storage.addResult(result("a2", "net", 1.0, first))
        // a1 was the top result: its batch (same request time and provider) went.
        assertEquals(listOf("a2"), storage.names())

        // b belongs to a new selection and another provider; adding it expires the batch of a2,
        // which is now the top result.
        storage.addResult(result("b", "other", 0.5, selection()))
        assertEquals(listOf("b"), storage.names())
        // Both a1 and a2 are released, in the order their batches expired.
        assertEquals(listOf("a1", "a2"), released)
        assertEquals(1, storage.countReady())
    }

    @Test
    fun aDisplayedResultExpiresTheCompletedOnes() {
        val storage = AdUnitStorageImpl(bus, false)
        val done = result("done", "net", 5.0, null).apply { state = AdUnitState.COMPLETED }
        val shown = result("shown", "net", 1.0, null).apply { state = AdUnitState.DISPLAYED }
        storage.addResult(done)
        storage.addResult(shown)
        // The add events are dropped so only what onResultChanged posts is checked.
        posted.clear()

        storage.onResultChanged(shown)

        assertEquals(AdUnitState.EXPIRED, done.state)
        // The expired done result drops out of the list, and shown stays in it.
        assertEquals(listOf("shown"), storage.names())
        // No ready result is left, so the storage tells the bus its state changed.
        assertEquals(listOf(AdUnitEvent.AD_UNIT_RESULT_STATE_CHANGED), posted)
    }
}
