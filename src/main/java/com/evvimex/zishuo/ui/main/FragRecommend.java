/*
 * Fragment showing a vertical pager of timeline videos, with a closable floating image ad and a
 * no-network panel. loadTimeline fetches 50 videos, puts unwatched ones first and hands the list
 * to the adapter through applyVideoList. After the privacy agreement, initDrawAds creates the ad
 * loader and the callback, and loads the floating ad. The page listener requests draw-feed ads
 * once; their callback then rebuilds the adapter items with ads mixed in. Watch times persist in
 * kvStore and drive the ordering, while per-video share and play increments are reported whenever
 * the fragment is hidden.
 */
package com.evvimex.zishuo.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.pager.VerticalViewPager;
import com.selnelio.ui.custom.player.ExoPlayerView;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.MAd;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.MVideoWatched;
import com.evvimex.zishuo.model.MVideoWatchedList;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.privacy.PrivacyDialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import third.common.ThirdHelper;

import third.ad.tt.ITTAdCallBack;
import third.ad.tt.TTAdProvider;
import unnamed.AppHelper;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import unnamed.KeyValueStoreApi;
import unnamed.ServerApiClient;
import com.evvimex.zishuo.http.StaticHttpClient;
import unnamed.StoreEditorBase;
import com.evvimex.zishuo.http.VideoHttpClient;
import unnamed.ViewUtils;

public class FragRecommend extends LocalFragmentBase {
    /**
     * Key under which the whole watched-video list is stored in kvStore.
     */
    public static final String WATCHED_VIDEO_DATA = "WATCHED_VIDEO_DATA";
    public VerticalViewPager viewPager;
    public FrameLayout flAdv;
    public ImageView ivAdv;
    public LinearLayout llNoNetwork;
    public RecommendItemAdapter adapter;
    public VideoHttpClient videoFeed;
    /**
     * Only closeAdv sets this, and nothing here clears it, so once closed the floating ad stays
     * hidden for this fragment.
     */
    public boolean advClosed;
    public MAd homeAd;
    public ServerApiClient floatAdApi;
    public StaticHttpClient statsReporter;
    public boolean dataLoaded;
    /**
     * First page ever selected, recorded once by the page listener.
     */
    public int initialPage = -1;
    public KeyValueStoreApi kvStore = new StoreEditorBase("kv_watched_video");
    public MVideoWatchedList watchedList;
    /**
     * Plain video list from the last load, without ads; replaced by an empty list on load error.
     */
    public List<MVideo> videos = new ArrayList<>();
    /**
     * 上一次选中的页面
     */
    public int lastPage = -1;
    public final PrivacyDialogHelper privacyHelper = new PrivacyDialogHelper();
    // 穿山甲的滑动广告
    public ArrayList<TTDrawFeedAd> adList = new ArrayList<>();
    public ITTAdCallBack<TTDrawFeedAd> adCallback;
    public TTAdProvider adLoader;
    /**
     * Set after the first draw-ad request; nothing here resets it, so at most one request is made.
     */
    public boolean adRequested;
    /**
     * Number of ad slots, size/4 from applyVideoList; for example 50 videos give 12.
     */
    public int adInterval;

    /**
     * Hiding the panel doesn't restore flAdv; only updateAdVisibility shows the ad frame again.
     */
    public final void showNoNetwork(boolean show) {
        if (show) {
            viewPager.setVisibility(View.GONE);
            flAdv.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            llNoNetwork.setVisibility(View.GONE);
        }
    }

    public void closeAdv() {
        advClosed = true;
        updateAdVisibility(false);
    }

    /**
     * The ad is shown only with an ad, start true and not closed, and hidden when there is no ad
     * or start is false. With an ad, start true and advClosed true, neither branch runs and
     * visibility stays as it was.
     */
    public final void updateAdVisibility(boolean start) {
        if (homeAd != null && start && !advClosed) {
            flAdv.setVisibility(View.VISIBLE);
            GlideLoader.with((ViewComponent) this).loadRoundedCorners(ivAdv, homeAd.imageUrl, ViewUtils.dpToPx(getAppContext(), 4.0F), -1);
        } else if (homeAd == null || !start) {
            flAdv.setVisibility(View.GONE);
        }
    }

