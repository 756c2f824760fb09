/*
 * Lets the user pick a video or audio source on two paged tabs and, for users who are not VIP,
 * shows one banner ad below them. setupView first makes sure storage write permission is granted
 * and only then runs initViews, which builds the pager and requests the ad. The video tab hands in
 * a cover URL through setCoverUrl. When a picker started from here returns RESULT_OK with data,
 * that URL is added to the data and the same result is passed back before this screen closes.
 */
package com.evvimex.zishuo.ui.video.select;

import com.evvimex.zishuo.R;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.custom.pager.PagerSlidingTabStrip;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.NativeUser;

import java.util.List;

import third.common.ThirdHelper;

import third.ad.tt.ITTAdCallBack;
import third.ad.tt.TTAdProvider;
import unnamed.AppHelper;
import com.selnelio.tools.SystemKits;
import unnamed.MediaPageChangeListener;
import unnamed.TransitionAnim;
import unnamed.ViewUtils;

/**
 * 选择音视频源
 *
 */
@TransitionAnim(entry = R.anim.bottom_in, exit = R.anim.bottom_out)
public class ActSelectMedia extends LocalActivityBase {

    public PagerSlidingTabStrip tabCategory;
    public ViewPager vpMedia;
    /**
     * Holds the banner view; it and ivCloseAd stay hidden until an ad loads and go back to GONE
     * through hideAd.
     */
    public FrameLayout flAd;
    public ImageView ivCloseAd;

    public boolean adLoadRequested = false;
    public boolean hasAdLoaded = false;

    public MediaVpAdapter pagerAdapter;
    public TTAdProvider bannerAdLoader;

    /**
     * Starts empty, so no cover extra is added to the result until the video tab calls
     * setCoverUrl.
     */
    public String coverUrl = "";

    /**
     * Must run only after the views are bound and permission is granted. The tab order follows the
     * addItem calls, so "视频" is page 0 and "音频" is page 1.
     */
    public final void initViews(){
        pagerAdapter = new MediaVpAdapter(this);
        pagerAdapter.addItem("视频", "");
        pagerAdapter.addItem("音频", "");
        vpMedia.setAdapter(pagerAdapter);
        vpMedia.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabCategory.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabCategory.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tabCategory.setViewPager(vpMedia);
        vpMedia.addOnPageChangeListener(new MediaPageChangeListener(this));
        // VIP users get the pager but no ad request, so the ad views stay hidden.
        if(NativeUser.getInstance().isVip()){
            return;
        }
        // Reuses an existing loader if initViews runs more than once.
        if(bannerAdLoader == null)
            bannerAdLoader = new TTAdProvider(this, ThirdHelper.getConfig("ttId"));
        // Asks for one banner that is the full screen width and 70 dp tall, using the placement id
        // from the config.
        bannerAdLoader.loadBannerAd(ThirdHelper.getConfig("ttPosBanner"), 1,
                SystemKits.getScreenWidth(this),
                ViewUtils.dpToPx(this, 70.0F),
                new ITTAdCallBack<TTBannerAd>() {
                    @Override
                    public void onAdLoadSucceed(List<TTBannerAd> adList) {
                        // Only the first ad is used. Nothing is shown if the list is empty or the
                        // screen is no longer visible.
                        if(adList.size() > 0 && isVisibleToUser()){
                            ivCloseAd.setVisibility(View.VISIBLE);
                            flAd.setVisibility(View.VISIBLE);
                            vpMedia.requestLayout();
                            // Clearing the container first keeps a later load from stacking a
                            // second banner on top of the old one.
                            flAd.removeAllViews();
                            flAd.addView(adList.get(0).getBannerView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                            // 隐藏广告视图中第一个小尺寸的图片控件
                            flAd.post(() -> {
                                // This runs in a posted task so that the child sizes are read on a
                                // later pass of the UI thread, when the banner has had a chance to
                                // be measured. Before layout every width and height reads 0, so
                                // nothing would match.
                                ViewGroup gdtView = (ViewGroup)adList.get(0).getBannerView();
                                for(int idx = 0; idx < gdtView.getChildCount(); idx ++){
                                    View child = gdtView.getChildAt(idx);
                                    if(child instanceof ImageView){
                                        // Only the first ImageView child whose sides are both
                                        // strictly between 25 and 50 pixels is hidden. For
                                        // example, a 40x40 icon is hidden, while a 50x50 one is
                                        // kept because the bounds are exclusive.
                                        if(child.getWidth() > 25 && child.getWidth() < 50
                                                && child.getHeight() > 25 && child.getHeight() < 50){
                                            child.setVisibility(View.GONE);
                                            break;
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdLoadError(int code, String message) {
                    }
                });

    }

    /**
     * 外部设置封面url
     */
    public void setCoverUrl(@NonNull String url) {
        this.coverUrl = url;
    }

    @Override
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
        applyFlags(2, 512);
    }

    public void closeClick(){
        finish();
    }

    /**
     * 本地Activity刚启动时UI初始化操作
     */
    @Override
    public void setupView(Bundle savedInstanceState) {
        // The permission helper either reports the permission as already held, and then initViews
        // runs here, or it asks the user and the callback either builds the views or closes the
        // screen.
        superCalled = true;
        boolean hasPermission = AppHelper.checkPermissions(this, granted -> {
            if(granted)
                initViews();
            else
                performFinish();
        }, new String[]{LocalPermissionManager.Permission.StorageWrite.permissionName});
        if(hasPermission)
            initViews();
    }

    /**
     * Hides only the views; the loaded banner stays inside flAd.
     */
    public void hideAd() {
        flAd.setVisibility(View.GONE);
        ivCloseAd.setVisibility(View.GONE);
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispatchActivityResult(requestCode, resultCode, data);
        // Any other result, or a missing Intent, leaves this screen open.
        if (RESULT_OK == resultCode && data != null) {
            // The cover URL is attached only when the video tab has supplied a non-empty one.
            if(!TextUtils.isEmpty(coverUrl)) {
                data.putExtra("key_cover_url", coverUrl);
            }
            setResult(RESULT_OK, data);
            performFinish();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_select_media;
    }
}
