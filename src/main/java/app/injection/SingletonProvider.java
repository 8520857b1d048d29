package app.injection;

import zenvario.FelisZenvaRio;
import iv.c_2;

public final class SingletonProvider implements c_2 {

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
