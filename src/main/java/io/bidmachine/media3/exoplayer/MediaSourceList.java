/*
 * Keeps an ordered playlist of holders, each wrapping a child source, and tracks for each one its
 * running offset d, the period ids made for it and the child registration stored for it.
 * Insertions go through a(), which ends by calling b() to rebuild every offset and return a
 * combined timeline from the list and the shuffle order j; removals go through g(), which shifts
 * later offsets itself. When k is set, inserting a holder registers its child through e(), and
 * removing it releases the child through d(), which waits until the holder has no period ids left.
 * f() drops one period and retries that release. Child events pass through a_2, which maps their
 * indices and ids onto the playlist before posting them on handler i.
 */
package io.bidmachine.media3.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.applovin.impl.s8;

import dz.t_2;

import fz.e0_2;
import fz.f0_2;
import fz.g0_2;
import fz.h0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;

import rz.a0_2;
import rz.k0_2;
import rz.q_2;
import rz.r_2;
import rz.s_2;
import rz.u_2;
import rz.v_2;

import yy.y_2;

public final class MediaSourceList {

    /**
     * Passed to each child in e() together with playerId a; may be null.
     */
    @Nullable
    public t_2 l;

    public final gz.h_2 a;

    public final e_2 e;

    /**
     * Shuffle order given to the combined timeline in b(); a() replaces it only when it is given
     * at least one holder.
     */
    public k0_2 j = new k0_2.a_2();

    /**
     * Maps each live period to the holder it came from; f() removes entries, and both a() and f()
     * branch on whether this map is empty.
     */
    public final IdentityHashMap<u_2, c_2> c = new IdentityHashMap<>();

    /**
     * Finds holders by their uid b; a() adds and g() removes in step with list b.
     */
    public final HashMap<Object, c_2> d = new HashMap<>();

    /**
     * Holders in playlist order; each holder's d equals the sum of o() over all holders before it.
     */
    public final ArrayList<c_2> b = new ArrayList<>();

    public final gz.a_2 h;

    public final bz.l_2 i;
    /**
     * Gates child registration in a() and child release in g().
     */
    public boolean k;

    /**
     * Registration made by e() for each holder, removed again by d().
     */
    public final HashMap<c_2, b_2> f;

    /**
     * Holders whose g() call on the child is deferred; c() drains those that have no period ids
     * left.
     */
    public final HashSet<c_2> g;

    public MediaSourceList(e_2 listener, gz.a_2 analyticsCollector, bz.l_2 handler, gz.h_2 playerId) {
        this.a = playerId;
        this.e = listener;
        this.h = analyticsCollector;
        this.i = handler;
        this.f = new HashMap<>();
        this.g = new HashSet<>();
    }

    /**
     * Removes holders in [fromIndex, toIndexExclusive), walking backwards so each removal leaves
     * the indices still to be removed in place. Each removed holder's o() is subtracted from the d
     * of every later holder: with o() values 2, 3, 1 and offsets 0, 2, 5, removing index 1 leaves
     * offsets 0 and 2. The removed holder is flagged e and, when k is set, passed to d(), which
     * releases it only once it has no period ids.
     */
    public final void g(int fromIndex, int toIndexExclusive) {
        for (int index = toIndexExclusive - 1; index >= fromIndex; index--) {
            c_2 holder = this.b.remove(index);
            this.d.remove(holder.b);
            int timelineChange = -holder.a.o.b.o();
            for (int j = index; j < this.b.size(); j++) {
                this.b.get(j).d += timelineChange;
            }
            holder.e = true;
            if (this.k) {
                d(holder);
            }
        }
    }

    /**
     * Inserts holders at index, index+1 and so on, in list order. Each new holder's d is the
     * previous holder's d plus that holder's o(), or 0 at the front, and its e flag and period ids
     * are reset. Example: existing offsets 0 and 2 with o() 2 and 3; inserting one with o() 4 at
     * index 1 gives it d = 2 and moves the old second holder to 6. An empty list leaves the
     * shuffle order unchanged but still returns a rebuilt timeline.
     */
    public final y_2 a(int index, ArrayList<c_2> holders, k0_2 shuffleOrder) {
        if (!holders.isEmpty()) {
            this.j = shuffleOrder;
            for (int insertionIndex = index; insertionIndex < holders.size() + index; insertionIndex++) {
                c_2 holder = holders.get(insertionIndex - index);
                if (insertionIndex > 0) {
                    c_2 previousHolder = this.b.get(insertionIndex - 1);
                    int newIndex = previousHolder.d + previousHolder.a.o.b.o();
                    holder.d = newIndex;
                    holder.e = false;
                    holder.c.clear();
                } else {
                    holder.d = 0;
                    holder.e = false;
                    holder.c.clear();
                }
                // Shift the first window index of every holder after the insertion point.
                int windowOffsetUpdate = holder.a.o.b.o();
                for (int i = insertionIndex; i < this.b.size(); i++) {
                    this.b.get(i).d += windowOffsetUpdate;
                }
                this.b.add(insertionIndex, holder);
                this.d.put(holder.b, holder);
                // When k is set the holder is registered at once; while map c holds no periods,
                // the child's g() call is deferred to set g for c() to make, otherwise it is made
                // right away.
                if (this.k) {
                    e(holder);
                    if (this.c.isEmpty()) {
                        this.g.add(holder);
                    } else {
                        b_2 childSource = this.f.get(holder);
                        if (childSource != null) {
                            childSource.a.g(childSource.b);
                        }
                    }
                }
            }
        }
        return b();
    }

