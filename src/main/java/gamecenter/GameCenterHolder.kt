/*
 * Process-wide singleton holding one ActivityScopedCache of GameCenter instances.
 */
package gamecenter

import app.util2.ActivityScopedCache

object GameCenterHolder {
    internal val holder = ActivityScopedCache<GameCenter>()
}
