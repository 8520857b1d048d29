/*
 * Declares the Room database that exposes the analytics-events data access object through one
 * accessor.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.database

import androidx.room.RoomDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao

abstract class FelisDatabase : RoomDatabase() {
    abstract fun analyticsEventsDao(): O7AnalyticsEventsDao

    companion object
}
