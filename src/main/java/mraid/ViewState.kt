package mraid

/** The MRAID state of the ad's web view, told to the creative by a state change event. */
enum class ViewState {
    DEFAULT,
    EXPANDED,
    HIDDEN,
}
