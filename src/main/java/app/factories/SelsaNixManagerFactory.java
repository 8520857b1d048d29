/*
 * Each get() call produces a new SelsaNixManager. Its inputs are two ActivityRef objects, two
 * injected providers and the Config from ConfigProvider's static holder. The ActivityRef values
 * are cast to FragmentActivity and EngineBinding, so a ref holding another type throws
 * ClassCastException.
 */
package app.factories;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.promo.SelsaNixManager;
import com.ixtenix.felis.core.config.Config;

import ads4.AdsApi;

import app.di5.ConfigProvider;

import app.messaging.EngineMessenger;

import app.inject.ActivityRef;

import javax.inject.Provider;

/**
 * Builds SelsaNixManager. Both ActivityRef fields are read when get() runs, not in the
 * constructor, so the objects they hold at that moment are used.
 */
public final class SelsaNixManagerFactory implements Provider {
    public final ActivityRef stateProvider;
    public final Provider<EngineMessenger> dataProvider;
    /**
     * Field names do not match what they carry: engineHolder supplies the EngineBinding, and
     * activityHolder supplies the AdsApi rather than an activity.
     */
    public final ActivityRef engineHolder;
    public final Provider<AdsApi> activityHolder;

    public SelsaNixManagerFactory(ActivityRef stateProvider, Provider<EngineMessenger> dataProvider, ActivityRef engineHolder, Provider<AdsApi> activityHolder) {
        this.stateProvider = stateProvider;
        this.dataProvider = dataProvider;
        this.engineHolder = engineHolder;
        this.activityHolder = activityHolder;
    }

    @Override
    public Object get() {
        return new SelsaNixManager(
                (FragmentActivity) this.stateProvider.instance,
                this.dataProvider.get(),
                (EngineBinding) this.engineHolder.instance,
                (Config) ConfigProvider.Holder.instance.get(),
                this.activityHolder.get());
    }
}
