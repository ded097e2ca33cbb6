package prefs

import android.content.SharedPreferences
import app.video.feed.VideoSdk

/** The second preference store, beside App's, that keeps the force flags: the video SDK's, whose requests read them. */
object PreferenceStore {
    val sharedPreferences: SharedPreferences
        get() = VideoSdk.sharedPreferences
}
