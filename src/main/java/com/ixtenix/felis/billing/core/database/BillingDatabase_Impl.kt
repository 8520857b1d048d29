/*
 * Implements BillingDatabase at schema version 2 with one purchases table. createOpenHelper builds
 * a RoomOpenHelper delegate that creates, drops, validates and opens that table and passes
 * lifecycle events to registered callbacks. The SQLite helper itself comes from the configured
 * factory. The invalidation tracker watches purchases, so observers registered on that table are
 * told about writes. The DAO is built lazily on first access and then reused.
 */
package com.ixtenix.felis.billing.core.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.purchase.PurchaseDao
import app.purchase.PurchaseDaoImpl
import java.util.Collections

public class BillingDatabase_Impl : BillingDatabase() {
  /**
   * Lazy keeps one PurchaseDaoImpl per database instance, created on the first getPurchaseDao
   * call.
   */
  private val _purchaseDao: Lazy<PurchaseDao> = lazy {
    PurchaseDaoImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Version 2 is compared with the file's stored version to choose between creating, migrating
    // or simply opening the database.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Nullability here must match onValidateSchema exactly: pId, t, prS, vS and iP are NOT
        // NULL, the other columns are nullable, and id autoincrements.
        db.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pId` TEXT NOT NULL, `tId` TEXT, `t` TEXT NOT NULL, `p` TEXT, `prS` INTEGER NOT NULL, `vS` INTEGER NOT NULL, `vD` TEXT, `iP` INTEGER NOT NULL, `c` TEXT)")
        // All three indexes lead with pId, so lookups by pId alone can use any of them.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId` ON `purchases` (`pId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId_t` ON `purchases` (`pId`, `t`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId_prS` ON `purchases` (`pId`, `prS`)")
        // The master table stores the schema identity hash. RoomOpenHelper checks it against the
        // hash passed below on each open to detect a schema mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8574c5163e5c1d503eb47cfd7b1a3dd6')")
      }

      // Used on destructive migration: drops the table, then notifies each callback so it can
      // react to the lost data.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `purchases`")
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Runs only when the database file is first created, after createAllTables has built the
      // schema.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Records the open connection and starts invalidation tracking on it before the user
        // callbacks run.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Clears full-text-search sync triggers before any migration runs.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Builds the expected table description. Each column carries its type, a non-null flag and
        // a primary-key position, which is 1 for id and 0 for every other column.
        val _columnsPurchases: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsPurchases.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("pId", TableInfo.Column("pId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("tId", TableInfo.Column("tId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("t", TableInfo.Column("t", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("p", TableInfo.Column("p", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("prS", TableInfo.Column("prS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("vS", TableInfo.Column("vS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("vD", TableInfo.Column("vD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("iP", TableInfo.Column("iP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("c", TableInfo.Column("c", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchases: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        // Each index lists one ASC order per indexed column, in the same order as its columns.
        val _indicesPurchases: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(3)
        _indicesPurchases.add(TableInfo.Index("index_purchases_pId", false, listOf("pId"),
            listOf("ASC")))
        _indicesPurchases.add(TableInfo.Index("index_purchases_pId_t", false, listOf("pId", "t"),
            listOf("ASC", "ASC")))
        _indicesPurchases.add(TableInfo.Index("index_purchases_pId_prS", false, listOf("pId", "prS"),
            listOf("ASC", "ASC")))
        val _infoPurchases: TableInfo = TableInfo("purchases", _columnsPurchases,
            _foreignKeysPurchases, _indicesPurchases)
        // TableInfo.read describes the table actually on disk, and equals compares columns,
        // foreign keys and indexes. Any mismatch, for example iP being nullable on disk, fails the
        // open with both descriptions in the message.
        val _existingPurchases: TableInfo = TableInfo.read(db, "purchases")
        if (!_infoPurchases.equals(_existingPurchases)) {
          return RoomOpenHelper.ValidationResult(false,
              "purchases(com.ixtenix.felis.billing.core.database.Purchase).\n Expected:\n" + _infoPurchases
              + "\n Found:\n" + _existingPurchases)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "8574c5163e5c1d503eb47cfd7b1a3dd6", "bcd94951106f23f4741afb5a3e9c469d")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration.Builder =
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
    // The helper uses config.name for the database and the callback above for create, upgrade and
    // open.
    _sqliteConfig.name(config.name).callback(_openCallback)
    return config.sqliteOpenHelperFactory.create(_sqliteConfig.build())
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Only purchases is tracked; there are no shadow tables or view tables to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "purchases")
  }

  public override
      /**
       * Returns an empty list because no auto-migrations are declared.
       */
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Declares that PurchaseDao needs no type converters.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    _typeConvertersMap.put(PurchaseDao::class.java, Collections.emptyList<Class<*>>())
    return _typeConvertersMap
  }

  public override fun getPurchaseDao(): PurchaseDao = _purchaseDao.value
}
