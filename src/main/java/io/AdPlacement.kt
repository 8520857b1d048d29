package io

/**
 * The screen an ad shows on: one of the video gallery's screens, or the game outside them. The
 * names are those that the gallery config's interstitial transitions give.
 */
enum class AdPlacement {
    Game,
    ShowCase,
    Playlist,
    Player,
}