    /**
     * Returns y_2.a for an empty list. Otherwise it rewrites each holder's d as the running sum of
     * o() over earlier holders, so o() values 2, 3, 1 give d values 0, 2, 5, and wraps the list
     * and shuffle order j in a new fz.k0_2.
     */
    public final y_2 b() {
        if (this.b.isEmpty()) {
            return y_2.a;
        }
        int windowCount = 0;
        for (int i = 0; i < this.b.size(); i++) {
            c_2 holder = this.b.get(i);
            holder.d = windowCount;
            windowCount += holder.a.o.b.o();
        }
        return new fz.k0_2(this.b, this.j);
    }

    /**
     * The period must be a key in c and must be an r_2, whose b is removed from the holder's
     * period ids. If other periods remain, c() clears deferred holders that now have none; d()
     * then releases this holder if it has already been removed from the playlist.
     */
    public final void f(u_2 mediaPeriod) {
        c_2 holder = this.c.remove(mediaPeriod);
        holder.a.i(mediaPeriod);
        holder.c.remove(((r_2) mediaPeriod).b);
        if (!this.c.isEmpty()) {
            c();
        }
        d(holder);
    }

    /**
     * Stores caller and listener in f so that d() can undo them, attaches the listener through c
     * and e with a separate handler for each, and finally calls b on the child with caller, l and
     * playerId a.
     */
    public final void e(c_2 holder) {
        rz.a_2 mediaSource = holder.a;
        f0_2 caller = new f0_2(this);
        a_2 listener = new a_2(holder);
        this.f.put(holder, new b_2(mediaSource, caller, listener));
        int ignored = bz.f0_2.a;
        // Events are delivered on the current thread's looper, or the main looper if there is none.
        Looper currentLooper = Looper.myLooper();
        Looper eventLooper = currentLooper == null ? Looper.getMainLooper() : currentLooper;
        mediaSource.c(new Handler(eventLooper, null), listener);
        Looper currentDrmLooper = Looper.myLooper();
        Looper drmLooper = currentDrmLooper == null ? Looper.getMainLooper() : currentDrmLooper;
        mediaSource.e(new Handler(drmLooper, null), listener);
        mediaSource.b(caller, this.l, this.a);
    }

