package app.injection;

import zenvario.FelisZenvaRio;
import dagger.internal.Factory;

public final class SingletonProvider implements Factory {

    @Override
    public Object get() {
        // Reading the static field initializes the module class.
        int moduleId = ZenvaRioModule.moduleId;
        // Returns the shared FelisZenvaRio instance only after the module class has been
        // initialized.
        return FelisZenvaRio.instance;
    }

    public static final class InstanceHolder {
        /**
         * A single shared provider. It holds no state.
         */
        public static final SingletonProvider instance = new SingletonProvider();
    }
}
