package app.init.callbacks

import ads.error.mapping.FyberState
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener.FyberInitStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Fyber: the SDK's initialization result reaches the adapter's callback only on success, which
 * alone marks Fyber initialized; a Tasks success hands its result to the same callback.
 */
class InitCallbackTest {

    @After
    fun reset() {
        FyberState.initialized = false
    }

    @Test
    fun onlyASuccessfulFyberStartMarksItInitializedAndAnswersTheCallback() {
        val results = mutableListOf<Any?>()
        val callback = InitCallback { results += it }

        callback.onFyberMarketplaceInitialized(FyberInitStatus.FAILED_NO_KITS_DETECTED)
        assertFalse(FyberState.initialized)
        assertEquals(emptyList<Any?>(), results)

        callback.onFyberMarketplaceInitialized(FyberInitStatus.SUCCESSFULLY)
        assertTrue(FyberState.initialized)
        assertEquals(listOf<Any?>(true), results)

        callback.onSuccess("token")
        assertEquals(listOf<Any?>(true, "token"), results)
    }
}
