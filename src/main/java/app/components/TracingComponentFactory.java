/*
 * Wraps a component's original factory so that each create call runs inside an Android trace
 * section named after the component.
 */
package app.components;

import android.os.Trace;

import components.BasePresenter;
import components.ExoPlayerWrapper;
import components.PlayerListenerSet;

public final class TracingComponentFactory implements PlayerListenerSet {
    public final String name;
    public final BasePresenter<?> presenter;

    public TracingComponentFactory(String name, BasePresenter<?> presenter) {
        this.name = name;
        this.presenter = presenter;
    }

    @Override // components.PlayerListenerSet
    public final Object create(ExoPlayerWrapper exoPlayerWrapper) {
        String sectionName = this.name;
        BasePresenter<?> basePresenter = this.presenter;
        // endSection sits in the finally block so begin and end stay balanced on this thread even
        // when the wrapped factory throws.
        try {
            Trace.beginSection(sectionName);
            return basePresenter.factory.create(exoPlayerWrapper);
        } finally {
            Trace.endSection();
        }
    }
}
