package com.ixtenix.felis.billing.core.database;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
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

import billing.purchase.db.PurchaseDao;
import billing.purchase.db.PurchaseDao_Impl;

/**
 * Single-table database for purchases with three secondary indexes. The schema is written twice:
 * as SQL in a(...) and as the expected layout in f(...). Edit both together, or the check in
 * f(...) fails.
 */
public final class BillingDatabase_Impl extends BillingDatabase {
    /**
     * Volatile so that a DAO created under the lock in purchaseDao() is seen fully built by
     * threads that read it without the lock.
     */
    public volatile PurchaseDao_Impl purchaseDao;

    @Override
    @NonNull
    public final q6.c_2 e(@NonNull g_2 databaseConfiguration) {
        t_2 callback = new t_2(databaseConfiguration, new t_2.b_2(3) {
            // Creates the schema and stores the identity hash in the master table.
            @Override
            public final void a(@NonNull r6.c_2 supportSQLiteDatabase) {
                supportSQLiteDatabase.V("CREATE TABLE IF NOT EXISTS `purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pId` TEXT NOT NULL, `tId` TEXT, `t` TEXT NOT NULL, `p` TEXT, `prS` INTEGER NOT NULL, `vS` INTEGER NOT NULL, `vD` TEXT, `iP` INTEGER NOT NULL, `c` TEXT, `pT` TEXT)");
                supportSQLiteDatabase.V("CREATE INDEX IF NOT EXISTS `index_purchases_pId` ON `purchases` (`pId`)");
                supportSQLiteDatabase.V("CREATE INDEX IF NOT EXISTS `index_purchases_pId_t` ON `purchases` (`pId`, `t`)");
                supportSQLiteDatabase.V("CREATE INDEX IF NOT EXISTS `index_purchases_pId_prS` ON `purchases` (`pId`, `prS`)");
                supportSQLiteDatabase.V("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash literal is the same value as the first string passed after the
                // callback below. Keep the two identical whenever either changes.
                supportSQLiteDatabase.V("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af92dc2423397fcf3eb0bcb8da8e1a9b')");
            }

            @Override
            public final void b(@NonNull r6.c_2 supportSQLiteDatabase) {
                supportSQLiteDatabase.V("DROP TABLE IF EXISTS `purchases`");
                ArrayList<p_2.b_2> list = BillingDatabase_Impl.this.g;
                if (list != null) {
                    for (p_2.b_2 callback : list) {

                        callback.getClass();
                    }
                }
            }

            @Override
            public final void c(@NonNull r6.c_2 supportSQLiteDatabase) {
                ArrayList<p_2.b_2> list = BillingDatabase_Impl.this.g;
                if (list != null) {
                    for (p_2.b_2 callback : list) {

                        callback.a(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void d(@NonNull r6.c_2 supportSQLiteDatabase) {
                // The field is set before k(...) and the registered callbacks run, so those run
                // only after it refers to this database.
                BillingDatabase_Impl.this.a = supportSQLiteDatabase;
                BillingDatabase_Impl.this.k(supportSQLiteDatabase);
                ArrayList<p_2.b_2> list = BillingDatabase_Impl.this.g;
                if (list != null) {
                    for (p_2.b_2 callback : list) {

                        callback.b(supportSQLiteDatabase);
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
            public final t_2.c_2 f(@NonNull r6.c_2 db) {
                // Capacity 11 is the number of columns in the CREATE TABLE statement.
                final HashMap<String, o6.d_2.a_2> hashMap = new HashMap<>(11);
                // The first argument is 1 only for id, the PRIMARY KEY column. The boolean is true
                // exactly for the NOT NULL columns. Any entry that disagrees with the SQL makes
                // the layout check fail.
                hashMap.put("id", new o6.d_2.a_2(1, "id", "INTEGER", null, true, 1));
                hashMap.put("pId", new o6.d_2.a_2(0, "pId", "TEXT", null, true, 1));
                hashMap.put("tId", new o6.d_2.a_2(0, "tId", "TEXT", null, false, 1));
                hashMap.put("t", new o6.d_2.a_2(0, "t", "TEXT", null, true, 1));
                hashMap.put("p", new o6.d_2.a_2(0, "p", "TEXT", null, false, 1));
                hashMap.put("prS", new o6.d_2.a_2(0, "prS", "INTEGER", null, true, 1));
                hashMap.put("vS", new o6.d_2.a_2(0, "vS", "INTEGER", null, true, 1));
                hashMap.put("vD", new o6.d_2.a_2(0, "vD", "TEXT", null, false, 1));
                hashMap.put("iP", new o6.d_2.a_2(0, "iP", "INTEGER", null, true, 1));
                hashMap.put("c", new o6.d_2.a_2(0, "c", "TEXT", null, false, 1));
                hashMap.put("pT", new o6.d_2.a_2(0, "pT", "TEXT", null, false, 1));
                // Empty because the table declares no foreign keys.
                final HashSet<o6.d_2.c_2> hashSet = new HashSet<>(0);
                final HashSet<o6.d_2.e_2> hashSet2 = new HashSet<>(3);
                // These three entries mirror the CREATE INDEX statements by name, column list and
                // column order. An index present in only one place makes the comparison fail.
                hashSet2.add(new o6.d_2.e_2("index_purchases_pId", Arrays.asList("pId"), Arrays.asList("ASC"), false));
                hashSet2.add(new o6.d_2.e_2("index_purchases_pId_t", Arrays.asList("pId", "t"), Arrays.asList("ASC", "ASC"), false));
                hashSet2.add(new o6.d_2.e_2("index_purchases_pId_prS", Arrays.asList("pId", "prS"), Arrays.asList("ASC", "ASC"), false));
                final o6.d_2 tableInfo = new o6.d_2("purchases", hashMap, hashSet, hashSet2);
                final o6.d_2 existing = o6.d_2.a(db, "purchases");
                if (!tableInfo.equals(existing)) {
                    // The failure message lists both the expected and the found layout, so a
                    // mismatch can be read off directly.
                    return new t_2.c_2(false, "purchases(com.ixtenix.felis.billing.core.database.Purchase).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
                }
                return new t_2.c_2(true, null);
            }
        }, "af92dc2423397fcf3eb0bcb8da8e1a9b", "1278afa832ee9392e05b3aa975a47a0e");
        final Context context = databaseConfiguration.a;
        final q6.c_2.b_2.a_2 builder = q6.c_2.b_2.b_3.a(context);
        builder.b = databaseConfiguration.b;
        builder.c = callback;
        return databaseConfiguration.c.a(builder.a());
    }

    @NonNull
    @Override
    public final m_2 d() {
        // purchases is the only table name passed, the one table this database creates. Both maps
        // start empty.
        HashMap map = new HashMap(0);
        HashMap hashMap = new HashMap(0);
        return new m_2(this, map, hashMap, "purchases");
    }

    @Override
    public final PurchaseDao purchaseDao() {
        // Double-checked creation: the second null test inside the lock means concurrent first
        // calls all get the same PurchaseDao_Impl.
        PurchaseDao _purchaseDao;
        if (this.purchaseDao != null) {
            return this.purchaseDao;
        } else {
            synchronized (this) {
                if(purchaseDao == null) {
                    purchaseDao = new PurchaseDao_Impl(this);
                }
                _purchaseDao = purchaseDao;
            }
            return _purchaseDao;
        }
    }

    @NonNull
    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        HashMap hashMap = new HashMap();
        // PurchaseDao is the only key, mapped to an empty list.
        hashMap.put(PurchaseDao.class, Collections.emptyList());
        return hashMap;
    }

    @NonNull
    @Override
    public final List f(@NonNull LinkedHashMap linkedHashMap) {
        // The argument is never read. A new empty list is returned on every call.
        return new ArrayList();
    }

    @NonNull
    @Override
    public final Set<Class<Object>> h() {
        // A new empty set is returned on every call.
        return new HashSet();
    }
}
