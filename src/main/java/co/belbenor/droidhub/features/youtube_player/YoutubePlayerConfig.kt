/*
 * Holds the YouTube API key as a plain instance property.
 */
package co.belbenor.droidhub.features.youtube_player

class YoutubePlayerConfig {
    val api_key = "YOUR_YOUTUBE_API_KEY"
}
