/*
 * Full-screen vertical video pager. preLoad reads the video id, start position and optional video
 * list from the launch arguments, and repeats a list of two or more videos until the start
 * position has two items on each side. setupView attaches the adapter after a post. It also wires
 * a page listener that jumps back into the middle of the list near either end, a share option in
 * the title bar, and a network callback that reloads when the connection type is wifi. loadVideos
 * appends a page of videos for videoId, guarded by the loading flag. When the adapter reports a
 * page that failed to play, onItemFailed either shows the no-network panel or drops that page and
 * moves back.
 */
package com.evvimex.zishuo.ui.main.discovery;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.Platform;
import com.selnelio.ui.content.BroadcastManager;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.pager.VerticalViewPager;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.dialog.DialogShareVideo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskListener;
import unnamed.BaseDialog;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.client.ClientError;
import unnamed.IntervalGate;
import com.evvimex.zishuo.widget.ShareItemWrapper;
import com.evvimex.zishuo.http.VideoHttpClient;

public class ActVideoPager extends LocalActivityBase implements AdapterVideoPager.PageCallback {

    public TitleBar titleBar;

    public VerticalViewPager vpVideo;

    public LinearLayout llNoNetwork;

    public List<MVideo> videos = new ArrayList<>();
    public AdapterVideoPager adapter;
    /**
     * True while a request is in flight; loadVideos returns at once while it is set, so
     * overlapping refreshes never send a second request.
     */
    public boolean loading;
    /**
     * Start page in the possibly repeated list; preLoad may shift it into the second copy.
     */
    public int position = 0;
    public String videoId = "";

    public IntervalGate clickGuard = new IntervalGate(500);

    @Override
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
        applyFlags(512, 16);

        videoId = getArgument("id", "");
        position = getArgument("position", Integer.valueOf(0)).intValue();

        if (getArgument("collection") != null) {
            // The argument is cast unchecked; any non-MVideo element would only fail later when it
            // is used.
            videos = (List<MVideo>) getArgument("collection");
        }

