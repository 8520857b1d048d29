package app.media.util2

/** A video player that AppUtils.createPlayer makes: ExoPlayerImpl or MediaPlayerImpl. */
interface Player
