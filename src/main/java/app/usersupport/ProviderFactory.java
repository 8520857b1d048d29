/*
 * Dagger factory whose single shared instance lives in InstanceHolder; each get() call builds a
 * fresh UserSupportController.
 */
package app.usersupport;

public final class ProviderFactory implements dagger.internal.Factory {

    public static final class InstanceHolder {
        public static final ProviderFactory INSTANCE = new ProviderFactory();
    }

    @Override
    public Object get() {
        return new UserSupportController();
    }
}
