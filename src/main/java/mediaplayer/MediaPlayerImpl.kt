package mediaplayer

import android.content.Context
import app.media.util2.Player

/** The player that AppUtils.createPlayer makes for any type other than "exo". */
class MediaPlayerImpl(val context: Context) : Player
