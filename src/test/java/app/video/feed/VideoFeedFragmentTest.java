/*
 * Tests VideoFeedFragment under Robolectric against a VideoServer on a free local port. The class
 * points APIFactory at the server once, and each test clears FeedLoader's static instance and
 * pending feed. show() waits until the app has fetched a Remote equal to the served remote.json,
 * adds the fragment to a bare FragmentActivity and marks it visible. Tests wait for the first PAGE
 * videos and move through the RecyclerView with select(). They check titles and player media,
 * which player plays, paging, ad positions, the watch counter, playback history and the retry
 * after a refused request.
 */
package app.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StandIns.waitFor;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.ixdazo.app.sdk.videosdk.network.APIFactory;
import com.ixdazo.app.sdk.videosdk.network.Remote;
import com.ixdazo.app.sdk.videosdk.network.response.MediaVideosFeed;
import com.weather.report.qy.tools.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.video.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedFragmentTest {
    private static final int PAGE = VideoServer.PAGE_SIZE;
    private static VideoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url() builds addresses on it.
        server = new VideoServer(0, "YOUR_APP_ID");
        APIFactory.apiBase = server.url("/");
        APIFactory.remoteUrl = server.url("/remote.json");
        // Until App start fetches remote.json, ads are placed by the defaults.
        Remote.Companion.setInstance(new Remote());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private ActivityController<FragmentActivity> host;
    /** The served remote.json, which App start fetches. */
    private final Remote served = new Gson().fromJson(server.remote, Remote.class);

    @Before
    public void newLoader() {
        // These statics outlive a test, so clearing them gives each test a loader that starts from
        // the first page.
        FeedLoader.instance = null;
        FeedLoader.pendingFeed = null;
    }

    @After
    public void closeHost() {
        // The loader ends each test fetching the page after the shown ones ahead: that answer lands
        // here, not in the next test's new loader.
        waitFor(() -> FeedLoader.pendingFeed != null);
        // host stays null when a test never showed the page.
        if (host != null) host.pause().stop().destroy();
    }

    /** Adds the page to a running screen and shows it, as the main screen's pager does on the video tab. */
    private VideoFeedFragment show() {
        // Ad positions depend on the Remote in use, so the page is shown only once the fetched one
        // is in place.
        waitFor(() -> Remote.Companion.getInstance().equals(served));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        VideoFeedFragment fragment = new VideoFeedFragment();
        // commitNow() attaches the fragment before returning, so its views exist when the test
        // goes on.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Marks the page visible, as the pager does when the video tab is chosen.
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /** Jumps to the page before and swipes (a smooth scroll) to the page, letting it settle. */
    private static void select(VideoFeedFragment fragment, int position) {
        // Starting one page before and scrolling smoothly makes the move a swipe the fragment
        // notices. Two seconds of looper time let the snap finish before currentPosition is
        // checked.
        fragment.recycler.scrollToPosition(position - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        fragment.recycler.smoothScrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(position, fragment.currentPosition);
    }

    private static MediaVideosFeed.Video video(VideoFeedFragment fragment, int position) {
        return (MediaVideosFeed.Video) fragment.videos.get(position);
    }

    private static Player player(VideoFeedFragment fragment, int position) {
        // The page must be laid out, so callers scroll to it first.
        return ((PlayerView) fragment.layoutManager.findViewByPosition(position).findViewById(R.id.videoplayer)).getPlayer();
    }

    @Test
    public void firstShowListsTheFeedAndGivesEachPageItsMedia() throws Exception {
        VideoFeedFragment fragment = show();
        waitFor(() -> fragment.videos.size() >= PAGE);
        for (int i = 0; i < PAGE; i++) {
            assertEquals("Video " + (i + 1), video(fragment, i).getTitle());
            // Lays out each page before its player's media URI is compared with the video's URL.
            fragment.recycler.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(video(fragment, i).getUrl(), player(fragment, i).getCurrentMediaItem().localConfiguration.uri.toString());
        }
    }

    @Test
    public void aPageFirstResumedOnScreenLoadsTheFeed() throws Exception {
        // Created, started and visible but not resumed, and never given setUserVisibleHint, so the
        // load can only come from the resume below.
        host = Robolectric.buildActivity(FragmentActivity.class).create().start().visible();
        VideoFeedFragment fragment = new VideoFeedFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        host.resume();
        waitFor(() -> fragment.videos.size() >= PAGE);
    }

    @Test
    public void theFirstPagePlaysASwipePlaysOnlyTheNextAndLeavingTheTabPausesIt() throws Exception {
        VideoFeedFragment fragment = show();
        waitFor(() -> fragment.videos.size() >= PAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After a short settle the first page plays without any swipe.
        assertTrue(player(fragment, 0).getPlayWhenReady());

        select(fragment, 1);
        Player next = player(fragment, 1);
        List<Player> playing = new ArrayList<>();
        // Collects every adapter player with playWhenReady set; only page 1's may remain.
        for (Player player : fragment.adapter.players) if (player.getPlayWhenReady()) playing.add(player);
        assertEquals(List.of(next), playing);
        // Leaving the tab pauses the page that is playing.
        fragment.setUserVisibleHint(false);
        assertFalse(next.getPlayWhenReady());
    }

    @Test
    public void pagingNearTheEndLoadsTheNextPage() throws Exception {
        VideoFeedFragment fragment = show();
        waitFor(() -> fragment.videos.size() >= PAGE);
        int preload = fragment.layoutManager.preloadCount;
        // No new page is requested here, but one page later it is. If PAGE were 10 and
        // preloadCount 2, position 6 leaves 10 videos and position 7 starts the load.
        select(fragment, PAGE - 2 - preload);
        assertEquals(PAGE, fragment.videos.size());
        select(fragment, PAGE - 1 - preload);
        waitFor(() -> fragment.videos.size() > PAGE);
        // The last entry is the end of the second served page.
        assertEquals("Video " + 2 * PAGE, video(fragment, fragment.videos.size() - 1).getTitle());
    }

    @Test
    public void aVideoWatchedNineTenthsThroughIsRememberedOnTheNextSwipe() throws Exception {
        VideoFeedFragment fragment = show();
        waitFor(() -> fragment.videos.size() >= PAGE);
        // Page 1's media is ready before it plays, so its duration is known when it starts
        fragment.recycler.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> player(fragment, 1).getDuration() > 0);
        select(fragment, 1);
        // Whatever page 0 left, the history starts empty here
        VideoSdk.feedStore.saveVideos(2, new ArrayList<>());
        // Starting page 1 has recorded its duration.
        assertTrue(PlaybackHistory.lastDuration > 0);
        // Waits until page 1 has played for more than nine tenths of that duration.
        waitFor(() -> System.currentTimeMillis() - fragment.lastPlayTime > 0.9 * PlaybackHistory.lastDuration);

        select(fragment, 2);
        // The history under 2 now holds one entry, carrying the id of the video at position 2.
        List<MediaVideosFeed.Video> history = VideoSdk.feedStore.loadVideos(2);
        assertEquals(1, history.size());
        assertEquals(String.valueOf(video(fragment, 2).getId()), history.get(0).getVideoId());
    }

    @Test
    public void adPagesLandWhereRemoteJsonPutsThem() throws Exception {
        VideoFeedFragment fragment = show();
        waitFor(() -> fragment.videos.size() >= PAGE);
        // Swiping to the last item twice loads the second and third pages.
        for (int pages = 2; pages <= 3; pages++) {
            int size = fragment.videos.size();
            select(fragment, size - 1);
            waitFor(() -> fragment.videos.size() > size);
        }
        // feed ads: the first at "initial" items, then each time "interval" more have been counted,
        // wherever the pages of the feed begin
        List<Integer> ads = new ArrayList<>();
        for (int i = 0; i < fragment.videos.size(); i++) if (video(fragment, i).isAd()) ads.add(i);
        Remote.NativeConfig feed = served.getFeedNativeConfig();
        List<Integer> expected = new ArrayList<>();
        // With initial 3 and interval 5, for example, the ads sit at 3, 8, 13 and so on up to the
        // end of the list.
        for (int i = feed.getInitial(); i < fragment.videos.size(); i += feed.getInterval()) expected.add(i);
        assertEquals(expected, ads);
        // The first ad has adType 1.
        assertEquals(1, video(fragment, ads.get(0)).getAdType());
    }

    @Test
    public void videoPagesCountWatchedVideosAndAdPagesDoNot() throws Exception {
        VideoFeedFragment fragment = show();
        waitFor(() -> fragment.videos.size() >= PAGE);
        select(fragment, PAGE - 1);
        waitFor(() -> fragment.videos.size() > PAGE);
        // One swipe to a video page counts once.
        assertEquals(1, VideoSdk.sharedPreferences.getInt("watch_videoNum", 0));
        select(fragment, PAGE);
        // Position PAGE is an ad, and the count stays at 1.
        assertTrue(video(fragment, PAGE).isAd());
        assertEquals(1, VideoSdk.sharedPreferences.getInt("watch_videoNum", 0));
        select(fragment, PAGE + 1);
        assertEquals(2, VideoSdk.sharedPreferences.getInt("watch_videoNum", 0));
    }

    @Test
    public void aRefusedFeedRequestIsRetried() throws Exception {
        String appId = VideoSdk.config.appId;
        // A wrong app id makes the server refuse the request, which raises server.refused.
        VideoSdk.config.appId = "not the app id";
        int refused = server.refused.get();
        VideoFeedFragment fragment = show();
        waitFor(() -> server.refused.get() > refused);
        assertEquals(0, fragment.videos.size());
        // Restoring the id lets a later retry fill the list without a new show().
        VideoSdk.config.appId = appId;
        waitFor(() -> fragment.videos.size() >= PAGE);
    }
}
