/*
 * Function1 that captures a DAO, one analytics event and an event limit. When invoked, it runs the
 * DAO interface's default insertWithOverflow with the DAO as receiver, so the insert can be passed
 * around as a one-argument function.
 */
package app.analytics;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDaoImpl;

import kotlin.jvm.functions.Function1;

public final class InsertEventFunction implements Function1 {
    public final O7AnalyticsEventsDaoImpl dao;
    public final O7AnalyticsEvent event;
    public final int maxEvents;

    public InsertEventFunction(O7AnalyticsEventsDaoImpl db, O7AnalyticsEvent evt, int max) {
        this.dao = db;
        this.event = evt;
        this.maxEvents = max;
    }

    @Override
    public final Object invoke(Object continuation) {
        // The argument must be a kotlin.coroutines.Continuation, otherwise this throws ClassCastException; maxEvents is
        // passed straight through.
        return O7AnalyticsEventsDao.DefaultImpls.insertWithOverflow(dao, event, maxEvents, (kotlin.coroutines.Continuation) continuation);
    }
}
