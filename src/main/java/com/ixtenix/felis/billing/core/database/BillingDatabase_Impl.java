/*
 * Sets up a Room database holding one `purchases` table. `createOpenHelper` builds a
 * `RoomOpenHelper` whose delegate creates, drops and validates that table. The delegate also
 * forwards lifecycle events to the registered `RoomDatabase.Callback` list. The platform open
 * helper is then built through the factory in the configuration. `getPurchaseDao` lazily makes one
 * shared DAO under the instance lock. `clearAllTables` empties the table off the main thread and
 * then compacts the file. The schema text in `createAllTables` and the expected layout in
 * `onValidateSchema` describe the same table and must change together.
 */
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

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import billing.purchase.db.PurchaseDao;

public final class BillingDatabase_Impl extends BillingDatabase {
    /**
     * Volatile so that a DAO published under the lock in getPurchaseDao is seen fully built by
     * threads that take the unlocked fast path.
     */
    public volatile PurchaseDao purchaseDao;

    @Override
    @NonNull
    protected final SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration databaseConfiguration) {
        // The 3 given to the delegate is the schema version. The first string after the delegate
        // is the identity hash that createAllTables stores, and the second is an alternative hash.
        // On open, RoomOpenHelper compares the stored hash against these.
        RoomOpenHelper callback = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(3) {
            // Creates the schema and stores the identity hash in the master table.
            @Override
            public final void createAllTables(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // tId, p, vD, c and pT have no NOT NULL. onValidateSchema lists the same
                // nullability, types and primary key, so editing a column here without editing it
                // there makes the next validation fail.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pId` TEXT NOT NULL, `tId` TEXT, `t` TEXT NOT NULL, `p` TEXT, `prS` INTEGER NOT NULL, `vS` INTEGER NOT NULL, `vD` TEXT, `iP` INTEGER NOT NULL, `c` TEXT, `pT` TEXT)");
                // All three indexes lead with pId, so lookups by pId alone, or by pId with t or
                // prS, can use an index. Each index name must match an Index entry in
                // onValidateSchema.
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId` ON `purchases` (`pId`)");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId_t` ON `purchases` (`pId`, `t`)");
                supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId_prS` ON `purchases` (`pId`, `prS`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash. It is the same string passed as the first
                // hash to RoomOpenHelper below, so changing one without the other breaks the
                // open-time check.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af92dc2423397fcf3eb0bcb8da8e1a9b')");
            }

            @Override
            public final void dropAllTables(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only purchases is dropped, and room_master_table stays. Each callback then hears
                // of the destructive migration after the table is already gone.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `purchases`");
                List<? extends RoomDatabase.Callback> list = BillingDatabase_Impl.this.mCallbacks;
                // Each hook checks the callback list for null before forwarding, so a database
                // built with no callbacks skips the loop.
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {

                        callback.onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onCreate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                List<? extends RoomDatabase.Callback> list = BillingDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {

                        callback.onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onOpen(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Order matters here. The handle is stored and the invalidation tracker set up
                // before any callback's onOpen runs, so callbacks see a database that is already
                // wired.
                BillingDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                BillingDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                List<? extends RoomDatabase.Callback> list = BillingDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {

                        callback.onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onPreMigrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs before any migration step and removes FTS sync triggers from the database
                // being migrated.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // Compares the expected table layout with the one found in the database.
            @Override
            @NonNull
            public final RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> hashMap = new HashMap<>(11);
                // Arguments are name, type, notNull, primary-key position, default value and
                // origin. Only id has position 1, matching its PRIMARY KEY; no column has a
                // default.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("pId", new TableInfo.Column("pId", "TEXT", true, 0, null, 1));
                hashMap.put("tId", new TableInfo.Column("tId", "TEXT", false, 0, null, 1));
                hashMap.put("t", new TableInfo.Column("t", "TEXT", true, 0, null, 1));
                hashMap.put("p", new TableInfo.Column("p", "TEXT", false, 0, null, 1));
                hashMap.put("prS", new TableInfo.Column("prS", "INTEGER", true, 0, null, 1));
                hashMap.put("vS", new TableInfo.Column("vS", "INTEGER", true, 0, null, 1));
                hashMap.put("vD", new TableInfo.Column("vD", "TEXT", false, 0, null, 1));
                hashMap.put("iP", new TableInfo.Column("iP", "INTEGER", true, 0, null, 1));
                hashMap.put("c", new TableInfo.Column("c", "TEXT", false, 0, null, 1));
                hashMap.put("pT", new TableInfo.Column("pT", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                final HashSet<TableInfo.Index> hashSet2 = new HashSet<>(3);
                // Each index is non-unique with every column ascending, mirroring the CREATE INDEX
                // statements in createAllTables.
                hashSet2.add(new TableInfo.Index("index_purchases_pId", false, Arrays.asList("pId"), Arrays.asList("ASC")));
                hashSet2.add(new TableInfo.Index("index_purchases_pId_t", false, Arrays.asList("pId", "t"), Arrays.asList("ASC", "ASC")));
                hashSet2.add(new TableInfo.Index("index_purchases_pId_prS", false, Arrays.asList("pId", "prS"), Arrays.asList("ASC", "ASC")));
                final TableInfo tableInfo = new TableInfo("purchases", hashMap, hashSet, hashSet2);
                // TableInfo.read inspects the live table, and equals compares columns, foreign
                // keys and indexes. For example, if pT were found NOT NULL, the result is false
                // and the message below prints both layouts side by side.
                final TableInfo existing = TableInfo.read(db, "purchases");
                if (!tableInfo.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "purchases(com.ixtenix.felis.billing.core.database.Purchase).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "af92dc2423397fcf3eb0bcb8da8e1a9b", "1278afa832ee9392e05b3aa975a47a0e");
        final Context context = databaseConfiguration.context;
        // The open helper gets the configured file name and this RoomOpenHelper as its callback.
        // The factory carried by the configuration decides which SQLite helper is built.
        final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(databaseConfiguration.name);
        builder.callback(callback);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @NonNull
    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        HashMap map = new HashMap(0);
        HashMap hashMap = new HashMap(0);
        // Both maps are empty because there are no views or shadow tables. purchases is the only
        // table the tracker observes.
        return new InvalidationTracker(this, map, hashMap, "purchases");
    }

    @Override
    public final app.purchase.PurchaseDao getPurchaseDao() {
        // Double-checked creation: the second null test inside the lock means concurrent first
        // calls all get the same PurchaseDao.
        PurchaseDao _purchaseDao;
        if (this.purchaseDao != null) {
            return this.purchaseDao;
        } else {
            synchronized (this) {
                if(purchaseDao == null) {
                    purchaseDao = new PurchaseDao(this);
                }
                _purchaseDao = purchaseDao;
            }
            return _purchaseDao;
        }
    }

    @NonNull
    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps the DAO class to an empty list, so no extra converter classes are demanded for it.
        hashMap.put(PurchaseDao.class, Collections.emptyList());
        return hashMap;
    }

    @NonNull
    @Override
    public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> linkedHashMap) {
        // No auto-migrations are declared, so this and getRequiredAutoMigrationSpecs return new
        // empty collections; the map argument is ignored.
        return new ArrayList();
    }

    @NonNull
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public void clearAllTables() {
        // Deletes every row of the one table in one transaction, then reclaims the space.
        super.assertNotMainThread();
        // The handle is obtained before the transaction so that the same one serves the checkpoint
        // and VACUUM in finally.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `purchases`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM sit in finally, so they run even if the DELETE throws.
            // VACUUM is skipped while an outer transaction is still open, because SQLite refuses
            // VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
