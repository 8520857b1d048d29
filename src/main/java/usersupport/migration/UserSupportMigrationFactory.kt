package usersupport.migration

import dagger.internal.Factory

/**
 * The user-support migration's dependency, a factory without inputs (its [InstanceHolder] holds the
 * one instance) that UserSupportMigrationProvider obtains before it moves the pending-message flag
 * to the user-support file. Nothing in the tree says what it provides beyond being obtained there,
 * so it provides nothing more.
 */
class UserSupportMigrationFactory : Factory<Unit> {
    override fun get() = Unit

    object InstanceHolder {
        @JvmField
        val INSTANCE = UserSupportMigrationFactory()
    }
}
