/*
 * Turns the feed's videos list into pages of two view types, chosen by each item's isAd flag.
 * onCreateViewHolder gives every video holder a new ExoPlayer that repeats its one item, attaches
 * it to the page's PlayerView and adds it to players. onBindViewHolder then hands that same player
 * the video's media source and prepares it. A recycled holder therefore keeps its player and only
 * gets a new source. Ad pages bind nothing.
 */
package app.video.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixdazo.app.sdk.videosdk.network.response.MediaVideosFeed;
import com.weather.report.qy.tools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-screen page per feed item: a player given the video's media for a video, a plain
 * placeholder for an ad. Each video page has its own player, kept in players until the fragment
 * releases them.
 */
public final class VideoFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIDEO = 0;
    private static final int AD = 1;
    public final List<ExoPlayer> players = new ArrayList<>();
    public List<MediaVideosFeed.Video> videos = new ArrayList<>();
    /** Told each time a player is paused. */
    public Runnable pauseListener;
    private final FragmentActivity activity;

    public VideoFeedAdapter(FragmentActivity activity, VideoFeedFragment fragment) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows isAd, so an item bound later always lands on a holder inflated
        // from the matching layout.
        return videos.get(position).isAd() ? AD : VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View page = LayoutInflater.from(activity).inflate(viewType == AD ? R.layout.v_item_ad : R.layout.v_item_video, parent, false);
        // A player is made per created holder, not per video, so players grows with the number of
        // holders RecyclerView creates.
        if (viewType == VIDEO) {
            ExoPlayer player = new ExoPlayer.Builder(activity).build();
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            players.add(player);
            ((PlayerView) page.findViewById(R.id.videoplayer)).setPlayer(player);
        }
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaVideosFeed.Video video = videos.get(position);
        if (video.isAd()) return;
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(video.getTitle());
        // This cast relies on the player set at creation. Ads return above, so only video holders
        // reach it.
        ExoPlayer player = (ExoPlayer) ((PlayerView) holder.itemView.findViewById(R.id.videoplayer)).getPlayer();
        player.setMediaSource(VideoSdk.mediaSourceFactory.createMediaSource(MediaItem.fromUri(video.getUrl())));
        // prepare loads the new source but leaves playWhenReady unchanged, so playback start is
        // decided by whoever holds the player.
        player.prepare();
    }
}
