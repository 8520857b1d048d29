/*
 * Single-method callback receiving a LongList; as a fun interface it accepts a lambda.
 */
package sdk.config

import app.collections.LongList

fun interface ResultListener {
    fun onResult(result: LongList)
}
