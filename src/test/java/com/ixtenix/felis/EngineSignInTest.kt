package com.ixtenix.felis

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.google.android.gms.games.PlayGames
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The engine asks MainActivity for its sign-in and game-center bindings and calls
// them; the app's bundled Play Games sign-in and game service answer (Play Games is a stand-in:
// not signed in until the user signs in).
@RunWith(RobolectricTestRunner::class)
class EngineSignInTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    // Signed out at the start; the engine's signIn signs the player in and the binding then
    // gives the player's id and name. Play Games has no sign-out.
    @Test
    fun signInFromTheEngineSignsThePlayerIn() {
        val auth = app.startMainActivity().getAuthentication()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(auth.isAvailable)
        assertFalse(auth.isSignedIn)
        assertNull(auth.playerId)

        auth.signIn()
        idleUntil { auth.playerId != null }
        val player = PlayGames.recordsOf(app).player!!
        assertTrue(auth.isSignedIn)
        assertEquals(player.getPlayerId(), auth.playerId)
        assertEquals(player.getDisplayName(), auth.playerDisplayName)
        assertFalse(auth.isSignOutSupported)
    }

    // A leaderboard asked for while signed out starts the sign-in instead; signed in, scores
    // and achievements reach Play Games and the leaderboard and achievements screens open.
    @Test
    fun gameCenterSignsInThenKeepsScoresAndOpensItsScreens() {
        val activity = app.startMainActivity()
        val gameCenter = activity.getGameCenter()
        assertTrue(gameCenter.isAvailable())

        gameCenter.openLeaderboard("board")
        idleUntil { activity.getAuthentication().isSignedIn }
        assertTrue(activity.getAuthentication().isSignedIn)
        assertNull(shadowOf(activity).nextStartedActivity)

        gameCenter.submitGameScore("board", 120)
        gameCenter.submitGameScore("board", 80)
        gameCenter.unlockAchievement("first_run")
        gameCenter.incrementAchievement("collector", 2)
        val records = PlayGames.recordsOf(app)
        assertEquals(mapOf("board" to 120L), records.scores)
        assertEquals(setOf("first_run"), records.unlocked)
        assertEquals(mapOf("collector" to 2), records.steps)

        gameCenter.openLeaderboard("board")
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val leaderboard = shadowOf(activity).nextStartedActivity
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", leaderboard.action)
        assertEquals("board", leaderboard.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"))

        gameCenter.openAchievements()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).nextStartedActivity.action)
    }

    // The error path: the player signed out in Play Games while the game ran, so the leaderboard
    // can't open; the engine hears a cancelled dialog and no screen is started.
    @Test
    fun aLeaderboardThatCannotOpenIsReportedAsACancelledDialog() {
        val activity = app.startMainActivity()
        activity.readyToReceiveMessages()
        activity.getAuthentication().signIn()
        idleUntil { activity.getAuthentication().isSignedIn }
        PlayGames.recordsOf(app).player = null
        UnityPlayer.sentMessages.clear()

        activity.getGameCenter().openLeaderboard("board")
        idleUntil { UnityPlayer.sentMessages.any { it.method == "_NativeDialogCancelled" } }
        assertEquals(
            listOf(UnityPlayer.Message("NativeInterface", "_NativeDialogCancelled", "")),
            UnityPlayer.sentMessages.filter { it.method == "_NativeDialogCancelled" },
        )
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }
}
