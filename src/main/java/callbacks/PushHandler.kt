/*
 * Push setup contract: initialize, obtain and store a token, check store availability, report the
 * token.
 */
package callbacks

import android.content.Context
import loader.AdapterLoader

interface PushHandler : AdapterLoader<Context> {

    fun initialize(context: Context)

    fun registerToken(context: Context)

    fun isStoreAvailable(context: Context): Boolean

    fun reportToken(context: Context)
}
