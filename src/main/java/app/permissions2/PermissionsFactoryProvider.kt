package app.permissions2

/**
 * This interface provides [PermissionsFactory].
 */
public interface PermissionsFactoryProvider {

    /**
     * Callers obtain requesters only through this factory.
     */
    public fun getFactory(): PermissionsFactory
}
