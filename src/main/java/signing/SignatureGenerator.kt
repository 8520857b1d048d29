/*
 * Contract for building a signature from a type, uid and timestamp.
 */
package signing

interface SignatureGenerator {
    fun generate(
        signatureType: SignatureType,
        uid: String,
        timestamp: Long,
    ): String
}
