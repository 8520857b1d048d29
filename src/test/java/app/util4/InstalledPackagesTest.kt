/*
 * Installs fake packages in Robolectric's package manager and checks both lookups against a
 * present and an absent package name.
 */
package app.util4

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.Signature
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstalledPackagesTest {
    @Test
    fun signatureHashesAreSha1HexOfEachCertificate() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // One signature whose bytes are those of "abc"; the expected hash below is 40 lowercase
        // hex digits, the form of a SHA-1 digest.
        val info = PackageInfo().apply {
            packageName = "com.example.signed"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("abc".toByteArray()))
        }
        shadowOf(context.packageManager).installPackage(info)

        assertEquals(listOf("a9993e364706816aba3e25717850c26c9cd0d89d"),
            PaidUserState.getSignatureHashes(context, "com.example.signed"))
        // An uninstalled package gives an empty list, not an error.
        assertEquals(emptyList<String>(), PaidUserState.getSignatureHashes(context, "com.example.absent"))
    }

    @Test
    fun onlyInstalledPackagesAreReportedInstalled() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A PackageInfo with only its name set is enough for isPackageInstalled to report true.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.game" })

        assertTrue(PackageUtil.isPackageInstalled(context, "com.example.game"))
        assertFalse(PackageUtil.isPackageInstalled(context, "com.example.absent"))
    }
}
