/*
 * Host of the YouTube player: onCreate starts player setup with the api_key of
 * YoutubePlayerConfig, and the outcome comes back to this activity's listener methods, which load
 * the link or toast the failure.
 */
package co.belbenor.droidhub.features.youtube_player

import android.os.Bundle
import android.widget.Toast
import co.belbenor.droidhub.R
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

/**
 * Plays the video of its "link" argument.
 */
class YoutubeActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtube_activity)
        findViewById<YouTubePlayerView>(R.id.youtube_player).initialize(YoutubePlayerConfig().api_key, this)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        // A restored player keeps its earlier state, so the link is loaded only on a fresh start.
        if (!wasRestored) {
            player.loadVideo(YoutubeActivityArgs.fromBundle(intent.extras!!).link)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, result: YouTubeInitializationResult) {
        // The activity stays open after the toast.
        Toast.makeText(this, result.toString(), Toast.LENGTH_SHORT).show()
    }
}
