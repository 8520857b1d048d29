// Stand-in for Google Mobile Ads' initialization status (each mediation adapter's status) and its completion listener.
package com.google.android.gms.ads.initialization

interface InitializationStatus {
    val adapterStatusMap: Map<String, AdapterStatus>
}

interface AdapterStatus {
    val description: String
    val latency: Int
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
