/*
 * Merges new permission names into the stored requested set under the key that
 * LoadRequestedPermissions reads, writing asynchronously through apply. Earlier entries are kept,
 * so the stored set only grows.
 */
package garriza

import kotlinx.coroutines.withContext

class SaveRequestedPermissions(
    private val repository: GarriZaRepository,
    private val permissionsToSave: Set<String>,
) {
    suspend fun save() {
        val editor = repository.preferences.get().edit()

        val alreadySaved = withContext(repository.ioDispatcher) {
            LoadRequestedPermissions(repository).load()
        }

        // A fresh copy is written because SharedPreferences forbids modifying the set returned by
        // getStringSet.
        val newRequestedPermissions = HashSet(alreadySaved)
        newRequestedPermissions.addAll(permissionsToSave)

        editor.putStringSet("GarriZa.permissionsRequested", newRequestedPermissions)
        editor.apply()
    }
}
