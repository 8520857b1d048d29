package com.ixtenix.felis.core.info

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.core.FelisInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// A sibling app asks this app's provider for the uid row (id 2), as ContentResolverObbeTor asks;
// the provider answers from the environment info of the app graph built at start.
@RunWith(RobolectricTestRunner::class)
class CommonDataSharingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun siblingQueryAnswersTheStoredUid() {
        // The uid an earlier run stored in the app's preferences.
        app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).edit().putString("PreferencesObbeTor.uid", "uid-42").commit()
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        val authority = "com.ixtenix.talkingtomtimerush.o7common.contentprovider"
        Robolectric.setupContentProvider(CommonDataContentProvider::class.java, authority)

        fun rows(path: String) = app.contentResolver.query(Uri.parse("content://$authority/$path"), arrayOf("id", "value"), null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getInt(0) to c.getString(1) else null }.toList()
        }
        assertEquals(listOf(2 to "uid-42"), rows("data/2"))
        assertEquals(listOf(1 to "32.0.0", 2 to "uid-42"), rows("data"))
    }
}
