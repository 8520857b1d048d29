package loader

/** The states of an ad loader that waits for one adapter (see [ActiveAdLoader]). */
interface AdLoaderStates {

    /** active until the adapter loads or fails, or the loader is finished (stopped). */
    enum class LoaderStatus {
        active,
        loaded,
        failed,
        stopped,
    }
}
