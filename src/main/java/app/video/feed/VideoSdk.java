package app.video.feed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdazo.app.sdk.videosdk.data.MapBundle;
import com.ixdazo.app.sdk.videosdk.network.response.MediaVideosFeed;

import h2.n;
import h2.p_2;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class VideoSdk
{
	/**
	 * Access to the settings fails with a throw until the VideoSdk constructor has stored them.
	 */
	public static final ConfigHolder configHolder = new ConfigHolder();
	public static t1.b_2 mediaSourceFactory;
	public static SdkSettings config;
	/**
	 * The default tracker does nothing until a real one is assigned.
	 */
	public static EventTracker eventTracker = new EventTracker()
	{
		@Override
		public final void track(String eventName, MapBundle eventDef)
		{
		}
	};
	public static FeedStore feedStore = new FeedStore()
	{
		@Override
		public final List<MediaVideosFeed.Video> loadVideos(int type)
		{
			Gson gson = new Gson();
			String json = "[]";
			SharedPreferences preferences;
			if (type == 0)
			{
				preferences = VideoSdk.sharedPreferences;
				if (preferences == null)
				{
					i1.a_2.r("sharedPreferences");
					throw null;
				}
				json = preferences.getString("cache", "[]");
			}
			else if (type == 1)
			{
				preferences = VideoSdk.sharedPreferences;
				if (preferences == null)
				{
					i1.a_2.r("sharedPreferences");
					throw null;
				}
				json = preferences.getString("favorite", "[]");
			}
			else if (type == 2)
			{
				preferences = VideoSdk.sharedPreferences;
				if (preferences == null)
				{
					i1.a_2.r("sharedPreferences");
					throw null;
				}
				json = preferences.getString("video_remote", "[]");
			}
			Object result = gson.fromJson(json, TypeToken.getParameterized(List.class, MediaVideosFeed.Video.class).getType());
			i1.a_2.g(result, "Gson().fromJson(when(typ\u2026.Video::class.java).type)");
			return (List<MediaVideosFeed.Video>) result;
		}

		@Override
		public final void saveVideos(int type, List<MediaVideosFeed.Video> videos)
		{
			String key;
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
				i1.a_2.r("sharedPreferences");
				throw null;
			}
			SharedPreferences.Editor editor = preferences.edit();
			i1.a_2.g(editor, "editor");
			String json = new Gson().toJson(videos);
			editor.putString(key, json);
			// apply writes in the background, so a save may not be on disk when this returns.
			editor.apply();
		}
	};
	public static SharedPreferences sharedPreferences;
	public static g2.c_2 cacheConfig;
	public static Context appContext;
	public static Object placeholderTag = new Object()
	{
	};
	public static boolean sdkEnabled = true;

	/**
	 * Gives static access to the configuration. It fails if the SDK has not been constructed.
	 */
	public static final class ConfigHolder
	{
		public final SdkSettings getConfig()
		{
			SdkSettings config1 = VideoSdk.config;
			if (config1 != null)
				return config1;
			i1.a_2.r("config");
			throw null;
		}
	}

	public interface EventTracker
	{
		void track(String eventName, MapBundle eventDef);

		final class DefaultImpls
		{
			/**
			 * eventDef, mask and marker are ignored; the event is always sent without data.
			 */
			public static void trackDefault(EventTracker tracker, String eventName, MapBundle eventDef, int mask, Object marker)
			{
				tracker.track(eventName, null);
			}
		}
	}

	/**
	 * Types 0, 1 and 2 map to the preference keys "cache", "favorite" and "video_remote".
	 */
	public interface FeedStore
	{
		List<MediaVideosFeed.Video> loadVideos(int type);

		void saveVideos(int type, List<MediaVideosFeed.Video> videos);
	}

	public static final class SdkSettings
	{
		public String apiKey = "";
		public String appId = "";
		public boolean allowPlayback;
		public long timeoutMillis;
		public int retryCount;
		public r4.d<Long, ? extends TimeUnit> connectTimeout;
		public r4.d<Long, ? extends TimeUnit> readTimeout;
		public r4.d<Long, ? extends TimeUnit> writeTimeout;
		public r4.d<Long, ? extends TimeUnit> retryInterval;

		/**
		 * Defaults are a 10 s connect, write and retry interval, a 0 s read timeout, 5 retries and
		 * 3000 ms.
		 */
		public SdkSettings()
		{
			this.connectTimeout = new r4.d<>(10L, TimeUnit.SECONDS);
			this.readTimeout = new r4.d<>(0L, TimeUnit.SECONDS);
			this.writeTimeout = new r4.d<>(10L, TimeUnit.SECONDS);
			this.retryInterval = new r4.d<>(10L, TimeUnit.SECONDS);
			this.retryCount = 5;
			this.timeoutMillis = 3000L;
		}
	}

	/**
	 * Every construction replaces the static cache and media factory. The fragment requires the
	 * factory before building its views.
	 */
	public VideoSdk(Application application, SdkSettings settings)
	{
		g2.d upstreamFactory = new g2.d();
		upstreamFactory.d = true;
		// Media is cached under "cache_media" in the app's external cache directory.
		p_2 simplecache = new p_2(new File(application.getExternalCacheDir(), "cache_media"), new n(), new n1.c_2(application));
		h2.c_2 cacheconfig = new h2.c_2();
		cacheconfig.a = simplecache;
		cacheconfig.f = upstreamFactory;
		h2.b_2 sinkFactory = new h2.b_2();
		sinkFactory.a = simplecache;
		cacheconfig.c = sinkFactory;
		cacheconfig.e = false;
		cacheConfig = cacheconfig;
		mediaSourceFactory = new t1.b_2(cacheconfig, new q1.a_2());
		// The settings are stored last, after the media pipeline is set up.
		config = settings;
	}
}
