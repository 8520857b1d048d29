package app.firebase

/**
 * Stores the Firebase app instance id; replacing it returns the previous value so callers can
 * detect a change.
 */
interface FirebaseRepository {
    val appInstanceId: String?
    fun replaceAppInstanceId(newId: String?): String?
}
