/*
 * Shows one news channel as a paged RecyclerView list, interleaving feed items with ad placeholder
 * rows that an ad loader fills later. onCreate reads the arguments packed by newInstance, and
 * onCreateView creates the binding and presenter. setupViews needs both of those; it builds the
 * adapter, seeds it from the cache and wires the scroll and pull listeners. The NewsListView
 * callbacks take the presenter's results, and onDataLoaded caches each page under cacheKey, passes
 * it through insertAdPlaceholders and hands it to the adapter. The isLoading and loadFailed flags,
 * shared by the listeners and these callbacks, drop overlapping pull requests.
 */
package com.pelvivel.weather.ui.hot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.fl.AdSession;
import com.ad.fl.FLAdError;
import com.ad.fl.FLAdListener;
import com.ad.fl.SyncFLAdLoader;
import com.ad.fl.ad.AdConfig;
import com.ad.fl.ad.AdReporter;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.pelvivel.weather.StringDecoder;
import com.pelvivel.weather.WeatherApp;
import com.pelvivel.weather.ad.InteractiveAdManager;
import com.pelvivel.weather.base.fragment.BaseListFragment;
import com.pelvivel.weather.databinding.FragmentNewsListBinding;
import com.pelvivel.weather.ui.hot.adapter.NewsAdapter;
import com.pelvivel.weather.ui.hot.model.AdPlaceholderData;
import com.pelvivel.weather.ui.hot.model.CpuAdData;
import com.pelvivel.weather.ui.hot.model.LoadMode;
import com.pelvivel.weather.ui.hot.model.RefreshEvent;
import com.pelvivel.weather.utils.NetworkUtils;
import com.weather.report.qy.tools.R;
import com.xyz.dom.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.stats.report.StatsReporter;

/**
 * Receives presenter results through the NewsListView callbacks and handles clicks itself, since
 * setupViews registers this object as the error view's click listener.
 */
