/*
 * Receives a numeric result code and an optional Bundle from the renderer, turns them into a
 * LoadResult and passes it to the matching callback on the owner's listener.
 */
package app.renderer

import android.os.Bundle
import app.fullscreen2.LoadResult

internal class RendererEventHandler(private val owner: VastRenderer) :
    (Int, Bundle?) -> Unit {
    override fun invoke(code: Int, data: Bundle?) {
        // A bundle supplies the error code and message strings; without one, both go to
        // LoadResult.fromCode as null.
        val resultData = when (data) {
            null -> null
            else -> Pair(
                data.getString("ERROR_CODE"),
                data.getString("ERROR_MESSAGE")
            )
        }

        when (val result = LoadResult.fromCode(code, resultData?.first, resultData?.second)) {

            LoadResult.LOADED -> owner.listener.onLoaded()

            LoadResult.SHOWN -> owner.listener.onShown()

            LoadResult.CLICKED -> owner.listener.onClicked()

            LoadResult.COMPLETED -> owner.listener.onCompleted()

            // A close that carries an error code is reported as onClosedWithError; a close without
            // one is a plain onClosed.
            LoadResult.CLOSED -> {
                val errorCode = result?.errorCode
                when (errorCode) {
                    null -> owner.listener.onClosed()
                    else -> owner.listener.onClosedWithError(errorCode, result?.errorMessage)
                }
            }

            // The failure text puts in the code and message even when they are null, which prints
            // as "null". Results not listed here are ignored.
            LoadResult.LOAD_FAILED -> owner.listener.onLoadFailed("Error code: ${result?.errorCode}, message: ${result?.errorMessage}")

            LoadResult.SHOW_FAILED -> owner.listener.onShowFailed("Error code: ${result?.errorCode}, message: ${result?.errorMessage}")

            else -> Unit
        }
    }
}
