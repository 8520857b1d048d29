/*
 * Implements the Room database with one table, o7_analytics_events, at schema version 2.
 * createOpenHelper wires a RoomOpenHelper delegate that creates or drops the table, checks the
 * on-disk schema against the expected column list, and passes create, open and
 * destructive-migration events on to registered callbacks. The invalidation tracker watches the
 * same table, and clearAllTables empties it. The DAO is built lazily, once per database instance,
 * and cached in a volatile field.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDaoImpl

@Suppress("unchecked_cast", "RedundantCast", "DEPRECATION", "RemoveRedundantCalls")
class FelisDatabase_Impl : FelisDatabase() {
    /**
     * Cache for the DAO. It is volatile so the unlocked first read in analyticsEventsDao sees an
     * instance that another thread has fully published.
     */
    @Volatile
    @JvmField
    var analyticsEventsDaoImpl: O7AnalyticsEventsDao? = null

    /**
     * Deletes rows but keeps the table. A DELETE does not reset the AUTOINCREMENT counter in
     * sqlite_sequence, so new seqNum values continue above the old ones.
     */
    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM `o7_analytics_events`")
    }

    /**
     * Tracks changes to o7_analytics_events only. The maps are empty because there are no shadow
     * (FTS) tables and no views to map to base tables.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, shadowTablesMap, viewTables, "o7_analytics_events")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The 2 is the schema version that this delegate creates and validates against.
        val callback = object : RoomOpenHelper.Delegate(2) {
            override fun createAllTables(_db: SupportSQLiteDatabase) = with(_db) {
                execSQL("CREATE TABLE IF NOT EXISTS `o7_analytics_events` (`seqNum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gid` TEXT NOT NULL, `eid` TEXT NOT NULL, `rts` INTEGER, `p1` TEXT, `p2` TEXT, `p3` INTEGER, `p4` INTEGER, `p5` TEXT, `data` TEXT, `reportingId` TEXT, `res` INTEGER, `appVersion` TEXT NOT NULL, `sid` INTEGER NOT NULL, `usid` INTEGER, `wifi` INTEGER NOT NULL, `rtzo` INTEGER NOT NULL, `oDE` INTEGER, `immediate` INTEGER NOT NULL)")
                execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Row 42 stores the schema identity hash. RoomOpenHelper compares this stored
                // value with the hash it is given on later opens to detect a schema change.
                execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f035bbac3f3ab6f0a6ba25f56b70172b')")
            }

            // Used for destructive migration. The table is dropped first, and only then are
            // callbacks told, so they observe the database without the table.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `o7_analytics_events`")
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                        _callback.onDestructiveMigration(db)
                    }
                }
            }


            override fun onPreMigrate(_db: SupportSQLiteDatabase) {}

            // Builds the expected TableInfo. Each column gives name, type, notNull, primary-key
            // position and default. Only seqNum has position 1, so it is the sole primary key. The
            // expected info is then compared with what TableInfo.read finds on disk.
            override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsO7AnalyticsEvents = HashMap<String, TableInfo.Column>(19).apply {
                    this["seqNum"] =
                        TableInfo.Column("seqNum", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                    this["gid"] =
                        TableInfo.Column("gid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["eid"] =
                        TableInfo.Column("eid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["rts"] =
                        TableInfo.Column("rts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["p1"] = TableInfo.Column("p1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["p2"] = TableInfo.Column("p2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["p3"] = TableInfo.Column("p3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["p4"] = TableInfo.Column("p4", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["p5"] = TableInfo.Column("p5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["data"] = TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["reportingId"] =
                        TableInfo.Column("reportingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["res"] =
                        TableInfo.Column("res", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["appVersion"] =
                        TableInfo.Column("appVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["sid"] =
                        TableInfo.Column("sid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["usid"] =
                        TableInfo.Column("usid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["wifi"] =
                        TableInfo.Column("wifi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["rtzo"] =
                        TableInfo.Column("rtzo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["oDE"] = TableInfo.Column("oDE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                    this["immediate"] =
                        TableInfo.Column("immediate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                }
                val _foreignKeysO7AnalyticsEvents = HashSet<TableInfo.ForeignKey>(0)
                val _indicesO7AnalyticsEvents = HashSet<TableInfo.Index>(0)
                val _infoO7AnalyticsEvents =
                    TableInfo("o7_analytics_events", _columnsO7AnalyticsEvents, _foreignKeysO7AnalyticsEvents, _indicesO7AnalyticsEvents)
                val _existingO7AnalyticsEvents = TableInfo.read(_db, "o7_analytics_events")
                // TableInfo equality compares columns, foreign keys and indices. A column added or
                // retyped on disk therefore fails validation, and Room refuses to open the
                // database with this message.
                return if (!_infoO7AnalyticsEvents.equals(_existingO7AnalyticsEvents)) {
                    RoomOpenHelper.ValidationResult(
                        false,
                        "o7_analytics_events(com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent).\n" +
                            " Expected:\n" +
                            _infoO7AnalyticsEvents +
                            "\n" +
                            " Found:\n" +
                            _existingO7AnalyticsEvents
                    )
                } else {
                    RoomOpenHelper.ValidationResult(true, null)
                }
            }

            // The database is stored and the invalidation tracker is initialised before user
            // callbacks run, so a callback that queries or observes tables finds the database
            // ready.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                        _callback.onOpen(db)
                    }
                }
            }

            // After any migration, FTS sync triggers left in the database are dropped.
            override fun onPostMigrate(db: SupportSQLiteDatabase) = dropFtsSyncTriggers(db)


            // Runs only when the file is first created, after createAllTables has built the
            // schema.
            override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                        _callback.onCreate(db)
                    }
                }
            }
        }
        // The first hash must equal the identity hash written into room_master_table in
        // createAllTables. Otherwise RoomOpenHelper treats the stored schema as different.
        val _openHelper = RoomOpenHelper(config, callback, "f035bbac3f3ab6f0a6ba25f56b70172b", "80b3b1a9c61f8fe3a1310f48a46af7b1")
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).apply {
            name(config.name)
            callback(_openHelper)
        }.build()
        // The platform factory from the configuration builds the real helper. The RoomOpenHelper
        // sits in it as the SQLite callback, so schema work runs when the database is first
        // opened.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * There are no automatic migrations, so a version upgrade relies on migrations supplied when
     * the database is built.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        ArrayList()

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    /**
     * Lists the DAO with an empty converter list, which means it needs no type converters.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap[O7AnalyticsEventsDao::class.java] = emptyList()
        return _typeConvertersMap
    }

    /**
     * Double-checked locking. The fast path skips the lock once the DAO is cached, and the
     * re-check inside synchronized ensures that two racing threads create only one
     * O7AnalyticsEventsDaoImpl.
     */
    override fun analyticsEventsDao(): O7AnalyticsEventsDao {
        return analyticsEventsDaoImpl ?: synchronized(this) {
            analyticsEventsDaoImpl ?: O7AnalyticsEventsDaoImpl(this).also { analyticsEventsDaoImpl = it }
        }
    }
}
