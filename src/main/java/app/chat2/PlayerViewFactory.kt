/*
 * One class serves three roles, chosen by kind. Kind 0 returns a DisposeHandle for the player and
 * ignores p. Kind 1 builds a PlayerView for a Context. Other kinds rebind the player onto an
 * existing view.
 */
package app.chat2

import android.content.Context
import android.widget.FrameLayout
import androidx.media3.exoplayer.ExoPlayer
import app.messaging.DisposeHandle
import androidx.media3.ui.PlayerView as e0_2

/**
 * Factory for PlayerView composable.
 * Creates a Media3 PlayerView and connects it to the provided ExoPlayer.
 */
class PlayerViewFactory(
    private val player: ExoPlayer,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> return DisposeHandle(player, 11)
            1 -> {
                val ctx = p as Context
                val playerView = e0_2(ctx)
                playerView.setPlayer(player)
                playerView.setUseController(true)
                // In Media3, 0 is RESIZE_MODE_FIT, and the two -1 values below are MATCH_PARENT.
                playerView.setResizeMode(0)
                playerView.layoutParams = FrameLayout.LayoutParams(-1, -1)
                return playerView
            }
            else -> {
                // The cast throws when p is not a PlayerView.
                val view = p as e0_2
                view.setPlayer(player)
                return Unit
            }
        }
    }
}
