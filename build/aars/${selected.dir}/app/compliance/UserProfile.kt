package app.compliance

/**
 * Read-only view of the user's gender and age; either may be null.
 */
interface UserProfile {
    val gender: String?
    fun getAge(): Int?
}
