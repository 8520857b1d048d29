package availability

/** Something that tells whether it is available (ixbenia.AdErrorMapper, the Audience Network adapters' error mapper, always is). */
interface AvailabilityChecker {
    fun isAvailable(): Boolean
}
