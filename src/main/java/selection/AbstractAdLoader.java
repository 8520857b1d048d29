/*
 * Shared base for ad loaders. It holds a task executor and a timeout converted from seconds, and
 * takes its name from the config id. filterAdapters() keeps the loading rules that match a request
 * and moves blocking rules to the front. When at least one rule matches, it sends an
 * AdSelectorStoppedEvent through eventSink's analytics service. The constructor does not set
 * eventSink or reporter, so eventSink must be assigned before filterAdapters() meets a matching
 * rule.
 */
package selection;

import com.applovin.impl.SelectionHelper;

import app.event.AdSelectorStoppedEvent;
import ads.execution.TaskExecutor;
import ads.loading.rules.LoadingRule;
import ads.markers.AdMarkerType;
import ads.markers.LoggerProvider;
import ads.results.AdUnitResultStore;
import analytics.EventPayloadBuilder;
import app.ads.overlay.AppServices;
import io.AdRequestContext;
import io.AdRequestInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public abstract class AbstractAdLoader implements AdLoader2 {

    public AdUnitResultStore reporter;

    public TaskExecutor adContext;

    /**
     * The maximum time (in milliseconds) of the ad loading process for this loader instance.
     */
    public final long timeoutMillis;

    public AppServices eventSink;


    public AbstractAdLoader(final TaskExecutor reporter, int waitInterval) {
        this.adContext = reporter;
        // The wait interval is given in seconds, so a waitInterval of 5 becomes 5000 ms.
        this.timeoutMillis = TimeUnit.SECONDS.toMillis(waitInterval);
    }


    @Override
    public String getName() {
        return getConfig().getId();
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public List<LoadingRule> filterAdapters(final AdRequestInfo adRequestInfo,
                                                      final List<LoadingRule> adapters) {

        final List<LoadingRule> rules = new ArrayList<>();

        for (final LoadingRule rule : adapters) {
            if (rule.matches(adRequestInfo)) {
                Logger logger = LoggerProvider.getLogger();
                AdMarkerType.markerFor(adRequestInfo.context.getAdUnits());
                SelectionHelper.d(rule.priority());
                Objects.requireNonNull(logger);

                if (rule.isBlocking()) {
                    // Each blocking rule is inserted at index 0, so blocking matches come first in
                    // reverse order of discovery (blocking A then B gives [B, A, ...]), while
                    // non-blocking matches keep their input order.
                    rules.add(0, rule);
                } else {
                    rules.add(rule);
                }
            }
        }
        if (!rules.isEmpty()) {
            // The event carries the priority text of the first rule in the list, which is the last
            // blocking match found, or else the first non-blocking match.
            String priorities = SelectionHelper.a(rules.get(0).priority());

            AdRequestContext context = adRequestInfo.context;
            AdSelectorStoppedEvent event = new AdSelectorStoppedEvent(
                    context.getAdUnits(),
                    context.getSelectionId(),
                    priorities,
                    getConfig().getId(),
                    EventPayloadBuilder.getInstance());
            eventSink.analyticsService.dispatch(event);
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger());
            // With no match the result is null rather than an empty list, and no event is sent, so
            // callers must check for null.
            return null;
        }
        return rules;
    }


}