    public final void initDrawAds() {
        // Created once; later calls reuse the loader but replace adCallback.
        if (adLoader == null) {
            // 根据id，初始化滑动广告位的类
            adLoader = new TTAdProvider(getTheActivity(), ThirdHelper.getConfig("ttId"), true);
        }

        adCallback = new ITTAdCallBack<TTDrawFeedAd>() {
            @Override
            public void onAdLoadSucceed(List<TTDrawFeedAd> list) {
                adList.clear();
                adList.addAll(list);
                // 开始将广告插入到容器中
                postVisible(() -> {
                    if (adList.size() > 0 && videos.size() > 0) {
                        // 从当前位置开始重排视频列表，并在随机位置插入广告视频
                        int currentPos = adapter.getCurrentPosition();
                        int size = videos.size();
                        // 随机的广告插入点
                        Random random = new Random();
                        ArrayList<Integer> adPositions = new ArrayList<>();
                        for (int i = 0; i < adInterval; i++) {
                            // Slot i lands in 5i+1..5i+4, so slots never collide. The first is
                            // bumped off 1 so items 0 and 1 stay videos, and the last is pulled
                            // back one from the final index. Example with size 8 and adInterval 2:
                            // slot 0 is in 2..4, slot 1 is in 6..9, and 9 becomes 8.
                            int pos = random.nextInt(4) + i * 5 + 1;
                            if (i == 0 && pos == 1) {
                                pos += 1;
                            }
                            if (i == adInterval - 1 && pos == size + adInterval - 1) {
                                pos -= 1;
                            }
                            adPositions.add(pos);
                        }

                        List<MVideo> items = new ArrayList<>(size + adInterval);
                        int max = size + adInterval;
                        // 普通视频的偏移
                        int pos = 0;
                        // 广告的序号
                        int adPos = 0;
                        // With adInterval equal to size/4, every slot is below max, so the merged
                        // list holds each video once plus adInterval ads. Videos rotate from the
                        // current position; for example size 8 and currentPos 5 give 5,6,7,0,1,...
                        for (int i = 0; i < max; i++) {
                            if (adPositions.contains(i)) {
                                MVideo v = new MVideo();
                                v.isTTAdVideo = true;
                                // Ads are reused cyclically when there are fewer ads than slots,
                                // for example 3 ads over 5 slots give 0,1,2,0,1.
                                v.mTTDrawFeedAd = adList.get(adPos % adList.size());
                                items.add(v);
                                adPos++;
                            } else {
                                items.add(videos.get((pos + currentPos) % size));
                                pos++;
                            }
                        }
                        adapter.reset();
                        adapter.clearItems();
                        adapter.setItems(items);

                    }
                });
            }

            @Override
            public void onAdLoadError(int code, String message) {
                // Drops ads kept from an earlier success.
                adList.clear();
                if (adLoader == null) {
                }
            }
        };
        loadFloatAd();
    }

    public boolean isInMainPage() {
        // True only when hosted by FragMain and that parent reports the recommend tab active.
        if (getParentFragment() != null && getParentFragment() instanceof FragMain) {
            return ((FragMain) getParentFragment()).isRecommendActive();
        }
        return false;
    }

    /**
     * 加载浮动广告
     */
    public void loadFloatAd() {
        // No ads are loaded before the privacy agreement.
        if (!privacyHelper.isPrivacyAgreed()) {
            // 未同意过隐私权限
            return;
        }
        // initDrawAds sets adLoader before calling back here, so this path recurses at most once.
        if (adLoader == null) {
            // 广告加载器尚未初始化，先初始化
            initDrawAds();
            return;
        }
        floatAdApi.fetchAds("home_float", new HttpClientBase.ArrayCallback<MAd>() {
            @Override
            public void onSuccess(@NonNull List<MAd> list, @Nullable String tag) {
                // An empty result keeps any previous homeAd, which is then shown again.
                if (!list.isEmpty()) {
                    homeAd = list.get(0);
                }
                updateAdVisibility(true);
            }
        });
    }

    public void openAdv() {
        // Without a loaded ad the click does nothing; otherwise the click event is posted before
        // the link opens.
        if (null != homeAd) {
            postEvent("start_advertisement_click", "统计点击进入浮动广告的情况", null);
            AppHelper.openUrl(this, homeAd.linkUrl);
        }
    }

