/*
 * Injection provider that assembles a DefaultAdSelectorFactory from a selector registry, a config
 * repository and a selection strategy, each pulled from its own provider.
 */
package ads.selection;

import ads.config.AdConfigRepository;
import ads.config.AdSelectorRegistry;
import ads.config.AdSelectorRegistryProvider;
import ads.config.SelectionStrategy;
import ads.config.SelectionStrategyProvider;
import app.activity.injection.Provider2;
import inject.Provider;

public final class SelectorProviderFactory implements Provider2 {

    public final AdSelectorRegistryProvider selectorsProvider;
    public final Provider<AdConfigRepository> configProvider;
    public final SelectionStrategyProvider strategyProvider;

    public SelectorProviderFactory(AdSelectorRegistryProvider selectorsProvider, Provider configProvider, SelectionStrategyProvider strategyProvider) {
        this.selectorsProvider = selectorsProvider;
        this.configProvider = configProvider;
        this.strategyProvider = strategyProvider;
    }

    @Override
    public Object get() {
        AdSelectorRegistry selectors = (AdSelectorRegistry) selectorsProvider.get();
        AdConfigRepository config = configProvider.get();
        SelectionStrategy strategy = (SelectionStrategy) strategyProvider.get();
        return new DefaultAdSelectorFactory(selectors, config, strategy);
    }
}
