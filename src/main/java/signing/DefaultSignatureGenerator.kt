/*
 * Builds a signature by hashing, with Md5Hex.md5Hex, the uid, timestamp and a per-type magic
 * string joined in that order. The magic comes from Custom directly or from the type's string
 * resource.
 */
package signing

import android.content.Context
import hash.Md5Hex

class DefaultSignatureGenerator(internal val context: Context) : SignatureGenerator {
    override fun generate(
        signatureType: SignatureType,
        uid: String,
        timestamp: Long,
    ): String {
        val signatureMagic =
            signatureMagicCache ?: when (signatureType) {
                is SignatureType.Custom -> {
                    signatureType.signatureMagic
                }

                else -> {
                    val resId = signatureType.stringResId
                    // An empty resource string is treated as missing, so it ends in the
                    // IllegalStateException below.
                    context.getString(resId).let { if (it.isNotEmpty()) it else null }
                }
            } ?: throw IllegalStateException("Signature magic is null")

        return Md5Hex.md5Hex("$uid$timestamp$signatureMagic")
    }

    // When not null, used instead of the signature magic of the signature type
    private val signatureMagicCache: String? by lazy<String?> { null }
}