    public void refreshPage() {
        loadTimeline();
    }

    public void loadTimeline() {
        // Fetches page 1 with 50 items of the timeline type.
        videoFeed.getTypeVideo("timeline", 1, 50, new HttpClientBase.ArrayCallback<MVideo>() {
            @Override
            public void onSuccess(@NonNull List<MVideo> videos, @Nullable String tag) {
                // 分项数据
                List<MVideo> newList = new ArrayList<>(videos.size());
                List<MVideo> watchedList = new ArrayList<>(videos.size());
                List<MVideo> unwatchedList = new ArrayList<>(videos.size());
                for (MVideo video : videos) {
                    // A non-negative time means the video was watched before; the time is copied
                    // onto the video for sorting.
                    long watchedTime = getTimeFor(video.id);
                    if (watchedTime >= 0) {
                        video.mLastWatchedTime = watchedTime;
                        watchedList.add(video);
                    } else {
                        unwatchedList.add(video);
                    }
                }
                // 观看过的列表排序
                Collections.sort(watchedList, new Comparator<MVideo>() {
                    @Override
                    public int compare(MVideo v1, MVideo v2) {
                        // Sorted by ascending watch time, so the longest-ago watched come first
                        // after the unwatched. For example, unwatched A and B with watched C at
                        // 200 and D at 100 give A, B, D, C.
                        return Long.compare(v1.mLastWatchedTime, v2.mLastWatchedTime);
                    }
                });
                // 优先显示未看过的
                newList.addAll(unwatchedList);
                // 追加已经看过的
                newList.addAll(watchedList);
                applyVideoList(false, newList);
            }

            @Override
            public boolean onError(@NonNull ClientError err) {
                // On error the video list is emptied, but the adapter keeps its items unless it
                // was already empty.
                applyVideoList(true, Collections.emptyList());
                return false;
            }
        });
    }

    /**
     * Replaces videos first, even on error, so a later ad merge sees the empty list and skips.
     */
    private void applyVideoList(boolean err, List<MVideo> list) {
        videos = list;
        if (err) {
            // 显示无网络界面
            if (adapter.isEmpty()) {
                showNoNetwork(true);
            }
            return;
        }
        dataLoaded = true;
        showNoNetwork(false);
        // The adapter is attached to the pager only after the first successful load.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        }
        // Computed before the items are set; the draw-ad callback later relies on it matching
        // videos.
        adInterval = videos.size() / 4;
        adapter.clearItems();
        adapter.setItems(videos);
    }

    private long getTimeFor(String id) {
        // Linear scan of the stored records; -1 means never watched.
        for (MVideoWatched video : watchedList.data) {
            if (video.videoId.equals(id)) {
                return video.watchTime;
            }
        }
        return -1;
    }

    @Override
    public int bindLayout() {
        return R.layout.frag_recommend;
    }

    public void ensureLoaded() {
        // Loads only until one load has succeeded; a failed load leaves dataLoaded false, so the
        // next call retries.
        if (!dataLoaded) {
            loadTimeline();
        }
    }

