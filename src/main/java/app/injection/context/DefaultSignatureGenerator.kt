package app.injection.context

import android.content.Context
import androidx.annotation.StringRes
import app.felis.inventory.SceneSwitchFunction0
import hash.Md5Hex

// Picks the signature magic, preferring the lazily resolved `signatureKey`
// over the one given by the `SignatureType`, and hashes uid, timestamp and
// magic together.
class DefaultSignatureGenerator(private val context: Context) : SignatureGenerator {

    /**
     * Resolved on the first sign call; when non-null it overrides every type's magic.
     */
    private val signatureKey: String? by lazy(SceneSwitchFunction0(this, 4) as () -> String?)

    override fun sign(type: SignatureType, uid: String, timestamp: Long): String {
        // Without a key, the type's magic is used; a null result throws IllegalStateException.
        val key = signatureKey
            ?: when (type) {
                is SignatureType.CustomType -> type.signatureMagic
                else -> getResourceString(type.magicResId)
            }
            ?: error("Signature magic is null")
        // No separator is used: uid "a1" and timestamp 5 join as "a15" before the key.
        return Md5Hex.md5Hex(uid + timestamp + key)
    }

    // Empty resource strings count as missing.
    internal fun getResourceString(@StringRes resId: Int): String? = context.getString(resId).takeIf { it.isNotEmpty() }
}
