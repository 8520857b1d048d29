package download

/** Hears how one download or cache read of promo data goes: started, done, failed or cancelled. */
interface DownloadListener<T> {
    fun onStart()

    fun onSuccess(result: T)

    fun onError(e: Exception)

    fun onCancel()
}
