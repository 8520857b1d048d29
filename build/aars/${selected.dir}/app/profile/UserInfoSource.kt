package app.profile

/**
 * Abstraction for reading persisted user profile values.
 */
interface UserInfoSource {
    /**
     * Birth year may be absent; gender and country are always non-null.
     */
    val birthyear: Int?
    val gender: String
    val country: String
}
