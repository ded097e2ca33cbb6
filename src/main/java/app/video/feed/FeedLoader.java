package app.video.feed;

import com.ixdazo.app.sdk.videosdk.network.IResult;
import com.ixdazo.app.sdk.videosdk.network.VideoAPI;
import com.ixdazo.app.sdk.videosdk.network.request.MediaVideosFeedRequest;
import com.ixdazo.app.sdk.videosdk.network.response.MediaVideosFeed;
import com.ixdazo.app.sdk.videosdk.network.response.Response;

/**
 * Loads the video feed page after page through the video service, one request at a time, and keeps
 * the next page ready in pendingFeed. Results reach the callback on the main thread.
 */
public final class FeedLoader {
    public static FeedLoader instance;
    /** A page fetched ahead that no one has taken yet. */
    public static MediaVideosFeed pendingFeed;
    public Callback callback;
    private int page;
    private boolean loading;
    /** The callback waits for the page being fetched. */
    private boolean waiting;

    public interface Callback {
        void onLoaded(MediaVideosFeed feed);

        void onFailure();

        void onLoading();
    }

    /**
     * Fetches the next page. Ahead, it is kept in pendingFeed; otherwise it goes to the callback and
     * the page after it is fetched ahead. A page asked for while one is on its way is that one.
     */
    public void fetch(boolean ahead) {
        if (!ahead) waiting = true;
        if (loading) return;
        loading = true;
        VideoAPI.mediaVideosFeed(new MediaVideosFeedRequest(String.valueOf(page + 1))).emit(new IResult<Response<MediaVideosFeed>>() {
            @Override
            public void onSuccess(Response<MediaVideosFeed> response) {
                loading = false;
                MediaVideosFeed feed = response.getData();
                if (feed == null) {
                    failed();
                    return;
                }
                page++;
                if (!waiting) {
                    pendingFeed = feed;
                    return;
                }
                waiting = false;
                callback.onLoaded(feed);
                fetch(true);
            }

            @Override
            public void onError(Exception e) {
                loading = false;
                failed();
            }
        });
    }

    private void failed() {
        if (waiting) {
            waiting = false;
            callback.onFailure();
        }
    }
}
