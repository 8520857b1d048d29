/*
 * Fetches product details for a list of in-app products and publishes the first successful list
 * through one shared deferred that every execute caller awaits. Each load clears stored purchases
 * for the products, loads their details and reports timing to analytics. On success it detaches
 * the network listener and calls applicationState.lifecycle.c. After a failed first load, the task
 * is passed to applicationState.lifecycle.a, and later loads come from K0 or retry.
 */
package billing.purchase

import android.os.SystemClock
import billing3.ProductRepository
import billing3.PurchaseRepository
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import engine.Analytics
import app.events2.LoadProductsFinishedEvent
import app.events2.LoadProductsStartEvent
import app.init.LoggerHolder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.lifecycle.LifecycleProvider
import o1.c_2
import o1.m_2
import pf.ProductDetailsInfo
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads product details once and suspends callers until a load succeeds. After a failure, later
 * loads come from retry or from K0 calls.
 */
class LoadProductsTask(
    private val scope: CoroutineScope,
    private val purchaseRepository: PurchaseRepository,
    private val productRepository: ProductRepository,
    private val connectivityObserver: ConnectivityObserver,
    private val applicationState: LifecycleProvider,
    private val analytics: Analytics
) : c_2, ConnectivityObserver.OnNetworkAvailableListener {

    /**
     * Guards load: a call made while another load runs returns at once, without error, so fetches
     * never overlap.
     */
    private val loading = AtomicBoolean(false)
    /**
     * Completed only once, so a later execute with other products still returns this first list.
     */
    private val result: CompletableDeferred<List<ProductDetailsInfo>> = CompletableDeferred()

    private lateinit var products: List<InAppProduct>
    /**
     * True until the first execute finishes its load or the first K0 call, whichever happens
     * first.
     */
    private var initialLoad = true

    suspend fun execute(products: List<InAppProduct>): List<ProductDetailsInfo> {
        this.products = products

        val loadResult = runCatching {
            load()
        }
        initialLoad = false

        // A load skipped by the busy flag counts as success here, so the task is not passed to the
        // lifecycle in that case.
        if (loadResult.isFailure && !result.isCancelled) {
            applicationState.lifecycle.a(this)
        }

        return result.await()
    }

    override fun P(owner: m_2) {
        connectivityObserver.removeOnNetworkAvailableListener(this)
    }

    override fun K0(owner: m_2) {
        connectivityObserver.addOnNetworkAvailableListener(this)

        // K0 is skipped while the initial load started by execute is still pending.
        if (!initialLoad) {
            scope.launch {
                runCatching {
                    load()
                }
            }
        }

        initialLoad = false
    }

    override fun retry() {
        scope.launch {
            runCatching {
                load()
            }
        }
    }

    private suspend fun load() {
        if (!loading.compareAndSet(false, true)) {
            return
        }

        // The product list is described for the logger, but nothing is written.
        LoggerHolder.getLogger()
        products.map { "${it.id}/${it.type}" }.toString()

        analytics.track(LoadProductsStartEvent())
        // Elapsed time since boot, so the reported duration is immune to clock changes: for
        // example, a start of 1000 ms and an end of 1450 ms reports 450.
        val start = SystemClock.elapsedRealtime()
        try {
            purchaseRepository.removePurchases(products)
            val productDetails = productRepository.loadProductDetails(products)
            analytics.track(LoadProductsFinishedEvent(SystemClock.elapsedRealtime() - start, true, null))

            LoggerHolder.getLogger()
            productDetails.map { it.id }.toString()

            connectivityObserver.removeOnNetworkAvailableListener(this)
            applicationState.lifecycle.c(this)
            result.complete(productDetails)
        } catch (error: Throwable) {
            LoggerHolder.getLogger()

            analytics.track(LoadProductsFinishedEvent(SystemClock.elapsedRealtime() - start, false, error.message))
            // Rethrown so that execute sees the failure, while retry and K0 discard it through
            // runCatching.
            throw error
        } finally {
            loading.set(false)
        }
    }
}
