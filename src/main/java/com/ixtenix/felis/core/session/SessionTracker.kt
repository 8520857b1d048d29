/*
 * Starts tracking on the located session. It then sets Gameplay when no scene exists yet, or
 * returns to the deferred scene if a third-party scene is current.
 */
package com.ixtenix.felis.core.session

import app.ServiceLocator

object SessionTracker {
    @JvmField
    var enabled: Boolean = false

    private fun startTracking() {
        val session = ServiceLocator.instance.getSession()
        session.startTracking()
        val scene = session.scene
        if (scene == null) {
            session.setScene(Session.Scene.Gameplay)
        } else if (scene.isThirdParty) {
            session.returnFromThirdParty()
        }
    }

    private fun stopTracking() {
        ServiceLocator.instance.getSession().stopTracking()
    }
}
