/*
 * Process-wide holder exposing one ActivityInstanceCache of optional GameService values.
 */
package gameservice

import app.util4.ActivityInstanceCache

@Suppress("unused", "MemberVisibilityCanBePrivate")
object GameServiceHolder {

    val provider = ActivityInstanceCache<GameService?>()

}
