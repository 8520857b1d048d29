package lifecycle

/** The ad-unit lifecycle events the mediation engine posts on its event bus. */
enum class AdUnitEvent {
    ATTACH,
    PAUSE,
    RESUME,
    DESTROY_ALL,
    LOADED_AD,
    FAILED_TO_SHOW,
    POPULATE_STORE,
    RESUME_SELECTION,
    AD_UNIT_RESULT_ADDED_TO_STORAGE,
    AD_UNIT_RESULT_STATE_CHANGED,
    CLIENT_LIFECYCLE_PAUSE,
    CLIENT_LIFECYCLE_RESUME,
}
