// Stand-in for the game engine's player (Unity's UnityPlayer) and its message sink. It runs no
// game: the view is a plain empty frame, pause/resume only record the state, and
// UnitySendMessage keeps every message sent to the engine in [sentMessages] so a test (or the
// README's run) can read what the engine received.
package com.unity3d.player

import android.content.Context
import android.widget.FrameLayout
import java.util.concurrent.CopyOnWriteArrayList

class UnityPlayer {
    /** One message sent to the engine: the game object, its method and the payload. */
    data class Message(val gameObject: String, val method: String, val message: String)

    lateinit var view: FrameLayout
        private set

    var isPaused: Boolean = true
        private set

    fun attach(context: Context) {
        view = FrameLayout(context)
    }

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    companion object {
        @JvmStatic
        val sentMessages: MutableList<Message> = CopyOnWriteArrayList()

        @JvmStatic
        fun UnitySendMessage(gameObject: String, method: String, message: String) {
            sentMessages.add(Message(gameObject, method, message))
        }
    }
}
