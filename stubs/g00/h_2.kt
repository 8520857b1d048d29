// Stand-in for the SuperAwesome SDK's ad events (the SDK is not served by a registry; R8 name): the
// adapters tell them apart by position.
package g00

enum class h_2 {
    adLoaded,
    adEmpty,
    adFailedToLoad,
    adAlreadyLoaded,
    adShown,
    adFailedToShow,
    adClicked,
    adEnded,
    adClosed,
    adPaused,
}