    @Override
    public void onLoginChanged(boolean login, boolean new_state, boolean silent) {
        super.onLoginChanged(login, new_state, silent);
        // Ads are dropped only when new_state is true, but the video list is always cleared and
        // reloaded.
        if (new_state) {
            adList.clear();
        }
        videos.clear();
        loadTimeline();
    }

    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
        pendingStyles(2);
    }

    @Override
    public void onSetupView(@NonNull View contentView, @Nullable Bundle state) {
        super.onSetupView(contentView, state);
        // Restores the stored watch history, or starts an empty one when none is stored.
        watchedList = kvStore.getSerializable(WATCHED_VIDEO_DATA, MVideoWatchedList.class);
        if (watchedList == null) {
            watchedList = new MVideoWatchedList();
        }
        videoFeed = new VideoHttpClient(this);
        statsReporter = new StaticHttpClient(getTheActivity(), null);
        floatAdApi = new ServerApiClient(getAppContext(), getHandler());
        // Called when an item can't be played. Without network the pager is emptied and the panel
        // shown. Otherwise the item is removed and the pager jumps to two before it, then animates
        // one forward; for example position 5 jumps to 3 and animates to 4, and position 0 stays
        // at 0.
        adapter = new RecommendItemAdapter(this, viewPager, position -> {
            if (!SystemKits.networkAvailable(getAppContext())) {
                adapter.clearItems();
                showNoNetwork(true);
            } else {
                if (isVisibleToUser()) {
                    showToast("该视频无法播放");
                }
                adapter.removeItem(position);
                int leftPos = position >= 2 ? position - 2 : 0;
                int rightPos = position >= 1 ? position - 1 : 0;
                viewPager.setCurrentItem(leftPos, false);
                viewPager.setCurrentItem(rightPos, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (initialPage == -1) {
                    initialPage = position;
                }

                // Below two items no re-centering, event or ad request happens, and lastPage is
                // not updated.
                if (adapter.getItems().size() < 2)
                    return;
                int realPosition = adapter.toRealPosition(position);
                int startPosition = adapter.getStartPosition() + realPosition;
                // Near either edge the pager is moved to the same item offset from the adapter's
                // start position, with an instant jump to a neighbour and then an animated step.
                if (position < 2) {
                    viewPager.setCurrentItem(startPosition + 1, false);
                    viewPager.setCurrentItem(startPosition, true);
                } else if (position >= adapter.getCount() - 1) {
                    // 到达最后一页，跳回对应的位置
                    int lastPos = adapter.getStartPosition() + realPosition;
                    viewPager.setCurrentItem(lastPos - 1, false);
                    viewPager.setCurrentItem(lastPos, true);
                    lastPage = position;
                    postEvent("main_recommand_rollUP", "内容主页_推荐_上划", null);
                    return;
                }
                // Moving to a higher page than the last one posts the swipe event, unless the last
                // page was 0.
                if (lastPage != 0 && lastPage < position) {
                    postEvent("main_recommand_rollUP", "内容主页_推荐_上划", null);
                }
                // 请求新的广告
                if (adLoader != null && lastPage > -1 && !adRequested) {
                    if (!NativeUser.getInstance().isVip()) {
                        adLoader.loadDrawFeedAd(ThirdHelper.getConfig("ttPosDrawFeed"), 3,
                                SystemKits.getScreenWidth(getTheActivity()), SystemKits.getScreenHeight(getTheActivity()), adCallback);
                        adRequested = true;
                    }
                }
                lastPage = position;
            }
        });
        loadTimeline();
        // Without the privacy agreement the ad loader is never created, so the page listener never
        // requests draw ads.
        if (privacyHelper.isPrivacyAgreed()) {
            initDrawAds();
        }
    }

    /**
     * Updates the first record with the same id, or appends a new one, then writes the whole list
     * back to kvStore.
     */
    public void recordWatched(MVideo video) {
        boolean match = false;
        for (MVideoWatched w : watchedList.data) {
            if (w.videoId.equals(video.id)) {
                match = true;
                w.watchTime = System.currentTimeMillis();
                break;
            }
        }
        if (!match) {
            // 添加最近的观看记录
            watchedList.data.add(new MVideoWatched(video.id, System.currentTimeMillis()));
        }
        // 保存到本地
        kvStore.putSerializable(WATCHED_VIDEO_DATA, watchedList).commit();
    }

    @Override
    public void onVisibilityChanged(boolean visibleToUser, boolean firstTime) {
        super.onVisibilityChanged(visibleToUser, firstTime);
        if (!visibleToUser) {
            if (videos == null || videos.size() == 0) {
                return;
            }
            // 收集本页新增的分享数和播放数
            HashMap<String, Integer> shareMap = new HashMap<>(1);
            HashMap<String, Integer> playMap = new HashMap<>(1);
            for (MVideo video : videos) {
                if (video.addShares > 0) {
                    shareMap.put(video.id, video.addShares);
                    video.addShares = 0;
                }
                if (video.addPlays > 0) {
                    playMap.put(video.id, video.addPlays);
                    video.addPlays = 0;
                }
            }
            // 上报首页视频的播放和分享数
            statsReporter.postVideoIncrease(playMap, shareMap);
        } else {
            // 不显示流量提醒
            ExoPlayerView.setAlertEnable(false);
        }
    }
}
