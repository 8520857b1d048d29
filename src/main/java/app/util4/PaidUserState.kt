package app.util4

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object PaidUserState {
    /**
     * Lower-case hex SHA-1 of each signing certificate of the package; empty when it is not
     * installed.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getSignatureHashes(context: Context, packageName: String): List<String> {
        val info = try {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            return emptyList()
        }
        return info.signatures.orEmpty().map { signature ->
            MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
    }
}
