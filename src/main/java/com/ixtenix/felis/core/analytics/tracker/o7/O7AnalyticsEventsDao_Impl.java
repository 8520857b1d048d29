/*
 * Provides the data access object for the o7_analytics_events table, on top of a
 * FelisDatabase_Impl. Each mutating method wraps this DAO and its arguments in a callable object
 * and hands it, with the caller's continuation, to a helper call on the database. Each read builds
 * a query, binds any argument, and passes it with a fresh CancellationSignal and a callable that
 * holds this DAO and the query. The constructor stores the database and builds the objects kept in
 * the public fields.
 */
package com.ixtenix.felis.core.analytics.tracker.o7;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase_Impl;

import java.util.List;

import m6.f_2;
import m6.r_2;
import m6.u_2;

import n30.e0_2;

import u30.c_2;

import app.analytics4.ActivityHolder;
import app.analytics4.AdErrorMapper;
import app.analytics4.AdmobIbaConfigurator;
import app.analytics4.CacheState;
import app.analytics4.CachedAdResponse;
import app.analytics4.CachedResponseLogTask;
import app.analytics4.DeleteEventsCallable;
import app.analytics4.EventsBatchContinuation;
import app.analytics4.ImmediateCheckContinuation;
import app.analytics4.MintegralLoader;
import app.analytics4.NewsData;
import app.analytics4.TransactionBlock;
import app.analytics4.TransactionCallable;
import app.analytics4.WebLoader;

public final class O7AnalyticsEventsDao_Impl implements O7AnalyticsEventsDao {
    public final FelisDatabase_Impl database;

    public final CachedAdResponse insertionAdapter;

    public final AdErrorMapper deletionAdapter;


    public O7AnalyticsEventsDao_Impl(@NonNull FelisDatabase_Impl _database) {
        this.database = _database;
        this.insertionAdapter = new CachedAdResponse(_database);

        new ActivityHolder(_database);

        this.deletionAdapter = new AdErrorMapper(_database);

    }


    /**
     * The event and insertOptimizeLimit travel together in one WebLoader, which receives this DAO
     * as well.
     */
    @Override
    public final Object insertEvent(final O7AnalyticsEvent event, final int insertOptimizeLimit,
                                    final s30.b_2<? super e0_2> continuation) {
        WebLoader webLoader
                = new WebLoader(this, event, insertOptimizeLimit);
        return r_2.b(database, webLoader, continuation);
    }

    @Override
    public final Object deleteEvent(final O7AnalyticsEvent event, final _DefaultImpls$DeleteContinuation_ continuation) {
        return f_2.b(this.database, new NewsData(this, event), continuation);
    }

    /**
     * The whole list of sequence numbers goes into a single callable rather than one call per
     * number.
     */
    @Override
    public final Object deleteEvents(final List sequenceNumbers,
                                         final _DefaultImpls$BatchDeleteContinuation continuation) {
        return f_2.b(this.database, new DeleteEventsCallable(this, sequenceNumbers), continuation);
    }

    @Override
    public final Object deleteAllEvents(final _DefaultImpls$DeleteContinuation_ continuation) {
        return f_2.b(this.database, new AdmobIbaConfigurator(this), continuation);
    }

    @Override
    public final Object updateEvent(final TransactionBlock block, final s30.b_2 continuation) {
        return r_2.b(this.database, new TransactionCallable(this, block), continuation);
    }

    @Override
    public final Object getEvents(final int limit, final EventsBatchContinuation continuation) {
        // The single ? is the row limit. Rows come back in ascending seqNum order, so a limit of
        // 50 yields at most the 50 lowest sequence numbers.
        final u_2 acquire = u_2.a(1, "SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (?)");
        acquire.y(1, limit);
        // Each read gets its own new CancellationSignal, so cancelling one query does not touch
        // another.
        return f_2.a(this.database, new CancellationSignal(), new MintegralLoader(this, acquire), continuation);
    }

    @Override
    public final Object hasImmediateEvents(final ImmediateCheckContinuation continuation) {
        // EXISTS yields 1 once any row has immediate equal to 1, and 0 otherwise, so no rows are
        // counted. The query has no placeholders.
        final u_2 acquire = u_2.a(0, "SELECT EXISTS (SELECT * FROM o7_analytics_events WHERE `immediate` == 1 LIMIT 1)");
        return f_2.a(this.database, new CancellationSignal(), new CachedResponseLogTask(this, acquire), continuation);
    }

    @Override
    public final Object countEvents(final c_2 continuation) {
        // Counts every row with no filter; an empty table gives 0.
        final u_2 acquire = u_2.a(0, "SELECT COUNT(*) FROM o7_analytics_events");
        return f_2.a(this.database, new CancellationSignal(), new CacheState(this, acquire), continuation);
    }
}
