package com.ixtenix.felis.core.info

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.ServiceLocator
import app.ads.AdvertisingIdInfoManager
import app.ads.DeviceInfo2
import app.ads.EnvironmentInfoImpl
import app.factory.Analytics
import app.lifecycle.LifecycleProvider
import app.provider.UidRetrieverImpl
import dagger.internal.DoubleCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import obbetor.LocalFileObbeTor
import sdk.common.base.core.analytics.event.LogEvent
import obbetor.PreferencesObbeTor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

// J82: a sibling app asks this app's provider for the uid row (id 2), as ContentResolverObbeTor asks.
// app/AppComponent.kt is not in the build yet, so the graph here answers the environment getter only.
@RunWith(RobolectricTestRunner::class)
class CommonDataSharingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun siblingQueryAnswersTheStoredUid() {
        val prefs = app.getSharedPreferences("felis", Context.MODE_PRIVATE)
        prefs.edit().putString("PreferencesObbeTor.uid", "uid-42").apply()
        val analytics = object : Analytics { override fun logEvent(event: LogEvent) {} }
        val uids = UidRetrieverImpl({ arrayOf() }, PreferencesObbeTor({ prefs }, analytics),
            LocalFileObbeTor(app, analytics, Dispatchers.IO), analytics, CoroutineScope(Dispatchers.IO), { Dispatchers.Unconfined })
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        val environment = EnvironmentInfoImpl(object : LifecycleProvider { override val lifecycle = owner.lifecycle }, app, uids,
            AdvertisingIdInfoManager(app, Dispatchers.Unconfined, CoroutineScope(Dispatchers.Unconfined), { null }),
            DoubleCheck.lazy { prefs }, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceInfo2::class.java)) { _, _, _ -> null } as DeviceInfo2,
            Dispatchers.Unconfined)
        ServiceLocator.instance = object : ServiceLocator() {
            override fun getEnvironmentInfo() = environment
            override fun getConfig() = TODO()
            override fun getCommonQueryParams() = TODO()
            override fun getConnectivityObserver() = TODO()
            override fun getEnvironmentInfo2() = environment
            override fun getJsonParser() = TODO()
            override fun getPerformanceTracker() = TODO()
            override fun getSession() = TODO()
            override fun getSharedPreferences() = prefs
            override fun getDataStore() = TODO()
            override fun getPurchaseStore() = TODO()
            override fun getComputeDispatcher() = TODO()
            override fun getIoDispatcher() = TODO()
            override fun getMainDispatcher() = TODO()
            override fun getDefaultDispatcher() = TODO()
            override fun getAppScope() = TODO()
            override fun getIoScope() = TODO()
            override fun getNetworkClient() = TODO()
            override fun getCompliance() = TODO()
        }
        val authority = "com.ixtenix.talkingtomtimerush.o7common.contentprovider"
        Robolectric.setupContentProvider(CommonDataContentProvider::class.java, authority)

        fun rows(path: String) = app.contentResolver.query(Uri.parse("content://$authority/$path"), arrayOf("id", "value"), null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getInt(0) to c.getString(1) else null }.toList()
        }
        assertEquals(listOf(2 to "uid-42"), rows("data/2"))
        assertEquals(listOf(1 to "32.0.0", 2 to "uid-42"), rows("data"))
    }
}
