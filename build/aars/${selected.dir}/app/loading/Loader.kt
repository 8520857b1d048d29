package app.loading

/**
 * Implementations receive their input as TArg when load runs.
 */
interface Loader<TArg> {
    fun load(arg: TArg)
}
