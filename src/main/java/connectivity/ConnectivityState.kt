package connectivity

/**
 * The device's connection as its observers hear it: the user support's pending-message sync
 * (ads.admob.ResultHandler kind 1) runs on [ConnectivityConnected].
 */
sealed class ConnectivityState {
    object ConnectivityConnected : ConnectivityState()

    object ConnectivityDisconnected : ConnectivityState()
}
