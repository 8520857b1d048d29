/*
 * Reads the persisted set of requested permission names, returning an empty set when none is
 * stored.
 */
package garriza

class LoadRequestedPermissions(private val repository: GarriZaRepository) {
    fun load(): Set<String> =
        repository.preferences.get().getStringSet("GarriZa.permissionsRequested", null)
            ?: setOf()
}