public class NewsListFragment extends BaseListFragment implements NewsListPresenter.NewsListView, View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back, so both sides must keep using these same constants.
     */
    protected static final String KEY_LOAD_TYPE = StringDecoder.decode("");
    protected static final String KEY_CHANNEL_NAME = StringDecoder.decode("");
    protected static final String KEY_USE_CACHE = StringDecoder.decode("");
    protected static final String KEY_DARK_MODE = StringDecoder.decode("");
    protected static final String KEY_CHANNEL_ID = StringDecoder.decode("");
    protected static final String KEY_NEWS_TYPE = StringDecoder.decode("");
    /**
     * 请求类型
     */
    private int loadType = 0;
    /**
     * 是否使用缓存
     */
    private boolean useCache = false;
    /**
     * Picks the interactive ad slot and loading background in setupViews, is passed to the
     * adapter, and is sent as text in both exposure report calls.
     */
    private boolean darkMode = false;
    /**
     * Prefix of cacheKey and of the ad loader tag, and compared against a decoded constant in
     * onStop and onPageShown to decide whether screen state triggers a refresh.
     */
    private String channelId = "";
    /**
     * Sent with the page-shown stats event and copied into NewsScrollRecord when this list reaches
     * a new furthest position.
     */
    public int newsType = 0;
    /**
     * cache的key
     */
    private String cacheKey;

    /**
     * The binding and presenter are created in onCreateView, and the adapter and layoutManager in
     * setupViews; the scroll and ad callbacks use them without null checks, so those callbacks
     * must come after setupViews.
     */
    private FragmentNewsListBinding binding;
    private NewsListPresenter presenter;
    private NewsAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Built together on the first result that is not a load-more and then kept, so later results
     * replay the same AnimatorSet instead of creating new animators.
     */
    private Animator pullDownAnimator;
    private Animator pullUpAnimator;
    private AnimatorSet animatorSet;

    /**
     * 记录页面之前是否pause过
     */
    private boolean wasPaused = false;
    /**
     * Compared with an exposed item's type in reportAdExposure to choose which of the two report
     * calls is made.
     */
    private String typeFilter = StringDecoder.decode("");
    /**
     * Set by RefreshListener and LoadMoreListener before a request and cleared by onDataLoaded or
     * onLoadError; while it is true, new pull gestures return without requesting.
     */
    private boolean isLoading = false;
    /**
     * Set by onLoadError and cleared by a successful non-empty page or when a new pull gesture
     * starts.
     */
    private boolean loadFailed = false;
    /**
     * Sampled in onStop only for one specific channel, so other channels keep true; onPageShown
     * refreshes that channel if the device was not interactive at the last stop.
     */
    private boolean screenOn = true;

    /**
     * key: 广告请求的标识
     * value: 广告重试的次数
     */
    private final Map<String, Integer> adRetryCounts = new ConcurrentHashMap<>();

    /**
     * Appended to channelId to form the tag given to every ad loader this fragment builds.
     */
    private static final String AD_SLOT_SUFFIX = StringDecoder.decode("");

    /**
     * Walks the visible adapter positions and reports an exposure for each CpuAdData of a matching
     * type whose exposureReported flag is still false. It runs on every scroll-state change. With
     * nothing laid out, findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) and the
     * loop does not run, and the size bound keeps positions past the end of the data from being
     * read.
     */
    static void reportAdExposure(NewsListFragment newsListFragment) {
        List<IBasicCPUData> adData = newsListFragment.adapter.getData();
        int lastVisibleItemPosition = newsListFragment.layoutManager.findLastVisibleItemPosition();
        int firstVisibleItemPosition = newsListFragment.layoutManager.findFirstVisibleItemPosition();
        if (adData != null) {
            while (firstVisibleItemPosition >= 0
                    && firstVisibleItemPosition <= lastVisibleItemPosition
                    && firstVisibleItemPosition < adData.size()) {
                IBasicCPUData baiduData = adData.get(firstVisibleItemPosition);
                if (baiduData instanceof CpuAdData) {
                    CpuAdData cpuAdData = (CpuAdData) baiduData;
                    // Setting the flag before reporting means each item reports at most once,
                    // however many later scroll events still see it on screen.
                    if (StringDecoder.decode("").equalsIgnoreCase(cpuAdData.getType()) && !cpuAdData.exposureReported) {
                        cpuAdData.exposureReported = true;
                        // Chooses between the two report calls by whether the item type also
                        // equals typeFilter.
                        if (cpuAdData.getType().equalsIgnoreCase(newsListFragment.typeFilter)) {
                            AdReporter.report(StringDecoder.decode(""), "" + newsListFragment.darkMode, StringDecoder.decode(""), false, 0);
                        } else {
                            AdReporter.report(StringDecoder.decode(""), "" + newsListFragment.darkMode, StringDecoder.decode(""), false, 0);
                            long currentTimeMillis = System.currentTimeMillis();
                            String str = AdSession.id;
                        }
                    }
                }
                firstVisibleItemPosition++;
            }
        }
    }

    /**
     * Runs when scrolling stops and when the page is shown. It first records the furthest
     * last-visible position in the shared NewsScrollRecord. It then starts one fresh ad load for
     * each visible AdPlaceholderData that still has no ad and was created more than five minutes
     * ago.
     */
    private void loadExpiredAds() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition(); // 获取最后一个可见item的position
        // Because the test is <=, reaching the same furthest position again still overwrites
        // NewsScrollRecord.newsType with this list's type; a shallower scroll leaves both values
        // alone.
        if (NewsScrollRecord.maxPosition <= lastVisibleItemPosition) {
            NewsScrollRecord.maxPosition = lastVisibleItemPosition;
            NewsScrollRecord.newsType = newsType;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition(); // 获取第一个可见item的position
        List<IBasicCPUData> data = adapter.getData();

        // Same visible-range walk as reportAdExposure: -1 from an empty layout skips it, and the
        // size bound stops it at the end of the data.
        while (firstVisibleItemPosition >= 0 && firstVisibleItemPosition <= lastVisibleItemPosition && firstVisibleItemPosition < data.size()) {
            IBasicCPUData itemData = data.get(firstVisibleItemPosition);

            if (itemData instanceof AdPlaceholderData) {
                AdPlaceholderData adPlaceholderData = (AdPlaceholderData) itemData;

                // 5 * 60 * 1000 = 300000 ms, so a placeholder created 301000 ms ago with no ad
                // triggers a load, while one created 299000 ms ago does not.
                if (adPlaceholderData.getAd() == null && (System.currentTimeMillis() - adPlaceholderData.getCreateTime()) > 5 * 60 * 1000) {
                    // Appending the current time makes a new key, so this load starts its own
                    // retry count at zero in adRetryCounts; calls made in the same millisecond
                    // would share one entry.
                    loadAd(StringDecoder.decode("") + System.currentTimeMillis());
                }
            }
            firstVisibleItemPosition++;
        }
    }

    /**
     * 插入广告点位
     *
     * @param isRefresh 是否是刷新，如果是刷新策略和上拉加载不一样
     * @param list      百度加载出来的data
     * @return 返回处理后的list
     */
    private List<IBasicCPUData> insertAdPlaceholders(boolean isRefresh, List<IBasicCPUData> list) {
        // Removes items of one decoded type from the caller's list in place. onDataLoaded has
        // already cached a copy, and setupViews passes a copy of the cache, so the cached lists
        // keep those items.
        Iterator<IBasicCPUData> iterator = list.iterator();
        while (iterator.hasNext()) {
            IBasicCPUData next = iterator.next();
            if (StringDecoder.decode("").equals(next.getType())) {
                iterator.remove();
            }
        }

        List<IBasicCPUData> resultList = new ArrayList<>();
        int index = 0;
        // If no entry qualifies, index stays 0 and the list's first item leads; the lead item is
        // moved to the front, not copied.
        for (int i = 0; i < list.size(); i++) {
            IBasicCPUData cpuData = list.get(i);
            // 找到第一条多图的数据放在最前面
            if ((StringDecoder.decode("").equals(cpuData.getType()) || StringDecoder.decode("").equals(cpuData.getType())) && cpuData.getSmallImageUrls().size() > 2) {
                index = i;
                break;
            }
        }
        // On a refresh positions count from 0; on load-more they continue from the adapter's
        // current item count, so the odd-slot placeholder pattern carries on across pages.
        int itemCount = isRefresh ? 0 : adapter.getItemCount();
        // Runs until every item is placed, with an ad placeholder at each odd position between them
        for (int i = 0; !list.isEmpty(); i++) {
            int pos = i + itemCount;
            // i == 0 wins over the parity test, so the lead item is placed even when its absolute
            // position is odd. Refresh with A,B,C and lead B gives B, placeholder, A, placeholder,
            // C. Load-more after 5 rows with X,Y gives X at 5 and Y at 6, with no placeholder
            // between them.
            if (i == 0) {
                resultList.add(list.remove(index));
            } else if (pos % 2 != 0) {
                // 奇数位置放一个广告位
                resultList.add(new AdPlaceholderData());
            } else {
                resultList.add(list.remove(0));
            }
        }
        // One ad load is started per batch, even when the filtered list was empty and no
        // placeholder was added.
        loadAd(StringDecoder.decode("") + System.currentTimeMillis());

        return resultList;
    }

    /**
     * Packs all six values into the arguments Bundle so they are restored when the system
     * recreates the fragment; onCreate unpacks them.
     */
    public static NewsListFragment newInstance(int loadType, String channelName, boolean useCache, boolean darkMode, String channelId, int type) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_DARK_MODE, darkMode);
        args.putInt(KEY_LOAD_TYPE, loadType);
        args.putString(KEY_CHANNEL_NAME, channelName);
        args.putBoolean(KEY_USE_CACHE, useCache);
        args.putInt(KEY_NEWS_TYPE, type);
        args.putString(KEY_CHANNEL_ID, channelId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Handles a loaded page. Page 1 counts as a refresh both for placeholder positioning and for
     * the adapter update. An empty page only clears isLoading and leaves loadFailed as it was. For
     * results that are not load-more, a REFRESH-type list also hands a new RefreshEvent to the
     * default EventBus, and the tip animation plays.
     */
    @Override
    public void onDataLoaded(List<IBasicCPUData> data) {
        // 隐藏加载页
        binding.loadingView.setVisibility(View.GONE);
        binding.loadingAnimView.l();

        // 隐藏错误页
        if (binding.errorView.getVisibility() == View.VISIBLE) {
            binding.errorView.setVisibility(View.GONE);
            binding.refreshLayout.t(true);
        }

        if (data.size() > 0) {
            // The copy is taken before insertAdPlaceholders removes items from data in place, so
            // the cache holds the unfiltered page.
            NewsCacheManager.getInstance().put(cacheKey, new ArrayList<>(data));
            //插入广告点位
            List<IBasicCPUData> dataList = insertAdPlaceholders(presenter.getPage() == 1, data);

            adapter.updateData(dataList, false, presenter.getPage() == 1);

            loadFailed = false;
            isLoading = false;
        } else {
            isLoading = false;
            if (presenter.getPage() > 1) {
                binding.refreshLayout.i();
            }
        }

        if (presenter.isLoadMore()) {
            binding.refreshLayout.k();
        }

        binding.refreshLayout.i();
        if (!presenter.isLoadMore()) {
            if (loadType == LoadMode.Type.REFRESH) {
                org.greenrobot.eventbus.EventBus.getDefault().h(new RefreshEvent());
            }
            if (animatorSet == null) {
                // tipView is animated from 85dp to 45dp over 500 ms, then after a 1000 ms delay
                // from 45dp to -45 over 500 ms; playSequentially chains the two steps.
                pullDownAnimator = ObjectAnimator.ofFloat(binding.tipView, StringDecoder.decode(""),
                        DisplayUtils.dpToPx(WeatherApp.instance.getApplicationContext(), 85), DisplayUtils.dpToPx(WeatherApp.instance.getApplicationContext(), 45))
                        .setDuration(500);
                pullUpAnimator = ObjectAnimator.ofFloat(binding.tipView, StringDecoder.decode(""),
                        DisplayUtils.dpToPx(WeatherApp.instance.getApplicationContext(), 45), -45);
                pullUpAnimator.setStartDelay(1000);
                pullUpAnimator.setDuration(500);

                animatorSet = new AnimatorSet();

                animatorSet.playSequentially(pullDownAnimator, pullUpAnimator);

                animatorSet.start();
            } else {
                // end() jumps a still-running set to its final values, so start() replays it from
                // the beginning rather than overlapping.
                animatorSet.end();
                animatorSet.start();
            }
        }
    }

    /**
     * Handles a failed request. A failed page 1 rolls the page counter back so the next refresh
     * asks for that page again. If cached items exist, it returns early, keeping them on screen
     * and skipping both the error view and the offline toast; otherwise the error view is shown.
     * Each failure that does not return early then clears isLoading, sets loadFailed and shows a
     * toast when there is no network.
     */
    @Override
    public void onLoadError() {
        if (presenter.getPage() == 1) {
            presenter.rollbackPage();

            isLoading = false;
            loadFailed = true;
            binding.refreshLayout.i();

            // 下拉刷新失败了，有缓存的时候就不显示重试
            if (useCache && NewsCacheManager.getInstance().get(cacheKey).size() > 0) {
                return;
            }

            binding.errorView.setVisibility(View.VISIBLE);
            binding.refreshLayout.t(false);
        }

        isLoading = false;
        loadFailed = true;
        binding.refreshLayout.i();

        if (presenter.isLoadMore()) {
            binding.refreshLayout.k();
        }
        if (!NetworkUtils.isConnected(WeatherApp.instance)) {
            ToastHelper.show(WeatherApp.instance.getString(R.string.py));
        }
    }

    /**
     * Refreshes straight through the presenter without touching isLoading or loadFailed.
     */
    @Override
    public void onRetry() {
        presenter.refresh();
    }

    /**
     * Preloads the interactive ad for the dark or light slot when the manager returns one, builds
     * the adapter and, when useCache is set, shows cached items first. Within this class the cache
     * entry is written only by onDataLoaded and removed in onDestroy.
     */
    @Override
    public void setupViews() {
        InteractiveAdManager.InteractiveAd mInteractiveAd;
        if (darkMode) {
            binding.loadingView.setBackgroundColor(getResources().getColor(com.bytedance.sdk.openadsdk.R.color.white));
            mInteractiveAd = InteractiveAdManager.get(AdConfig.Slot.NEWS_DARK);
        } else {
            binding.loadingView.setBackgroundColor(getResources().getColor(R.color.bd));
            mInteractiveAd = InteractiveAdManager.get(AdConfig.Slot.NEWS);
        }
        if (mInteractiveAd != null) {
            mInteractiveAd.load();
        }
        adapter = new NewsAdapter(getActivity(), this, channelId);
        adapter.setDarkMode(darkMode);

        // 设置缓存
        if (useCache) {
            // A copy, so the in-place filtering in insertAdPlaceholders leaves the cached list
            // whole.
            ArrayList<IBasicCPUData> cache = new ArrayList<>(NewsCacheManager.getInstance().get(cacheKey));
            if (cache.size() > 0) {
                //插入广告点位
                List<IBasicCPUData> dataList = insertAdPlaceholders(presenter.getPage() == 1, cache);
                adapter.updateData(dataList, true, false);
            }
        }

        binding.errorView.setOnClickListener(this);

        // Must be set before the scroll listener fires, since reportAdExposure, loadExpiredAds and
        // the ad callbacks all query layoutManager.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is checked on every scroll-state change, while stale placeholders are
                // reloaded only once scrolling has stopped.
                reportAdExposure(NewsListFragment.this);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadExpiredAds();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The 800 ms change duration applies to the notifyItemChanged calls that loadAd's listener
        // makes on placeholder rows.
        FadeItemAnimator fadeItemAnimator = new FadeItemAnimator();
        fadeItemAnimator.setChangeDuration(800);
        binding.recyclerView.setItemAnimator(fadeItemAnimator);

        binding.refreshLayout.setOnRefreshListener(new RefreshListener());
        binding.refreshLayout.u(false);
        binding.refreshLayout.setOnLoadMoreListener(new LoadMoreListener());
        binding.refreshLayout.u(true);
    }

    /**
     * Drops the gesture while isLoading is set. Otherwise it clears loadFailed and sets isLoading
     * before requesting, and onDataLoaded or onLoadError clears isLoading again.
     */
    class RefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
        @Override
        public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            binding.refreshLayout.t(true);
            if (isLoading) {
                return;
            }
            if (loadFailed) {
                binding.refreshLayout.i();
            }
            isLoading = true;
            loadFailed = false;
            requestRefresh(NewsListFragment.this);
        }
    }

    /**
     * Load-more counterpart of RefreshListener that shares the same isLoading and loadFailed
     * flags, so a pull-up during a refresh is also ignored.
     */
    class LoadMoreListener implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
        @Override
        public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            binding.refreshLayout.u(true);
            if (isLoading) {
                return;
            }
            if (loadFailed) {
                binding.refreshLayout.k();
            }

            isLoading = true;
            loadFailed = false;
            requestLoadMore(NewsListFragment.this);
        }
    }

    /**
     * Static helpers the inner listeners call to reach the presenter.
     */
    static void requestRefresh(NewsListFragment newsListFragment) {
        newsListFragment.presenter.refresh();
    }

    static void requestLoadMore(NewsListFragment newsListFragment) {
        newsListFragment.presenter.loadMore();
    }

    /**
     * Runs when the page is shown: it hides the loading view if the adapter already has data,
     * reloads stale placeholders and reports a view event with newsType. For one channel it calls
     * the refresh layout's h() when the device was not interactive at the last onStop. Otherwise
     * it calls h() when the last refresh is over two minutes old and the page was paused before;
     * for example, 130000 ms exceeds 1000 * 60 * 2 = 120000. wasPaused is never cleared in this
     * class.
     */
    @Override
    public void onPageShown() {
        if (!adapter.getData().isEmpty()) {
            binding.loadingView.setVisibility(View.GONE);
            binding.loadingAnimView.l();
        }
        loadExpiredAds();
        StatsReporter.get(getContext()).report(StringDecoder.decode(""), "" + newsType);
        if (StringDecoder.decode("").equals(channelId) && !screenOn) {
            binding.refreshLayout.h();
        } else if ((System.currentTimeMillis() - presenter.getLastRefreshTime()) > 1000 * 60 * 2 && wasPaused) {
            binding.refreshLayout.h();
        }
    }

    /**
     * Ignores rapid repeat clicks, then refreshes when the view id matches the checked resource;
     * setupViews gives this listener only to the error view.
     */
    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }

        if (view.getId() == R.id.j5) {
            presenter.refresh();
        }
    }

    /**
     * Reads the arguments and builds cacheKey from channelId plus this instance's hashCode, so two
     * fragments for the same channel keep separate cache entries. With no arguments, every field
     * keeps its default.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loadType = getArguments().getInt(KEY_LOAD_TYPE);
            getArguments().getString(KEY_CHANNEL_NAME);
            useCache = getArguments().getBoolean(KEY_USE_CACHE);

            darkMode = getArguments().getBoolean(KEY_DARK_MODE);
            channelId = getArguments().getString(KEY_CHANNEL_ID);
            newsType = getArguments().getInt(KEY_NEWS_TYPE);
        }
        cacheKey = channelId + this.hashCode();

        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
            public void onAny(LifecycleOwner owner, Lifecycle.Event event) {

            }
        });
    }

    /**
     * Creates the binding and a new presenter each time the view is created, giving the presenter
     * this fragment wrapped in a PresenterCallback, and sets the presenter on the binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.co, container, false);
        binding = FragmentNewsListBinding.bind(view);
        presenter = new NewsListPresenter(getContext(), loadType, new NewsListPresenter.PresenterCallback(this));
        binding.setPresenter(presenter);

        return view;
    }

    /**
     * Removes the cache entry stored under this instance's cacheKey.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放缓存
        NewsCacheManager.getInstance().remove(cacheKey);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Marks the page as paused for onPageShown's two-minute check and pauses the presenter.
     */
    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        presenter.pause();
    }

    /**
     * Samples PowerManager.isInteractive only for the one channel compared here; for every other
     * channel screenOn stays true.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (StringDecoder.decode("").equals(channelId)) {
            PowerManager pm = (PowerManager) getContext().getSystemService(StringDecoder.decode(""));
            screenOn = pm.isInteractive();
        }
    }

    /**
     * Starts one ad request with a count of 3, tagged with channelId plus AD_SLOT_SUFFIX. A new
     * key starts at zero in adRetryCounts, and a retry reuses the key so its count carries on.
     * Trace: failures raise the count from 0 to 1 and from 1 to 2, each time retrying; the third
     * failure raises it to 3 and removes the key, so one key gets at most three attempts.
     */
    public void loadAd(String adKey) {
        if (adRetryCounts.get(adKey) == null) {
            adRetryCounts.put(adKey, 0);
        }
        SyncFLAdLoader.Builder builder = new SyncFLAdLoader.Builder(WeatherApp.instance);
        builder.setHost(this);
        builder.setWidth(DisplayUtils.getScreenWidth(getContext()));
        builder.setPlacement(StringDecoder.decode(""));
        builder.setStyle(StringDecoder.decode(""));
        builder.setCount(3);
        builder.setTag(channelId + AD_SLOT_SUFFIX);
        SyncFLAdLoader syncFLAdLoader = builder.build();
        syncFLAdLoader.setListener(new FLAdListener() {
            @Override
            public void onAdLoaded(boolean adAvailable) {
                // getView() is null once the view is destroyed, and the callback then returns
                // before touching layoutManager or adapter.
                View listView = getView();
                if (listView == null) {
                    return;
                }
                // notifyItemChanged makes the adapter rebind each visible placeholder that still
                // has no ad, which plays the 800 ms change animation set in setupViews.
                int i = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                while (i >= 0 && i <= lastVisibleItemPosition) {
                    List<IBasicCPUData> data = adapter.getData();
                    if (data.size() > 0) {
                        IBasicCPUData baiduData = data.get(i);

                        if (baiduData instanceof AdPlaceholderData) {
                            if (((AdPlaceholderData) baiduData).getAd() == null) {
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                    i++;
                }
            }

            @Override
            public void onRenderFailed(FLAdError error) {
                View listView = getView();
                if (listView == null) {
                    return;
                }
                // The count is raised before the test, so the key's value after this failure
                // decides whether to retry.
                Integer times = adRetryCounts.get(adKey);
                if (times != null) {
                    adRetryCounts.put(adKey, times + 1);
                }
                times = adRetryCounts.get(adKey);
                // 最多重试3次
                if (times != null && times < 3) {
                    loadAd(adKey);
                } else {
                    // Dropping the key after the last attempt keeps adRetryCounts from holding
                    // finished loads.
                    adRetryCounts.remove(adKey);
                }
            }

            // Same counting and retry rule as onRenderFailed.
            @Override
            public void onAdFailed(FLAdError error) {
                Integer times = adRetryCounts.get(adKey);
                if (times != null) {
                    adRetryCounts.put(adKey, times + 1);
                }
                times = adRetryCounts.get(adKey);
                // 最多重试3次
                if (times != null && times < 3) {
                    loadAd(adKey);
                } else {
                    adRetryCounts.remove(adKey);
                }
            }
        });
        syncFLAdLoader.start();
    }
}