    /**
     * Holders in g that still have period ids stay in the set for a later call; each of the others
     * gets its child g() call with its stored caller and leaves the set.
     */
    public final void c() {
        Iterator<c_2> iterator = this.g.iterator();
        while (iterator.hasNext()) {
            c_2 holder = iterator.next();
            if (holder.c.isEmpty()) {
                b_2 childSource = this.f.get(holder);
                if (childSource != null) {
                    childSource.a.g(childSource.b);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Releases only a holder that is flagged removed and has no period ids, undoing e(). It
     * expects an entry in f, which e() creates, calls j with the caller and d and a with the
     * listener on the child, and drops the holder from the deferred set.
     */
    public final void d(c_2 holder) {
        if (holder.e && holder.c.isEmpty()) {
            b_2 removedChild = this.f.remove(holder);
            v_2 mediaSource = removedChild.a;
            mediaSource.j(removedChild.b);
            a_2 listener = removedChild.c;
            mediaSource.d(listener);
            mediaSource.a(listener);
            this.g.remove(holder);
        }
    }

    /**
     * Playlist entry: a wraps the child source, c lists the period ids made for it, b is a fresh
     * Object whose identity serves as its uid, d is its offset and e marks it removed.
     */
    public static final class c_2 implements e0_2 {
        public final s_2 a;
        public final ArrayList<v_2.b_2> c;
        public final Object b;
        public int d;
        public boolean e;

        public c_2(v_2 mediaSource, boolean useLazyPreparation) {
            this.a = new s_2(mediaSource, useLazyPreparation);
            this.c = new ArrayList<>();
            this.b = new Object();
        }

        @Override
        public final y_2 getTimeline() {
            return this.a.o;
        }

        @Override
        public final Object getUid() {
            return this.b;
        }
    }

    /**
     * What e() stores per holder, so that d() can later undo it on the same child source.
     */
    public static final class b_2 {
        public final v_2 a;
        public final f0_2 b;
        public final a_2 c;

        public b_2(v_2 mediaSource, f0_2 caller, a_2 listener) {
            this.a = mediaSource;
            this.b = caller;
            this.c = listener;
        }
    }

    /**
     * Per-holder listener: each callback maps the child's index and id through a() and posts the
     * event on handler i only when the period belongs to this holder; other events are dropped.
     */
    public final class a_2 implements a0_2, kz.d_2 {
        public final c_2 b;

        public a_2(c_2 holder) {
            this.b = holder;
        }

        @Override
        public final void d(int windowIndex, @Nullable v_2.b_2 mediaPeriodId, q_2 loadEventData, rz.t_2 mediaLoadData, int retryCount) {
            Pair<Integer, v_2.b_2> windowAndMediaPeriodId = a(windowIndex, mediaPeriodId);
            if (windowAndMediaPeriodId != null) {
                MediaSourceList.this.i.post(new h0_2(this, windowAndMediaPeriodId, loadEventData, mediaLoadData, retryCount));
            }
        }

        @Override
        public final void e(int windowIndex, @Nullable v_2.b_2 mediaPeriodId, q_2 loadEventData, rz.t_2 mediaLoadData) {
            Pair<Integer, v_2.b_2> windowAndMediaPeriodId = a(windowIndex, mediaPeriodId);
            if (windowAndMediaPeriodId != null) {
                MediaSourceList.this.i.post(new s8(this, windowAndMediaPeriodId, loadEventData, mediaLoadData, 3));
            }
        }

        @Override
        public final void y(int windowIndex, @Nullable v_2.b_2 mediaPeriodId, q_2 loadEventData, rz.t_2 mediaLoadData) {
            Pair<Integer, v_2.b_2> windowAndMediaPeriodId = a(windowIndex, mediaPeriodId);
            if (windowAndMediaPeriodId != null) {
                MediaSourceList.this.i.post(new com.amazon.aps.shared.util.a_2(this, windowAndMediaPeriodId, loadEventData, mediaLoadData, 2));
            }
        }

        @Override
        public final void c(int windowIndex, @Nullable v_2.b_2 mediaPeriodId, q_2 loadEventInfo, rz.t_2 mediaLoadData, IOException error, boolean wasCanceled) {
            Pair<Integer, v_2.b_2> windowAndMediaPeriodId = a(windowIndex, mediaPeriodId);
            if (windowAndMediaPeriodId != null) {
                MediaSourceList.this.i.post(new g0_2(this, windowAndMediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled));
            }
        }

        @Override
        public final void v(int windowIndex, @Nullable v_2.b_2 mediaPeriodId, rz.t_2 mediaLoadData) {
            Pair<Integer, v_2.b_2> windowAndMediaPeriodId = a(windowIndex, mediaPeriodId);
            if (windowAndMediaPeriodId != null) {
                MediaSourceList.this.i.post(new androidx.fragment.app.i_2(this, 8, windowAndMediaPeriodId, mediaLoadData));
            }
        }

        @Override
        public final void z(int windowIndex, @Nullable v_2.b_2 mediaPeriodId, rz.t_2 mediaLoadData) {
            Pair<Integer, v_2.b_2> windowAndMediaPeriodId = a(windowIndex, mediaPeriodId);
            if (windowAndMediaPeriodId != null) {
                MediaSourceList.this.i.post(new com.applovin.impl.mediation.ads.d_2(this, 3, windowAndMediaPeriodId, mediaLoadData));
            }
        }

        // Maps a child window index and period id to the playlist-wide window index and period id,
        // or returns null if the period does not belong to this holder.
        @Nullable
        public final Pair<Integer, v_2.b_2> a(int windowIndexInChild, @Nullable v_2.b_2 mediaPeriodIdInChild) {
            // A null id passes through as null, with only the index shifted: holder d of 4 and
            // child index 1 give 5. A non-null id is looked up among the holder's period ids by d.
            // On a match, the new id is built from the pair of holder uid b and the child id's a;
            // with no match the method returns null.
            v_2.b_2 mediaPeriodId = null;
            if (mediaPeriodIdInChild != null) {
                int i = 0;
                while (true) {
                    if (i >= this.b.c.size()) {
                        break;
                    } else if (this.b.c.get(i).d != mediaPeriodIdInChild.d) {
                        i++;
                    } else {
                        int ignored = fz.a_2.d;
                        mediaPeriodId = mediaPeriodIdInChild.a(Pair.create(this.b.b, mediaPeriodIdInChild.a));
                        break;
                    }
                }
                if (mediaPeriodId == null) {
                    return null;
                }
            }
            return Pair.create(windowIndexInChild + this.b.d, mediaPeriodId);
        }
    }
}
