package app.injection

class ProvidersHolder {

    /**
     * The empty companion lets extensions be declared on ProvidersHolder.Companion.
     */
    companion object
}
