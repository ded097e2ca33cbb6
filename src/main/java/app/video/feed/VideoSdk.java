/*
 * Holds process-wide state for the video feed in static fields. Constructing VideoSdk builds an
 * ExoPlayer progressive media source factory that reads through an on-disk cache with an HTTP
 * upstream, and stores the given settings; VideoFeedFragment will not set up until that factory
 * exists. The shared preferences and app context fields are read by the feed store, the fragment
 * and the page listener, whose reads throw UninitializedPropertyAccessException while the fields
 * are unset. The feed store keeps video lists as Gson JSON in those preferences, and the event
 * tracker discards events until it is replaced.
 */
package app.video.feed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdazo.app.sdk.videosdk.data.MapBundle;
import com.ixdazo.app.sdk.videosdk.network.response.MediaVideosFeed;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class VideoSdk
{
	/**
	 * getConfig throws while config is unset; the constructor sets it.
	 */
	public static final ConfigHolder configHolder = new ConfigHolder();
	public static ProgressiveMediaSource.Factory mediaSourceFactory;
	public static SdkSettings config;
	public static EventTracker eventTracker = new EventTracker()
	{
		@Override
		public final void track(String eventName, MapBundle params)
		{
		}
	};
	public static FeedStore feedStore = new FeedStore()
	{
		@Override
		public final List<MediaVideosFeed.Video> loadVideos(int type)
		{
			Gson gson = new Gson();
			// Types other than 0, 1 and 2 parse this default and give an empty list, as do missing
			// keys.
			String json = "[]";
			SharedPreferences preferences;
			// The type selects the preference key: 0 is cache, 1 is favorite and 2 is
			// video_remote.
			if (type == 0)
			{
				preferences = VideoSdk.sharedPreferences;
				if (preferences == null)
				{
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
					throw null;
				}
				json = preferences.getString("cache", "[]");
			}
			else if (type == 1)
			{
				preferences = VideoSdk.sharedPreferences;
				if (preferences == null)
				{
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
					throw null;
				}
				json = preferences.getString("favorite", "[]");
			}
			else if (type == 2)
			{
				preferences = VideoSdk.sharedPreferences;
				if (preferences == null)
				{
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
					throw null;
				}
				json = preferences.getString("video_remote", "[]");
			}
			// A parameterized list type makes Gson build Video objects. For a List it returns an
			// ArrayList, so callers can add to the result, as playVideoAt does.
			Object result = gson.fromJson(json, TypeToken.getParameterized(List.class, MediaVideosFeed.Video.class).getType());
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "Gson().fromJson(when(typ\u2026.Video::class.java).type)");
			return (List<MediaVideosFeed.Video>) result;
		}

		@Override
		public final void saveVideos(int type, List<MediaVideosFeed.Video> videos)
		{
			String key;
			// Uses the same key mapping as loadVideos; other types write nothing.
			if (type == 0)
				key = "cache";
			else if (type == 1)
				key = "favorite";
			else if (type == 2)
				key = "video_remote";
			else
				return;
			SharedPreferences preferences = VideoSdk.sharedPreferences;
			if (preferences == null)
			{
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
				throw null;
			}
			SharedPreferences.Editor editor = preferences.edit();
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
			String json = new Gson().toJson(videos);
			editor.putString(key, json);
			// apply writes to disk in the background, while later reads in this process already
			// see the new value.
			editor.apply();
		}
	};
	public static SharedPreferences sharedPreferences;
	public static DataSource.Factory cacheDataSourceFactory;
	public static Context appContext;
	public static Object placeholderTag = new Object()
	{
	};
	public static boolean organic = true;

	public static final class ConfigHolder
	{
		public final SdkSettings getConfig()
		{
			SdkSettings config = VideoSdk.config;
			if (config != null)
				return config;
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("config");
			throw null;
		}
	}

	public interface EventTracker
	{
		void track(String eventName, MapBundle params);

		final class DefaultImpls
		{
			/**
			 * params, mask and marker are ignored; the event is always sent without data.
			 */
			public static void trackDefault(EventTracker tracker, String eventName, MapBundle params, int mask, Object marker)
			{
				tracker.track(eventName, null);
			}
		}
	}

	public interface FeedStore
	{
		List<MediaVideosFeed.Video> loadVideos(int type);

		void saveVideos(int type, List<MediaVideosFeed.Video> videos);
	}

	public static final class SdkSettings
	{
		public String apiKey = "";
		public String appId = "";
		public boolean debug;
		public long timeoutMillis;
		public int retryCount;
		public kotlin.Pair<Long, ? extends TimeUnit> connectTimeout;
		public kotlin.Pair<Long, ? extends TimeUnit> readTimeout;
		public kotlin.Pair<Long, ? extends TimeUnit> writeTimeout;
		public kotlin.Pair<Long, ? extends TimeUnit> callTimeout;

		/**
		 * Defaults are a 10 s connect, write and call timeout, a 0 s read timeout, 5 retries and
		 * 3000 ms.
		 */
		public SdkSettings()
		{
			this.connectTimeout = new kotlin.Pair<>(10L, TimeUnit.SECONDS);
			this.readTimeout = new kotlin.Pair<>(0L, TimeUnit.SECONDS);
			this.writeTimeout = new kotlin.Pair<>(10L, TimeUnit.SECONDS);
			this.callTimeout = new kotlin.Pair<>(10L, TimeUnit.SECONDS);
			this.retryCount = 5;
			this.timeoutMillis = 3000L;
		}
	}

	public VideoSdk(Application application, SdkSettings settings)
	{
		DefaultHttpDataSource.Factory upstreamFactory = new DefaultHttpDataSource.Factory();
		upstreamFactory.setAllowCrossProtocolRedirects(true);
		// SimpleCache stores media under cache_media in the external cache directory, and
		// NoOpCacheEvictor means it never evicts. It allows one instance per folder, so a second
		// VideoSdk in the same process throws.
		SimpleCache cache = new SimpleCache(new File(application.getExternalCacheDir(), "cache_media"), new NoOpCacheEvictor(), new StandaloneDatabaseProvider(application));
		CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory();
		cacheFactory.setCache(cache);
		// Reads go to the cache first and fall back to HTTP, following redirects between http and
		// https.
		cacheFactory.setUpstreamDataSourceFactory(upstreamFactory);
		CacheDataSink.Factory sinkFactory = new CacheDataSink.Factory();
		sinkFactory.setCache(cache);
		// The sink writes data fetched from upstream into the same cache so later plays can read
		// it locally.
		cacheFactory.setCacheWriteDataSinkFactory(sinkFactory);
		cacheDataSourceFactory = cacheFactory;
		// This factory is what onViewCreated checks before wiring the feed.
		mediaSourceFactory = new ProgressiveMediaSource.Factory(cacheFactory, new DefaultExtractorsFactory());
		config = settings;
	}
}
