package exoplayer

import android.content.Context
import app.media.util2.Player

/** The player that AppUtils.createPlayer makes for type "exo". */
class ExoPlayerImpl(val context: Context) : Player
