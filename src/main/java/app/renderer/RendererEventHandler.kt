package app.renderer

import android.os.Bundle
import app.fullscreen2.LoadResult

internal class RendererEventHandler(private val owner: VastRenderer) :
    (Int, Bundle?) -> Unit {
    override fun invoke(code: Int, data: Bundle?) {
        // Without a bundle, both the error code and the message stay null.
        val resultData = when (data) {
            null -> null
            else -> Pair(
                data.getString("ERROR_CODE"),
                data.getString("ERROR_MESSAGE")
            )
        }

        when (val result = LoadResult.create(code, resultData?.first, resultData?.second)) {

            LoadResult.GOT_AD -> owner.listener.onLoaded()

            LoadResult.AD_SHOWN -> owner.listener.onShown()

            LoadResult.AD_CLICKED -> owner.listener.onClicked()

            LoadResult.AD_COMPLETED -> owner.listener.onCompleted()

            // A close that carries an error code goes to onClosedWithError instead of onClosed.
            LoadResult.AD_CLOSED -> {
                val errorCode = result?.errorCode
                when (errorCode) {
                    null -> owner.listener.onClosed()
                    else -> owner.listener.onClosedWithError(errorCode, result?.errorMessage)
                }
            }

            // No ad counts as a load failure, while ERROR counts as a show failure. Missing fields
            // print as "null".
            LoadResult.NO_AD -> owner.listener.onLoadFailed("Error code: ${result?.errorCode}, message: ${result?.errorMessage}")

            LoadResult.ERROR -> owner.listener.onShowFailed("Error code: ${result?.errorCode}, message: ${result?.errorMessage}")

            else -> Unit
        }
    }
}
