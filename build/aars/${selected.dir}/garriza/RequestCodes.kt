package garriza

object RequestCodes {
    /**
     * Must match the code passed to navigateToDestination and the code checked in onResult.
     */
    internal const val EXPLANATION_REQ_CODE = -27507722
}
