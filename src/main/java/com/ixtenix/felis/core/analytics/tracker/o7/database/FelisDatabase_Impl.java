/*
 * Sets up the database class for the o7_analytics_events table. e builds a helper object from the
 * configuration and an anonymous delegate whose methods create, drop and check that single table.
 * Those delegate methods also forward lifecycle steps to the entries of list g. The helper, with a
 * builder filled from the configuration, is passed to the configuration's factory. d builds an
 * object naming only o7_analytics_events. analyticsEventsDao lazily makes one shared
 * O7AnalyticsEventsDao_Impl. i, f and h return fresh maps, lists and sets.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m6.g_2;
import m6.m_2;
import m6.p_2;
import m6.t_2;

public final class FelisDatabase_Impl extends FelisDatabase {
    /**
     * Volatile so that a DAO created under the lock in analyticsEventsDao() is seen fully built by
     * threads that read it without the lock.
     */
    public volatile O7AnalyticsEventsDao_Impl analyticsDao;



    @Override
    @NonNull

    public final q6.c_2 e(@NonNull g_2 configuration) {
        // The first string after the delegate is the same hash that a inserts into
        // room_master_table, so a schema change means editing both together.
        final t_2 callback = new t_2(configuration, new t_2.b_2(2) {
            // Creates the schema and stores the identity hash in the master table.
            @Override
            public final void a(@NonNull r6.c_2 supportSQLiteDatabase) {
                // gid, eid, appVersion, sid, wifi, rtzo and immediate are NOT NULL besides the
                // seqNum key, and f checks exactly these flags. immediate is the column the DAO's
                // EXISTS query tests for 1.
                supportSQLiteDatabase.V("CREATE TABLE IF NOT EXISTS `o7_analytics_events` (`seqNum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gid` TEXT NOT NULL, `eid` TEXT NOT NULL, `rts` INTEGER, `p1` TEXT, `p2` TEXT, `p3` INTEGER, `p4` INTEGER, `p5` TEXT, `data` TEXT, `reportingId` TEXT, `res` INTEGER, `appVersion` TEXT NOT NULL, `sid` INTEGER NOT NULL, `usid` INTEGER, `wifi` INTEGER NOT NULL, `rtzo` INTEGER NOT NULL, `oDE` INTEGER, `immediate` INTEGER NOT NULL)");
                supportSQLiteDatabase.V("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash. No index is created, which is why f expects
                // empty sets.
                supportSQLiteDatabase.V("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f035bbac3f3ab6f0a6ba25f56b70172b')");
            }

            @Override
            public final void b(@NonNull r6.c_2 supportSQLiteDatabase) {
                // Only the events table is dropped; room_master_table is left in place.
                supportSQLiteDatabase.V("DROP TABLE IF EXISTS `o7_analytics_events`");
                final ArrayList<p_2.b_2> list = FelisDatabase_Impl.this.g;
                // g may be null, so this and the other hooks check it before looping over its
                // entries.
                if (list != null) {
                    for (final p_2.b_2 o7AnalyticsEventsDaoImpl : list) {

                        o7AnalyticsEventsDaoImpl.getClass();
                    }
                }
            }

            @Override
            public final void c(@NonNull r6.c_2 supportSQLiteDatabase) {
                final ArrayList<p_2.b_2> list = FelisDatabase_Impl.this.g;
                if (list != null) {
                    for (final p_2.b_2 o7AnalyticsEventsDaoImpl : list) {

                        o7AnalyticsEventsDaoImpl.a(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void d(@NonNull r6.c_2 supportSQLiteDatabase) {
                // d stores the handle in field a and passes it to k before any entry of g receives
                // it through b.
                FelisDatabase_Impl.this.a = supportSQLiteDatabase;
                FelisDatabase_Impl.this.k(supportSQLiteDatabase);
                final ArrayList<p_2.b_2> list = FelisDatabase_Impl.this.g;
                if (list != null) {
                    for (final p_2.b_2 o7AnalyticsEventsDaoImpl : list) {

                        o7AnalyticsEventsDaoImpl.b(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void e(@NonNull r6.c_2 supportSQLiteDatabase) {
                o6.b_2.a(supportSQLiteDatabase);
            }

            // Compares the expected table layout with the one found in the database.
            @Override
            @NonNull
            public final t_2.c_2 f(@NonNull r6.c_2 supportSQLiteDatabase) {
                final HashMap<String, o6.d_2.a_2> hashMap = new HashMap<>(19);
                // Each entry gives a first number, the name, the declared type and a boolean
                // matching NOT NULL in a. Only seqNum has 1 as its first number, matching its
                // PRIMARY KEY.
                hashMap.put("seqNum", new o6.d_2.a_2(1, "seqNum", "INTEGER", null, true, 1));
                hashMap.put("gid", new o6.d_2.a_2(0, "gid", "TEXT", null, true, 1));
                hashMap.put("eid", new o6.d_2.a_2(0, "eid", "TEXT", null, true, 1));
                hashMap.put("rts", new o6.d_2.a_2(0, "rts", "INTEGER", null, false, 1));
                hashMap.put("p1", new o6.d_2.a_2(0, "p1", "TEXT", null, false, 1));
                hashMap.put("p2", new o6.d_2.a_2(0, "p2", "TEXT", null, false, 1));
                hashMap.put("p3", new o6.d_2.a_2(0, "p3", "INTEGER", null, false, 1));
                hashMap.put("p4", new o6.d_2.a_2(0, "p4", "INTEGER", null, false, 1));
                hashMap.put("p5", new o6.d_2.a_2(0, "p5", "TEXT", null, false, 1));
                hashMap.put("data", new o6.d_2.a_2(0, "data", "TEXT", null, false, 1));
                hashMap.put("reportingId", new o6.d_2.a_2(0, "reportingId", "TEXT", null, false, 1));
                hashMap.put("res", new o6.d_2.a_2(0, "res", "INTEGER", null, false, 1));
                hashMap.put("appVersion", new o6.d_2.a_2(0, "appVersion", "TEXT", null, true, 1));
                hashMap.put("sid", new o6.d_2.a_2(0, "sid", "INTEGER", null, true, 1));
                hashMap.put("usid", new o6.d_2.a_2(0, "usid", "INTEGER", null, false, 1));
                hashMap.put("wifi", new o6.d_2.a_2(0, "wifi", "INTEGER", null, true, 1));
                hashMap.put("rtzo", new o6.d_2.a_2(0, "rtzo", "INTEGER", null, true, 1));
                hashMap.put("oDE", new o6.d_2.a_2(0, "oDE", "INTEGER", null, false, 1));
                hashMap.put("immediate", new o6.d_2.a_2(0, "immediate", "INTEGER", null, true, 1));
                // Both sets stay empty, in line with a declaring only columns and a primary key
                // for this table.
                final HashSet<o6.d_2.c_2> hashSet = new HashSet<>(0);
                final HashSet<o6.d_2.e_2> hashSet2 = new HashSet<>(0);
                final o6.d_2 tableInfo = new o6.d_2("o7_analytics_events", hashMap, hashSet, hashSet2);
                // existing is read from the open database by table name and compared with equals.
                // On mismatch the message embeds both descriptions, so a drift such as wifi found
                // nullable shows up side by side.
                final o6.d_2 existing = o6.d_2.a(supportSQLiteDatabase, "o7_analytics_events");
                if (!tableInfo.equals(existing)) {
                    return new t_2.c_2(false, "o7_analytics_events(com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
                }
                return new t_2.c_2(true, null);
            }
        }, "f035bbac3f3ab6f0a6ba25f56b70172b", "80b3b1a9c61f8fe3a1310f48a46af7b1");

        final Context context = configuration.a;
        q6.c_2.b_2.a_2 builder = q6.c_2.b_2.b_3.a(context);
        builder.b = configuration.b;
        builder.c = callback;
        return configuration.c.a(builder.a());
    }

    @NonNull
    @Override
    public final m_2 d() {
        final HashMap hashMap = new HashMap(0);
        final HashMap hashMap2 = new HashMap(0);
        // Both maps are empty, and o7_analytics_events is the only table name passed.
        return new m_2(this, hashMap, hashMap2, "o7_analytics_events");
    }



    @Override
    public final O7AnalyticsEventsDao analyticsEventsDao() {
        O7AnalyticsEventsDao _analyticsDao;
        // The unlocked read serves the common case. The second null test under the lock stops two
        // first callers from each building a DAO.
        if (this.analyticsDao != null) {
            return this.analyticsDao;
        } else {
            synchronized (this) {
                if (analyticsDao == null) {
                    analyticsDao = new O7AnalyticsEventsDao_Impl(this);
                }
                // Copying into a local inside the lock returns the instance this thread saw there,
                // without a second volatile read after the lock is released.
                _analyticsDao = this.analyticsDao;
            }
            return _analyticsDao;
        }
    }

    @Override
    @NonNull
    public final Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<Class<?>, List<Class<?>>>();
        hashMap.put(O7AnalyticsEventsDao.class, Collections.emptyList());
        return hashMap;
    }

    @NonNull
    @Override
    public final List f(@NonNull final LinkedHashMap linkedHashMap) {
        // f ignores its map argument, and f and h return new empty collections on each call.
        return new ArrayList();
    }

    @NonNull
    @Override
    public final Set<Class<Object>> h() {
        return new HashSet();
    }


}
