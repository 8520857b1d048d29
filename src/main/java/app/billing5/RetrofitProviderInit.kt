package app.billing5

/**
 * Holds one constant that BillingApiProvider.get() reads into a local.
 */
interface RetrofitProviderInit {
    companion object {
        const val INIT = 0

    }
}
