/*
 * Drives AdUnitResultStore, obtained from its factory, with proxy adapters that answer only an id,
 * a price and their state lists. The store's AdUnitEventBus uses an executor that runs posts
 * inline, so the posted list fills synchronously with each call.
 */
package ads.results

import ads.execution.TaskExecutor
import ads.sorting.ResultQuery
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import java.lang.reflect.Proxy
import javax.inject.Provider
import lifecycle.AdUnitEvent
import lifecycle.AdUnitEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The graph's result store (AdUnitResultStoreFactory) keeps the loaded adapters' results, ranks
 * them best-paying first or by the caller's query, and expires the completed ones once another
 * result is displayed.
 */
class LoadedResultsRankingTest {
    private val posted = ArrayList<AdUnitEvent>()

    // The bus posts to the main thread; here at once.
    private val executor = Proxy.newProxyInstance(TaskExecutor::class.java.classLoader, arrayOf(TaskExecutor::class.java)) { _, method, args ->
        if (method.name == "postToMainThread") (args!![0] as Runnable).run()
        null
    } as TaskExecutor
    private val bus = AdUnitEventBus(executor).apply { register { posted.add(it) } }
    /**
     * The factory takes a Provider for the bus, and its result is cast to AdUnitResultStore to
     * reach the methods under test.
     */
    private val store = AdUnitResultStoreFactory(Provider { bus }).get() as AdUnitResultStore

    /**
     * A proxy adapter with the given id and price; a null price means the adapter has no price.
     * Every other method returns null.
     */
    private fun adapter(name: String, price: Double?): AdAdapter =
        Proxy.newProxyInstance(AdAdapter::class.java.classLoader, arrayOf(AdAdapter::class.java)) { _, method, _ ->
            when (method.name) {
                "getAdUnitId" -> name
                "getPrice" -> price
                // Playable while ready or displayed.
                "getEvents" -> listOf(AdUnitState.READY, AdUnitState.DISPLAYED)
                "getTrackingEvents" -> emptyList<AdUnitState>()
                else -> null
            }
        } as AdAdapter

    @Test
    fun ranksBestPayingFirstOrByTheCallersQuery() {
        // An empty store answers null, not an empty list.
        assertNull(store.getSortedResults(null))
        store.addResult(adapter("a", 1.0))
        store.addResult(adapter("b", 3.0))
        // c has no price, so it sorts after every priced result.
        store.addResult(adapter("c", null))
        store.addResult(adapter("d", 2.0))

        assertEquals(List(4) { AdUnitEvent.AD_UNIT_RESULT_ADDED_TO_STORAGE }, posted)
        // The prices 3.0, 2.0, 1.0 and then null give the order b, d, a, c.
        assertEquals(listOf("b", "d", "a", "c"), store.getSortedResults(null)!!.map { it.adapter.getAdUnitId() })
        // The comparator compares second to first, so ids sort descending and d comes first.
        val byNameDescending = ResultQuery { first, second -> second.adapter.getAdUnitId()!!.compareTo(first.adapter.getAdUnitId()!!) }
        assertEquals("d", store.getFirstResult(byNameDescending).adapter.getAdUnitId())
        // All four added results count as playable.
        assertEquals(4, store.countPlayable())
    }

    @Test
    fun displayingOneResultExpiresTheCompletedOnes() {
        store.addResult(adapter("old", 5.0))
        store.addResult(adapter("new", 1.0))
        // Sorting by price puts old (5.0) before new (1.0), which fixes the destructuring order.
        val (old, new) = store.getSortedResults(null)!!
        old.state = AdUnitState.COMPLETED
        new.state = AdUnitState.DISPLAYED

        // Displaying new turns the completed old result into EXPIRED. Old then drops out of the
        // sorted list and the playable count, but countByState still counts it.
        store.onResultDisplayed(new)

        assertEquals(AdUnitState.EXPIRED, old.state)
        assertEquals(listOf(new), store.getSortedResults(null))
        assertEquals(1, store.countPlayable())
        assertEquals(1, store.countByState(AdUnitState.EXPIRED))
    }
}
