/*
 * Dagger factory that creates a HeartbeatRepository on each get call. The coroutine dispatcher is
 * resolved at once. SharedPreferences is wrapped in DoubleCheck.lazy, so the preferences are
 * obtained only when the repository first calls get on the Lazy, and are reused after that.
 */
package heartbeat;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/** Factory class for Heartbeat Storage */
public final class StorageFactory implements Factory<HeartbeatRepository> {

    public final Provider<SharedPreferences> sharedPreferences;
    public final Provider<CoroutineDispatcher> dispatcher;

    public StorageFactory(Provider<SharedPreferences> sharedPreferences, Provider<CoroutineDispatcher> dispatcher) {
        this.sharedPreferences = sharedPreferences;
        this.dispatcher = dispatcher;
    }

    @Override
    public HeartbeatRepository get() {
        return new HeartbeatRepository(
                dispatcher.get(),
                DoubleCheck.lazy(sharedPreferences));
    }

}
