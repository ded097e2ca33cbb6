/*
 * Turns page events from the feed's layout manager into VideoFeedFragment actions. A selection
 * records the position, requests more videos near the end of the list, counts non-ad views in
 * shared preferences, and plays the page if it changed. Releasing the page that is playing pauses
 * playback.
 */
package app.video.feed;

import android.content.SharedPreferences;

import com.ixdazo.app.sdk.videosdk.network.response.MediaVideosFeed;

import com.ixdazo.app.sdk.videosdk.view.OnPageListener;

public final class FeedPageListener implements OnPageListener
{
	public final VideoFeedFragment fragment;

	public FeedPageListener(VideoFeedFragment feedFragment)
	{
		this.fragment = feedFragment;
	}

	@Override
	public final void onPageReleased(int position)
	{
		VideoFeedFragment videoFeedFragment = this.fragment;
		// Pauses only when the page leaving is the one playing, so releasing preloaded neighbours
		// does not stop the current video.
		if (videoFeedFragment.currentIndex == position)
			videoFeedFragment.pausePlayback();
	}

	@Override
	public final void onPageSelected(int position)
	{
		VideoFeedFragment videoFeedFragment = this.fragment;
		videoFeedFragment.currentPosition = position;
		// Fetches early while preloadCount pages still remain. With preloadCount 3 and 10 videos,
		// position 6 gives 3 + 6 >= 9 and requests.
		if (videoFeedFragment.layoutManager.preloadCount + position >= videoFeedFragment.videos.size() - 1)
			this.fragment.requestFeed();
		if (!((MediaVideosFeed.Video) this.fragment.videos.get(position)).isAd())
		{
			SharedPreferences preferences = VideoSdk.sharedPreferences;
			if (preferences != null)
			{
				// Each call for a non-ad video adds one to the stored watch_videoNum count.
				int watched = preferences.getInt("watch_videoNum", 0);
				preferences = VideoSdk.sharedPreferences;
				if (preferences != null)
				{
					SharedPreferences.Editor editor = preferences.edit();
					kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
					editor.putInt("watch_videoNum", watched + 1);
					editor.apply();
				}
				else
				{
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
					throw null;
				}
			}
			else
			{
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
				throw null;
			}
		}
		videoFeedFragment = this.fragment;
		// Playback starts only when the selected page differs from the one already playing.
		if (videoFeedFragment.currentIndex != position)
		{
			videoFeedFragment.playVideoAt(position);
			this.fragment.currentIndex = position;
		}
	}

	@Override
	public final void onPlayFirst()
	{
		this.fragment.playVideoAt(0);
		this.fragment.currentIndex = 0;
	}
}
