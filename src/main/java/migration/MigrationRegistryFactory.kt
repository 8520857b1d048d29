package migration

import dagger.internal.Factory
import obbetor.ActivityResultRouter

/** Builds a new ActivityResultRouter on every get(); it needs no dependencies. */
class MigrationRegistryFactory : Factory<ActivityResultRouter> {

    override fun get(): ActivityResultRouter = ActivityResultRouter()

    object InstanceHolder {
        @JvmField
        val INSTANCE = MigrationRegistryFactory()
    }
}
