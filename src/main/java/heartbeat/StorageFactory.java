package heartbeat;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.d_2;

/** Factory class for Heartbeat Storage */
public final class StorageFactory implements Factory<HeartbeatStorage> {

    public final Provider<SharedPreferences> sharedPreferences;
    public final Provider<d_2> dispatcher;

    public StorageFactory(Provider<SharedPreferences> sharedPreferences, Provider<d_2> dispatcher) {
        this.sharedPreferences = sharedPreferences;
        this.dispatcher = dispatcher;
    }

    /**
     * Shared preferences are wrapped in a lazy handle, so they are fetched on first use and then
     * reused. The dispatcher is resolved right away.
     */
    @Override
    public HeartbeatStorage get() {
        return new HeartbeatStorage(
                DoubleCheck.lazy(sharedPreferences),
                dispatcher.get());
    }

}