        // Repeat the list so the pager can wrap around in both directions
        if (videos != null && videos.size() > 1) {
            // Doubles until the list has at least 5 items. For example, 2 videos become 4 and then
            // 8, and 3 videos become 6.
            while (videos.size() <= 4) {
                List<MVideo> doubled = new ArrayList<>(videos.size() * 2);
                doubled.addAll(videos);
                doubled.addAll(videos);
                videos = doubled;
            }

            // Requires two items before and two after the start page. For example, with 6 items
            // and position 0 the list becomes 12 items and position becomes 6, the same video in
            // the second copy. With position 5 it stays 5, since 5 + 2 < 12.
            if (!((position >= 2) && (position + 2 < videos.size()))) {
                List<MVideo> doubled = new ArrayList<>(videos.size() * 2);
                doubled.addAll(videos);
                doubled.addAll(videos);

                if (position < 2) {
                    // Uses the size before doubling, because videos is replaced only afterwards.
                    position += videos.size();
                }

                videos = doubled;
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_video_pager;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        applyFlagMask(256);

        adapter = new AdapterVideoPager(this, vpVideo, this);
        // Items, adapter and start page are applied in a single posted task, so setCurrentItem
        // always runs after the adapter is attached.
        vpVideo.post(() -> {
            adapter.setItems(videos);
            vpVideo.setAdapter(adapter);
            vpVideo.setCurrentItem(position, false);
        });

        vpVideo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                // Checks the activity's own list, so a single video or an empty list never
                // triggers the jumps.
                if (videos.size() < 2) return;

                // Near either end, jump to the same item in the other copy of the list
                int index = adapter.toRealPosition(page);
                int num = adapter.getItems().size() + index;

                if (page < 2) {
                    // The jump is done without animation to one page past the target, followed by
                    // a one-page smooth scroll, so the switch looks like a normal page turn. The
                    // end-of-list branch below does the same from the other side.
                    vpVideo.setCurrentItem(num+1, false);
                    vpVideo.setCurrentItem(num, true);
                } else if (page >= adapter.getCount()-1){
                    num = adapter.getItems().size() + index;
                    vpVideo.setCurrentItem(num-1, false);
                    vpVideo.setCurrentItem(num, true);
                }
            }
        });

        titleBar.setCallback(new TitleBar.EmptyCallback() {
            @Override
            public void onClickOption() {

                MVideo currentVideo = adapter.getCurrentVideo();

                // No share dialog without a current video or while the click guard refuses.
                if (null == currentVideo) return;
                if (!clickGuard.allow()) return;

                List<ShareItemWrapper> shares = new ArrayList<>();
                // Share targets are offered only for a public video that either has reviewResult 0
                // or is allowed by the user's share_inreview_video setting. Otherwise the dialog
                // still opens, with an empty share list.
                if (currentVideo.isPrivate == 0 &&
                        (NativeUser.getInstance().getUser().service.share_inreview_video == 1 || currentVideo.reviewResult == 0)) {

                    shares.add(new ShareItemWrapper(R.mipmap.ic_share_wechat, "微信好友", "", 101, Platform.Wechat, false, currentVideo.shareUrl));
                    shares.add(new ShareItemWrapper(R.mipmap.ic_share_wechat_circle, "朋友圈", "", 101, Platform.WechatCircle, false, currentVideo.shareUrl));
                    shares.add(new ShareItemWrapper(R.mipmap.ic_share_copy_link, "复制链接", "", 106, Platform.None, false, currentVideo.shareUrl));
                }

                final BaseDialog dialog = new DialogShareVideo(ActVideoPager.this, currentVideo, shares, true);
                dialog.setDialogListener(new AbstractTaskListener(){
                    @Override
                    public void onUpdate(@NonNull BaseDialog dialog) {

                    }
                });
                dialog.setDimEnabled(true);
                dialog.showDialog();
            }
        });

        //网络切换为wifi时刷新
        BroadcastManager.getInstance((Context) this).addCallback(BroadcastManager.Filter.Network, (context, intent, filter) -> {
            // Any network change reaches this callback, but only a change to the "wifi" network
            // type triggers a reload; returning false is passed back to BroadcastManager.
            if (SystemKits.getNetworkType(ActVideoPager.this).equals("wifi")) {
                loadVideos();
            }
            return false;
        });
    }

    public void refreshPage() {
        loadVideos();
    }

    public final void loadVideos() {
        if (loading) {
            return;
        }

        // The flag is set before the request starts and cleared in both callbacks, so a failed
        // request does not block later refreshes.
        loading = true;
        showForceLoading("");
        VideoHttpClient videoLoader = new VideoHttpClient(this);
        videoLoader.getTypeVideo(videoId, 1, NativeUser.getInstance().getConfig().video_load_limit, new HttpClientBase.ArrayCallback<MVideo>() {
            @Override
            public void onSuccess(@NonNull List<MVideo> lists, @Nullable String msg) {
                hideLoading();
                loading = false;
                vpVideo.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                // Appending is posted to the pager's queue, after the visibility changes above.
                vpVideo.post(() -> {
                    adapter.appendValues(lists);
                });
            }

            @Override
            public boolean onError(ClientError e) {
                hideLoading();
                loading = false;
                return false;
            }
        });
    }


    @Override
    public void onItemFailed(int page) {

        // With no network the failed page is kept: playback stops and the no-network panel
        // replaces the pager. Its refresh button leads back to loadVideos.
        if (!SystemKits.networkAvailable(getAppContext())) {
            adapter.stopPlayback();
            vpVideo.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.VISIBLE);
            return;
        }

        if (isVisibleToUser()) {
            showToast("该视频无法播放");
        }
        // The failed page is removed and then the pager moves back. For example, a failure on page
        // 5 jumps to 3 and scrolls to 4, while on page 0 or 1 both calls target page 0.
        adapter.removeItem(page);

        int pageFrom = (page >= 2 ? (page - 2) : 0);
        int pageTo = (page >= 1 ? (page - 1) : 0);
        vpVideo.setCurrentItem(pageFrom, false);
        vpVideo.setCurrentItem(pageTo, true);
    }

}
