/*
 * A string callback that ignores its argument; the request functions use it as their default
 * handler.
 */
package app.http

class NoOpStringCallback : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
