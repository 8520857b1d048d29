/*
 * Rewrites a registrar's component list so that every named component is created inside an Android
 * trace section; all other component properties are copied unchanged.
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;

import components.AdCompleteEvent2;
import components.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class TracingComponentRegistrar implements AdCompleteEvent2 {
    @Override // components.AdCompleteEvent2
    public List<BasePresenter<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        ArrayList components = new ArrayList<>();
        // Order is preserved. Components with a null name pass through untouched, and an empty
        // registrar yields an empty list.
        for (BasePresenter<?> basePresenter : componentRegistrar.getComponents()) {
            String name = basePresenter.name;
            if (name != null) {
                // The wrapper keeps the original presenter, so its create calls the original
                // factory rather than the copy built next.
                TracingComponentFactory tracingFactory = new TracingComponentFactory(name, basePresenter);
                basePresenter = new BasePresenter<>(name, basePresenter.providedInterfaces, basePresenter.dependencies,
                        basePresenter.instantiation, basePresenter.type, tracingFactory, basePresenter.publishedEvents);
            }
            components.add(basePresenter);
        }
        return components;
    }
}
