/*
 * Factory with no dependencies whose get() returns a new PaidUserMigration on every call.
 * InstanceHolder keeps one shared factory instance, created when the holder class is first used.
 */
package billing.purchase;

public final class EmptyProviderFactory implements dagger.internal.Factory {

    public static final class InstanceHolder {
        public static final EmptyProviderFactory INSTANCE = new EmptyProviderFactory();
    }

    @Override
    public Object get() {
        return new PaidUserMigration();
    }
}
