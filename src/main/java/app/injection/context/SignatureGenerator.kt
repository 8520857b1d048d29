package app.injection.context

// Generates a signature for a uid and timestamp using the signature magic
// selected by the given `SignatureType`.
interface SignatureGenerator {
    /**
     * type chooses the magic; uid and timestamp go into the signed value.
     */
    fun sign(type: SignatureType, uid: String, timestamp: Long): String
}
