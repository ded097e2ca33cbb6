/*
 * Shows a vertically paged feed of videos whose ExoPlayer players are held by VideoFeedAdapter.
 * Videos arrive through requestFeed, which asks the FeedLoader singleton and hands results to
 * appendVideos. That method prepends cached videos on first fill, interleaves ad items and native
 * ad marks from the Remote settings, and notifies the adapter of the new range. FeedPageListener
 * and the visibility and resume callbacks drive playVideoAt and pausePlayback, and the videos list
 * is shared by reference with the adapter. Watch time, play events and a ninety percent watch
 * record go through VideoSdk's event tracker and feed store.
 */
package app.video.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import app.util.AppUtils;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixdazo.app.sdk.videosdk.data.MapBundle;
import com.ixdazo.app.sdk.videosdk.network.Remote;
import com.ixdazo.app.sdk.videosdk.network.response.MediaVideosFeed;
import com.ixdazo.app.sdk.videosdk.view.EmptyRecyclerView;
import com.ixdazo.app.sdk.videosdk.view.ViewPagerLayoutManager;
import com.weather.report.qy.tools.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;



public final class VideoFeedFragment extends Fragment
{
	public static final int initialPosition = 0;
	public EmptyRecyclerView recycler;
	public final ResumeTask resumeTask;
	/**
	 * The same list object is handed to the adapter in onViewCreated, so replacing this field
	 * would leave the adapter on the old list. Items are added to it in place, followed by a
	 * matching notify.
	 */
	public ArrayList videos;
	public boolean firstLoad;
	public VideoFeedAdapter adapter;
	/**
	 * Running count of items appended, ads included. appendVideos compares it with the Remote
	 * initial and interval values to place ads.
	 */
	public int itemCountBeforeAds;
	public final Handler handler;
	public View placeholderView;
	/**
	 * Last page reported selected, set even when that page is already playing.
	 */
	public int currentPosition;
	/**
	 * Time the fragment last became visible or resumed, 0 after it is hidden; used for the browse
	 * time event.
	 */
	public long startTime;
	public final ViewPagerLayoutManager layoutManager;
	/**
	 * Duration in ms of the newest first-played video, otherwise a Random value plus 500 when the
	 * player reports none.
	 */
	public long lastDuration;
	/**
	 * Positions already played once; only a first play sets the time bar and sends watch_feed.
	 */
	public HashSet<Integer> playedPositions;
	/**
	 * Wall-clock time of the last playVideoAt that got past its guards; 0 until then.
	 */
	public long lastPlayTime;
	/**
	 * Page whose video was last started, -1 before any.
	 */
	public int currentIndex;

