package app.video.feed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlin.coroutines.Continuation

/**
 * Runs in the feed fragment's lifecycle scope: each time the fragment leaves the resumed state
 * (another screen, the app in the background) its playback pauses.
 */
class FeedViewCoroutine(private val fragment: VideoFeedFragment, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            try {
                awaitCancellation()
            } finally {
                fragment.pausePlayback()
            }
        }
    }
}
