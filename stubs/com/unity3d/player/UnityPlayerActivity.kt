// Stand-in for the game engine's player activity (Unity's UnityPlayerActivity). The engine is a
// host that is not here: this activity only shows a plain UnityPlayer view and pauses and resumes
// it with the activity, so that the app's own activities built on it can run.
package com.unity3d.player

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

open class UnityPlayerActivity : FragmentActivity() {
    @JvmField
    protected var mUnityPlayer: UnityPlayer = UnityPlayer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUnityPlayer.attach(this)
        setContentView(mUnityPlayer.view)
    }

    override fun onPause() {
        super.onPause()
        mUnityPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        mUnityPlayer.resume()
    }
}
