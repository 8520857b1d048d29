/*
 * Splash entry activity that, both at creation and when a new intent arrives, logs any intent
 * extras under a "Notifications" marker, stores them in NotificationsBinding, and hands the intent
 * to the primary and secondary services from ServiceRegistry. All of this runs before the base
 * class's own handling. createMainIntent supplies the base class with the intent for the next
 * screen.
 */
package com.ixtenix.felis

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import com.ixtenix.engine.notifications.NotificationsBinding
import com.ixtenix.felis.publisher.core.BaseSplashActivity
import app.init.LoggerHolder
import org.slf4j.MarkerFactory
import app.services2.ServiceRegistry

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseSplashActivity() {
    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        // This work comes before super.onCreate, so the extras and services are set up before the
        // base class's onCreate runs.
        intent?.extras?.also {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Notifications"), it.toString())
            NotificationsBinding.extras = it
        }
        val serviceRegistry = ServiceRegistry
        // Either service may be absent; the safe call simply skips it.
        serviceRegistry.getPrimaryService(this)?.handleNewIntent(intent)
        serviceRegistry.getSecondaryService(this)?.handleNewIntent(intent)

        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(
        intent: Intent,
    ) {
        intent?.extras?.also {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Notifications"), it.toString())
            NotificationsBinding.extras = it
        }
        val serviceRegistry = ServiceRegistry
        serviceRegistry.getPrimaryService(this)?.handleIntent(intent)
        serviceRegistry.getSecondaryService(this)?.handleIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * Always targets MainActivity.
     */
    override fun createMainIntent(): Intent {
        return Intent(this, MainActivity::class.java)
    }
}
