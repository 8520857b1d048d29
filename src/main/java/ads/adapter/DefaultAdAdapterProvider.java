/*
 * Builds ad adapters from configuration by matching each adapter entry to a factory, and records
 * which ad units had entries that could not be built. Both creation methods walk a list of adapter
 * configs and resolve the adapter type from its type string. Each entry gets a factory through
 * findFactory, which is called with the unit id, scheduler, config, placement and a fresh context
 * carrying the property change support. An entry fails when no factory is found, or when its
 * factory returns null while the entry names a factoryId. The unit name is then added to
 * failedPlacements. All fields must be set before any creation call, as
 * DefaultAdAdapterProviderFactory does.
 */
package ads.adapter;

import android.app.Activity;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import app.fill.TaskScheduler;
import ui.Logger2;
import ads.factories.AdapterFactory;
import ads.factories.AdapterContext;
import ads.stats.AdStatsManager;
import adapter2.AdAdapterFactories;
import ads.request.AdRequest;

public final class DefaultAdAdapterProvider implements AdAdapterProvider {

    /**
     * Searched first, in iteration order; the first factory whose isMatchingFactory accepts the
     * entry wins.
     */
    public Set<AdapterFactory> adapterFactories;
    public AdapterFactory primaryFactory;
    public AdapterFactory fallbackFactory;
    public AdapterFactory defaultFactory;
    /**
     * Names of ad units with at least one failed entry, kept for the provider's lifetime. Each
     * name is added at most once because of the contains check before adding.
     */
    public ArrayList failedPlacements;

    @Override
    public final ArrayList createAdapters(NavidAdConfig.AdAdapterGroup group, NavidAdConfig.AdUnit navidAdConfigParsed,
            NavidAdConfig.Placement placement, TaskScheduler taskScheduler,
            PropertyChangeSupport propertyChangeSupport) {
        ArrayList adapters = new ArrayList();
        // Names of entries that could not be built; only whether the list is empty is read
        // afterwards.
        ArrayList failedAdapterNames = new ArrayList(5);
        for (NavidAdConfig.AdAdapterConfig adapterConfig : (ArrayList<NavidAdConfig.AdAdapterConfig>) group.adapters) {
            AdAdapterFactories navidAdapterType = AdAdapterFactories.forType(adapterConfig.type);
            // A new context per entry, so no two adapters share a context object.
            AdapterContext adapterContext = new AdapterContext();
            adapterContext.changeSupport = propertyChangeSupport;

            AdapterFactory factory = findFactory(adapterConfig, navidAdapterType);
            if (factory == null) {
                failedAdapterNames.add(adapterConfig.name);
            } else {

                AdAdapter created = factory.createAdapter(navidAdConfigParsed.id, taskScheduler,
                        adapterConfig, placement, adapterContext);

                // A null result counts as a failure only when the entry names a factoryId. For
                // example, an entry with factoryId null whose factory returns null is skipped
                // without being recorded.
                if (created != null) {
                    adapters.add(created);

                } else if (adapterConfig.factoryId != null) {
                    failedAdapterNames.add(adapterConfig.name);
                }
            }
        }
        // The first call with a failure for a unit records its name; later failing calls for the
        // same unit add nothing. The returned list holds only the adapters actually created and
        // may be empty.
        if (!this.failedPlacements.contains(navidAdConfigParsed.name) && !failedAdapterNames.isEmpty()) {
            this.failedPlacements.add(navidAdConfigParsed.name);
            Logger2 logger = AdStatsManager.COMMON.logger;
        }
        return adapters;
    }

    /**
     * Same loop as createAdapters, but the placement is found through the request's placementId in
     * the unit's placement map. A null unit or an unknown placement id returns an empty list
     * before any factory is consulted, and nothing is recorded as failed.
     */
    @Override
    public final ArrayList createAdaptersForPlacement(NavidAdConfig.AdUnit adUnit,
            AdRequest adRequest, TaskScheduler taskScheduler,
            PropertyChangeSupport propertyChangeSupport, Activity activity) {
        ArrayList adapters = new ArrayList();
        if (adUnit == null) {
            return adapters;
        }
        NavidAdConfig.Placement placement = (NavidAdConfig.Placement) adUnit.placements.get(adRequest.placementId);
        if (placement == null) {
            return adapters;
        }
        ArrayList failedAdapterNames = new ArrayList(5);
        for (NavidAdConfig.AdAdapterConfig adapterConfig : (ArrayList<NavidAdConfig.AdAdapterConfig>) placement.adapters) {
            AdAdapterFactories navidAdapterType = AdAdapterFactories.forType(adapterConfig.type);
            AdapterContext adapterContext = new AdapterContext();
            adapterContext.changeSupport = propertyChangeSupport;
            new WeakReference<>(activity);

            AdapterFactory factory = findFactory(adapterConfig, navidAdapterType);
            if (factory == null) {
                failedAdapterNames.add(adapterConfig.name);
            } else {

                AdAdapter created = factory.createAdapter(adUnit.id, taskScheduler,
                        adapterConfig, placement, adapterContext);

                if (created != null) {
                    adapters.add(created);
                } else if (adapterConfig.factoryId != null) {
                    failedAdapterNames.add(adapterConfig.name);
                }
            }
        }
        if (!this.failedPlacements.contains(adUnit.name) && !failedAdapterNames.isEmpty()) {
            this.failedPlacements.add(adUnit.name);
            Logger2 logger = AdStatsManager.COMMON.logger;
        }
        adapters.toString();
        return adapters;
    }

    /**
     * Resolution order is every factory in adapterFactories, then fallbackFactory, then
     * defaultFactory. Each is taken only if it is non-null and matches the entry's factoryId and
     * resolved type. Callers treat a null result as a failure, and null comes back only when
     * primaryFactory is null.
     */
    public final AdapterFactory findFactory(NavidAdConfig.AdAdapterConfig adapterConfig,
            AdAdapterFactories factories) {
        Iterator<AdapterFactory> it = this.adapterFactories.iterator();
        String factoryId = adapterConfig.factoryId;
        while (it.hasNext()) {
            AdapterFactory next = it.next();
            if (next.isMatchingFactory(factoryId, factories)) {
                return next;
            }
        }
        AdapterFactory factory = this.fallbackFactory;
        if (factory != null && factory.isMatchingFactory(factoryId, factories)) {
            return this.fallbackFactory;
        }
        AdapterFactory factory2 = this.defaultFactory;
        if (factory2 != null && factory2.isMatchingFactory(factoryId, factories)) {
            return this.defaultFactory;
        }
        AdapterFactory factory3 = this.defaultFactory;
        if (factory3 != null && factory3.isMatchingFactory(factoryId, factories)) {
            return this.defaultFactory;
        }
        // Last resort, returned without a match check, so it is used even for entries it would not
        // match.
        return this.primaryFactory;
    }
}
