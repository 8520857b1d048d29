package configmodel

/**
 * Why a refresh of the remote config was asked for; Config.refresh takes it or null.
 */
enum class RefreshReason {
    ForceRefresh,
}