	public VideoFeedFragment()
	{
		// Main-looper handler, so posted tasks run on the UI thread.
		this.handler = new Handler(Looper.getMainLooper());
		this.layoutManager = new ViewPagerLayoutManager(getContext());
		this.videos = new ArrayList();
		this.firstLoad = true;
		this.lastDuration = 500L;
		this.playedPositions = new HashSet<>();
		this.currentIndex = -1;
		this.resumeTask = new ResumeTask();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
		FragmentActivity activity = this.getActivity();
		// Setup needs VideoSdk to have been constructed, which sets mediaSourceFactory. Otherwise
		// it throws before any view is wired.
		if (VideoSdk.mediaSourceFactory != null)
		{
			this.adapter = new VideoFeedAdapter(activity, this);
			this.layoutManager.preloadCount = 3;
			EmptyRecyclerView recycler = this.recycler;
			if (recycler != null)
			{
				recycler.setHasFixedSize(true);
				EmptyRecyclerView sizedRecycler = this.recycler;
				if (sizedRecycler != null)
				{
					// Keeps the preloaded pages on both sides plus the current one: 3 * 2 + 1 = 7
					// views.
					sizedRecycler.setItemViewCacheSize((this.layoutManager.preloadCount * 2) + 1);
					VideoFeedAdapter adapter = this.adapter;
					if (adapter != null)
					{
						// Shares the list by reference so the additions made by appendVideos reach
						// the adapter.
						adapter.videos = this.videos;
						EmptyRecyclerView layoutRecycler = this.recycler;
						if (layoutRecycler != null)
						{
							layoutRecycler.setLayoutManager(this.layoutManager);
							EmptyRecyclerView adapterRecycler = this.recycler;
							if (adapterRecycler != null)
							{
								VideoFeedAdapter feedAdapter = this.adapter;
								if (feedAdapter != null)
								{
									adapterRecycler.setAdapter(feedAdapter);
									VideoFeedAdapter listenerAdapter = this.adapter;
									if (listenerAdapter != null)
									{
										listenerAdapter.pauseListener = () -> {};
										this.layoutManager.pageListener = new FeedPageListener(this);
										// Posted with no delay, so the layout manager is marked
										// ready only after the current main-thread message
										// finishes.
										this.handler.postDelayed(() -> this.resumeTask.invoke(), 0L);
									}
									else
									{
										kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
										throw null;
									}
								}
								else
								{
									kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
									throw null;
								}
							}
							else
							{
								kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recycler");
								throw null;
							}
						}
						else
						{
							kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recycler");
							throw null;
						}
					}
					else
					{
						kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
						throw null;
					}
				}
				else
				{
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recycler");
					throw null;
				}
			}
			else
			{
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recycler");
				throw null;
			}
		}
		else
		{
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("defaultMediaSourceFactory");
			throw null;
		}
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser)
	{
		int i = 0;
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser)
		{
			// A startTime under 10 means no visible period was started, so nothing is sent.
			// Otherwise elapsed whole seconds are sent; for example, 65,400 ms gives 65.
			if (this.startTime >= 10L)
			{
				VideoSdk.EventTracker eventtracker = VideoSdk.eventTracker;
				MapBundle.Companion companion = MapBundle.Companion;
				kotlin.Pair[] arr = new kotlin.Pair[1];
				arr[0] = new kotlin.Pair<>("time",
						Long.valueOf((System.currentTimeMillis() - this.startTime) / 1000));
				HashMap hashmap = new HashMap(MapsKt.mapCapacity(1));
				while (i < 1)
				{
					kotlin.Pair pair = arr[i];
					hashmap.put(pair.getFirst(), pair.getSecond());
					++i;
				}
				eventtracker.track("vsdk_browser_use_time",
						companion.create(hashmap));
			}
			// Cleared so a second hide does not report the same period again.
			this.startTime = 0L;
			this.pausePlayback();
		}
		else
		{
			this.startTime = System.currentTimeMillis();
			VideoSdk.EventTracker.DefaultImpls.trackDefault(VideoSdk.eventTracker,
					"vsdk_beauty_show", null, 2, null);
			// The first time it becomes visible, it clears the loader cache and loads the feed.
			// Later it plays the first visible page.
			if (this.firstLoad)
			{
				this.firstLoad = false;
				this.clearLoaderCache();
				this.requestFeed();
			}
			else this.playVideoAt(this.layoutManager.findFirstVisibleItemPosition());
		}
	}

	/**
	 * True when the view is off screen or clipped in either direction; a 1080x1920 view showing
	 * 1080x1500 returns true.
	 */
	public final boolean isNotFullyVisible(View view)
	{
		Rect rect = new Rect();
		return (!view.getGlobalVisibleRect(rect)) || (rect.width() < view.getMeasuredWidth()) || (rect.height() < view.getMeasuredHeight());
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		VideoFeedAdapter adapter = this.adapter;
		if (adapter != null)
		{
			// Releases every player the adapter holds. A missing adapter throws, as when
			// onViewCreated never created it.
			if (adapter.players.size() != 0)
			{
				Iterator iterator = adapter.players.iterator();
				while (iterator.hasNext())
				{
					((ExoPlayer) iterator.next()).release();
				}
			}
		}
		else
		{
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
			throw null;
		}
	}

	public final void pausePlayback()
	{
		System.currentTimeMillis();
		VideoFeedAdapter adapter = this.adapter;
		if (adapter != null)
		{
			// Stops every player and runs pauseListener once per player; with no adapter it does
			// nothing.
			Iterator iterator = adapter.players.iterator();
			while (iterator.hasNext())
			{
				((ExoPlayer) iterator.next()).setPlayWhenReady(false);
				adapter.pauseListener.run();
			}
		}
	}

	public final void playVideoAt(int position)
	{
		MediaVideosFeed.Video video;

		// Returns quietly when no page view is attached or the video at position is an ad, so ads
		// are not played here.
		if ((this.recycler == null) || (this.recycler.getChildAt(0) == null) || ((MediaVideosFeed.Video) this.videos.get(position)).isAd())
		{ return; }

		// Plays only while the fragment is visible to the user and resumed.
		if ((!this.getUserVisibleHint()) || (!this.isResumed()))
		{ return; }

		ViewGroup recycler = this.recycler;
		if (recycler == null)
		{
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recycler");
			throw null;
		}

		// The player always comes from the recycler's first attached child, while position only
		// picks the video record used below.
		PlayerView playerView = recycler.getChildAt(0).findViewById(R.id.videoplayer);

		if (playerView == null)
		{return;}

		Player playingPlayer = playerView.getPlayer();
		if (playingPlayer != null)
		{playingPlayer.play();}

		Player listenedPlayer = playerView.getPlayer();
		if (listenedPlayer != null)
		{listenedPlayer.addListener(new Player.Listener() {
					@Override
					public final void onSurfaceSizeChanged(int width, int height)
					{

					}

			});}

		Player durationPlayer = playerView.getPlayer();
		if (durationPlayer != null)
		{
			// Duration of the video now starting; it becomes PlaybackHistory.lastDuration for the
			// ratio at the next switch.
			long duration = durationPlayer.getDuration();

			video = (MediaVideosFeed.Video) videos.get(position);

			// History is updated only on a change of video id, so playing the same video again
			// keeps the previous timing.
			if ((video != null) && (video.getId() != PlaybackHistory.lastVideoId))
			{
				// How long the previous video played: from lastPlayTime, none before this
				// fragment's first play.
				long watched = this.lastPlayTime == 0L ? 0L : System.currentTimeMillis() - this.lastPlayTime;
				// Counts as watched past 90 percent; for example, 19,000 ms against a 20,000 ms
				// duration is 0.95. A zero duration turns any positive time into infinity, which
				// passes.
				if ((float) watched / PlaybackHistory.lastDuration > 0.9)
				{
					VideoSdk.FeedStore feedStore = VideoSdk.feedStore;

					List<MediaVideosFeed.Video> watchedVideoHistory = feedStore.loadVideos(2);

					// The record is written only while the type 2 list is empty, so this branch
					// never adds a second entry.
					if (watchedVideoHistory.isEmpty())
					{
						MediaVideosFeed.Video tempVideo = new MediaVideosFeed.Video();
						tempVideo.setVideoId(Integer.toString(video.getId()));
						watchedVideoHistory.add(tempVideo);

						feedStore.saveVideos(2, watchedVideoHistory);

						HashMap map = new HashMap();
						map.put("type", video.getSource());
						map.put("videoId", video.getId());

						VideoSdk.eventTracker.track("home_play_90_above", MapBundle.create(map));
					}
				}
				PlaybackHistory.lastVideoId = video.getId();
				PlaybackHistory.lastDuration = duration;
			}
		}

		// Time bar setup and the watch_feed event happen only on the first play of each position.
		if (!playedPositions.contains(position))
		{
			playedPositions.add(position);

			Player positionPlayer = playerView.getPlayer();
			long positionDuration = 0L;

			if (positionPlayer != null)
			{positionDuration = positionPlayer.getDuration();}

			lastDuration = positionDuration;
			// A duration of 0 or less falls back to a random value plus 500.
			if (positionDuration <= 0L)
			{lastDuration = (Random.Default.nextInt() + 500);}

			long expectedDuration = lastDuration / 1000L;

			DefaultTimeBar progressView = playerView.findViewById(R.id.exo_progress);

			// Clips under 30 s hide the time bar. For example, 29,999 ms gives 29 and
			// is hidden, while 30,000 ms is shown.
			if (expectedDuration < 30L)
			{progressView.setVisibility(View.GONE);

			}
			else
			{progressView.setVisibility(View.VISIBLE);}

			VideoSdk.eventTracker.track("watch_feed", null);
		}

		// Starts the timing that the next video switch measures as watched time.
		lastPlayTime = System.currentTimeMillis();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Starts a new visible period for the browse time event, as setUserVisibleHint does.
		this.startTime = System.currentTimeMillis();
		VideoSdk.EventTracker.DefaultImpls.trackDefault(VideoSdk.eventTracker, "vsdk_beauty_show", null, 2, null);
		// The first feed request here happens only while the root view is fully visible.
		// Otherwise the current page plays.
		if (this.firstLoad && this.getView() != null && !this.isNotFullyVisible(this.requireView()))
		{
			this.firstLoad = false;
			this.clearLoaderCache();
			this.requestFeed();
		}
		else this.playVideoAt(this.layoutManager.findFirstVisibleItemPosition());
	}

	public final void clearLoaderCache()
	{
		try
		{
			// Deletes the loader folder under the app's external files directory. Any failure,
			// including an unset appContext whose throw lands in the catch, is printed and
			// swallowed.
			Context context = VideoSdk.appContext;
			if (context != null)
			{
				File file = context.getExternalFilesDir(null);
				AppUtils.deleteDir(new File(file, "loader"));
				return;
			}
			else kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
			throw null;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public final void appendVideos(MediaVideosFeed feed)
	{
		List newVideos;
		// Proceeds with a feed, or with null only while the list is empty, and only with a
		// context. The null call from requestFeed thus seeds an empty list from the cache before
		// any network result.
		if (((feed != null) || (this.videos.size() <= 0)) && (this.getContext() != null))
		{
			Activity activity = this.getActivity();
			if ((activity != null) && activity.isFinishing())
			{ return; }
			int oldSize = this.videos.size();
			if (feed != null)
			{
				newVideos = feed.getList();
				kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newVideos, "{\n            t.list\n        }");
			}
			else newVideos = new ArrayList();
			if (this.videos.size() == 0)
			{
				// Cached videos go in front of the new ones only on first fill, when nothing is
				// shown yet.
				List<MediaVideosFeed.Video> cached = VideoSdk.feedStore.loadVideos(0);
				if (cached.size() > 0)
				{
					newVideos.addAll(0, cached);
				}
			}
			// While the counter is still 0 it takes the list size, so counting starts from what is
			// already shown.
			if (this.itemCountBeforeAds == 0) this.itemCountBeforeAds = this.videos.size();
			// Marks native ad positions and inserts feed ad items as configured remotely.
			Iterator iterator = newVideos.iterator();
			while (iterator.hasNext())
			{
				MediaVideosFeed.Video video = (MediaVideosFeed.Video) iterator.next();
				video.setHasNativeAd(false);
				int initial = Remote.Companion.getInstance().getVideoNativeConfig().getInitial();
				int interval = Remote.Companion.getInstance().getVideoNativeConfig().getInterval();
				int count = this.itemCountBeforeAds;
				int offset = count - initial;
				// Marks the last item already in the list for a native ad at count initial and
				// every interval + 1 after. With initial 3 and interval 4, counts 3, 8 and 13
				// match.
				if ((count == initial) || ((count - 1 >= initial) && (offset % (interval + 1) == 0)))
				{
					((MediaVideosFeed.Video) this.videos.get(CollectionsKt.getLastIndex(this.videos))).setHasNativeAd(true);
				}
				int feedOffset = this.itemCountBeforeAds - Remote.Companion.getInstance().getFeedNativeConfig().getInitial();
				// Feed ads use interval without the + 1. With initial 5 and interval 6, an ad item
				// is inserted before the video at counts 5, 11 and 17.
				if (this.itemCountBeforeAds == Remote.Companion.getInstance().getFeedNativeConfig().getInitial() || (this.itemCountBeforeAds - 1 >= Remote.Companion.getInstance().getFeedNativeConfig().getInitial() && feedOffset % Remote.Companion.getInstance().getFeedNativeConfig().getInterval() == 0))
				{
					MediaVideosFeed.Video adItem = new MediaVideosFeed.Video();
					adItem.setAd(true);
					adItem.setAdType(1);
					int interstitial = Remote.Companion.getInstance().getFeedNativeConfig().getInterstitial();
					boolean showInterstitial = false;
					if (interstitial != 0)
					{
						// roll is 0 to 99 and passes when it is at most interstitial. A value of
						// 30 gives a 31 in 100 chance of ad type 2, while 0 keeps type 1.
						int roll = (int) (Math.random() * 100);
						if (interstitial > 0 && roll <= interstitial) showInterstitial = true;
					}
					if (showInterstitial) adItem.setAdType(2);
					this.videos.add(adItem);
					// Inserted ads count at once, like each video as it is added.
					++this.itemCountBeforeAds;
				}
				this.videos.add(video);
				++this.itemCountBeforeAds;
			}
			RecyclerView.Adapter adapter = this.adapter;
			if (adapter != null)
			{
				// Reports only the appended range, from the old size through the ads and videos
				// just added.
				int inserted = this.videos.size() - oldSize;
				adapter.notifyItemRangeInserted(oldSize, inserted);
				return;
			}
			else kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
			throw null;
		}
	}

	public final void requestFeed()
	{
		// Without a context, or with a finishing activity, nothing loads and firstLoad is set back
		// to true, so the next show or resume tries again.
		if (this.getContext() != null)
		{
			Activity activity = this.getActivity();
			if ((activity == null) || !activity.isFinishing())
			{
				// Shows cached videos at once if the list is empty; otherwise this call returns
				// without change.
				this.appendVideos(null);
				// Creates the shared loader on first use.
				if (FeedLoader.instance == null)
				{
					synchronized (FeedLoader.class)
					{
						FeedLoader.instance = new FeedLoader();
					}
				}
				FeedLoader loader = FeedLoader.instance;
				// Each request replaces the loader's single callback, so results go to the latest
				// fragment that asked.
				FeedLoader.Callback callback = loader.callback = new FeedLoader.Callback()
				{
					@Override
					public final void onFailure()
					{
						View recycler = VideoFeedFragment.this.recycler;
						if (recycler == null)
						{
							kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recycler");
							throw null;
						}
						// Retries the whole request after 500 ms, repeating while loads fail and
						// the fragment still has a context.
						recycler.postDelayed(VideoFeedFragment.this::requestFeed, 500L);
					}

					@Override
					public final void onLoaded(MediaVideosFeed feed)
					{
						appendVideos(feed);
					}

					@Override
					public final void onLoading()
					{
					}
				};
				// A feed already held in pendingFeed is delivered at once and cleared, then
				// fetch(true) starts. Otherwise fetch(false) runs and onLoading is reported.
				MediaVideosFeed pending = FeedLoader.pendingFeed;
				if (pending == null)
				{
					loader.fetch(false);
					loader.callback.onLoading();
				}
				else
				{
					callback.onLoaded(pending);
					FeedLoader.pendingFeed = null;
					loader.fetch(true);
				}
				return;
			}
		}
		this.firstLoad = true;
	}

	/**
	 * Marks the layout manager ready when run from the handler posted in onViewCreated.
	 */
	private final class ResumeTask extends Lambda implements Function0
	{
		public ResumeTask()
		{
			super(0);
		}

		@Override
		public final Object invoke()
		{
			VideoFeedFragment.this.layoutManager.ready = true;
			VideoFeedFragment.this.handler.removeCallbacks(() -> VideoFeedFragment.this.resumeTask.invoke());
			return kotlin.Unit.INSTANCE;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
		// The recycler must be captured here, because the later setup in onViewCreated stops with a throw
		// without it.
		View root = inflater.inflate(R.layout.v_fragment_video, container, false);
		View view = root.findViewById(R.id.recycler);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view.findViewById(R.id.recycler)");
		this.recycler = (EmptyRecyclerView) view;
		this.placeholderView = new View(this.getContext());
		// Starts FeedViewCoroutine in the lifecycle scope, so it is cancelled when the fragment is
		// destroyed.
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedViewCoroutine(this, null));
		return root;
	}
}
