/*
 * Stand-in for the YouTube Android Player API (not served here), with only the members the app
 * calls. No video is played: the player view shows which video it was told to play.
 */
package com.google.android.youtube.player

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

open class YouTubeBaseActivity : Activity()

interface YouTubePlayer {
    fun loadVideo(videoId: String)

    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, player: YouTubePlayer, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider, result: YouTubeInitializationResult)
    }
}

enum class YouTubeInitializationResult { INVALID_APPLICATION_SIGNATURE }

class YouTubePlayerView(context: Context, attrs: AttributeSet?) : TextView(context, attrs), YouTubePlayer.Provider {

    init {
        gravity = Gravity.CENTER
    }

    /**
     * The key is ignored and success is reported at once, inside this call, never failure, while
     * the real player checks the service and answers later.
     */
    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        listener.onInitializationSuccess(this, object : YouTubePlayer {
            override fun loadVideo(videoId: String) {
                text = "Playing video $videoId"
            }
        }, false)
    }
}
