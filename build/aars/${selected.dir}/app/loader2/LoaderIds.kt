package app.loader2

object LoaderIds {

    /**
     * The only id defined in this object, with value zero.
     */
    const val NONE = 0
}
