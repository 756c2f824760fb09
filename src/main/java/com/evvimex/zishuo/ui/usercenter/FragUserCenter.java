/*
 * Shows the signed-in user's profile header and a paged list of that user's videos, with header
 * actions that open other screens. onSetupView detaches the header view from its layout, installs
 * it as the list's header, wires pull-to-refresh and load-more, fetches user info and posts the
 * first loadVideos. loadVideos asks for 10 items of page pageIndex, keeps only items with review
 * result 0 or 1, and hands them to the static refreshHeader, which updates the adapter, the list's
 * load state and the guide animation. pageIndex and hasMore carry paging state between calls, and
 * the "from_upload" argument drives a five-second recheck of the newest video after a load.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.content.BroadcastManager;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.conf.UnreadCounter;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.ZSHeaderRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import unnamed.TextHelper;
import com.evvimex.zishuo.http.VideoHttpClient;
import com.selnelio.tools.SystemKits;
import unnamed.StringHelper;
import unnamed.ViewUtils;
import unnamed.TypeNames;
import unnamed.AppHelper;
import com.selnelio.tools.http.client.ClientError;

@TypeNames("USER")
public class FragUserCenter extends LocalFragmentBase {

    // request
    public VideoHttpClient videoRequest;
    /**
     * Next page to request; loadVideos(true) sets it back to 1 and each successful response
     * increments it.
     */
    public int pageIndex = 1;
    /**
     * True only when the last response held exactly 10 raw items, counted before filtering; the
     * load-more listener reads it.
     */
    public boolean hasMore;
    /**
     * Built in onSetupView, started or cancelled by refreshHeader, and cancelled in
     * onPerformDestroyView.
     */
    public ObjectAnimator guideAnimator;

    // layout
    public ZSHeaderRecyclerView rvWorks;
    public UcVideoAdapter worksAdapter;

    // header

    public RelativeLayout rlHead;
    public ImageView ivNotice;
    public ImageView ivCdKey;
    public ImageView ivSetting;
    public LinearLayout llVip;
    public ImageView ivAvatar;
    public ImageView ivVip;
    public TextView tvNicky;
    public View vNoNotice;
    public TextView tvVipTime;
    public TextView tvId;
    public TextView tvPlayerNum;
    public TextView tvSign;
    public ImageView ivGuide;
    public TextView tvEditInfo;

    // nodata
    public LinearLayout llNoData;

    // action

    public boolean copyId() {
        Muser user = NativeUser.getInstance().getUser();
        // A userNo of 0 copies nothing and shows no toast, but the method still returns true.
        if (user.userNo != 0) {
            SystemKits.setClipboard(getTheActivity(), String.valueOf(user.userNo));
            showToast("已将内容复制到剪贴板");
        }
        return true;
    }


    public void jumpNotice() {
        dispatchActivityWithArgs(ActNotice.class, 0, null);
        postEvent("my_clickMessageNotification", "统计用户在 ‘我的’页面点击消息通知的次数", null);

    }

    public void jumpCdKey() {
        AppHelper.openUrl(FragUserCenter.this, NativeUser.getInstance().getConfig().redeem_code_url);
        postEvent("my_redeemCode", "在'个人中心'页面点击兑换码", null);
    }

    public void jumpVip() {
        AppHelper.openVipCenter(this);
        postEvent("my_VIPPurchase", "在'个人中心'页面点击VIP会员", null);
    }

    public void jumpSetting() {
        // Goes through the host activity, which must be a LocalActivityBase for the cast to work,
        // and uses request code 101; without an activity only the event is posted.
        if (getActivity() != null) {
            ((LocalActivityBase) getActivity()).dispatchActivityWithArgs(ActSetting.class, 101, null);
        }
        postEvent("my_setup", "统计用户在 ‘我的’界面点击右上角设置键", null);
    }

    /**
     * 延迟重新加载作品列表
     */
    public void reloadDelayed() {
        // Defers the page-1 reload by 10 ms through the fragment's delayed post instead of running
        // it inline.
        postDelay(() -> loadVideos(true), 10);
    }

    @Override
    public int bindLayout() {
        return R.layout.frag_user_center;
    }

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedState) {
        super.onSetupView(rootView, savedState);
        // Must exist before any loadVideos call; the first load is posted at the end of this
        // method.
        videoRequest = new VideoHttpClient(this);

        worksAdapter = new UcVideoAdapter(this, false);
        worksAdapter.setItemMargin(ViewUtils.dpToPx(getTheActivity(), 15));

        //从原父布局移除，以便作为列表头部使用
        ((ViewGroup) rlHead.getParent()).removeView(rlHead);
        ((ViewGroup) llNoData.getParent()).removeView(llNoData);

        rvWorks.setAdapter(worksAdapter);
        // Matches the page size of 10 that loadVideos requests and that the hasMore check compares
        // against.
        rvWorks.setPageSize(10);

        rvWorks.setContent(rlHead);

        rvWorks.setOnRefreshListener((wrapper, mode) -> {
            // A pull refresh reloads the profile, rebinds the header once it arrives, and restarts
            // the list from page 1.
            AppHelper.refreshUserInfo(getTheActivity(), getHandler(), this::bindUserInfo);
            loadVideos(true);
        });

        rvWorks.setOnLoadListener(wrapper -> {
            if (hasMore) loadVideos(false);
            else {
                // With no more pages, reports zero results and resets the load state so the footer
                // stops loading.
                rvWorks.setResultSize(0);
                rvWorks.resetLoadState();
            }
        });

        AppHelper.refreshUserInfo(getTheActivity(), getHandler(), this::bindUserInfo);
        // Stays up until refreshHeader calls hideLoading when the first load succeeds or fails.
        showForceLoading("加载中");

        //收到审核结果时刷新
        BroadcastManager.registerBound(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                bindUserInfo();
                // Reloads only when the list is empty or its first item has passed review
                // (reviewResult 1); either way the from_upload flag is cleared.
                if (worksAdapter.isEmpty() || ((MVideo) worksAdapter.getItem(0)).reviewResult == 1)
                    loadVideos(true);
                removeArgument("from_upload");
            }
        }, "action_review_received");

        //引导图标上下浮动动画
        guideAnimator = ObjectAnimator.ofFloat(ivGuide, "translationY", 0
                , ViewUtils.dpToPx(getTheActivity(), 8)
                , 0);
        // The icon moves from 0 down to 8 dp and back over one second, repeating forever; it is
        // started only in refreshHeader.
        guideAnimator.setInterpolator(new DecelerateInterpolator());
        guideAnimator.setDuration(1000);
        guideAnimator.setRepeatCount(ValueAnimator.INFINITE);

        postDelay(() -> {
            loadVideos(true);
        }, 10);
    }

    /**
     * 加载作品列表，reset为true时从第一页开始
     */
    public final void loadVideos(final boolean reset) {
        if (reset) {
            // Only the counter is reset here; the old items are dropped later by addItemsClear in
            // refreshHeader.
            pageIndex = 1;
        }
        videoRequest.getUserVideos(pageIndex, 10, NativeUser.getInstance().getUser().id, new HttpClientBase.ArrayCallback<MVideo>() {
            @Override
            public void onSuccess(@NonNull List<MVideo> data, @Nullable String show) {
                // Incremented before filtering, so paging follows the server's pages even when
                // every item on a page is filtered out.
                pageIndex++;
                //过滤
                List<MVideo> passData = new ArrayList<>();
                for (MVideo model : data) {
                    // Example: a 10-item page with 2 items of another review result gives 8 kept
                    // items, yet hasMore is still set true because it checks data.size().
                    if (model.reviewResult != 0 &&
                            model.reviewResult != 1) continue;
                    passData.add(model);
                }
                refreshHeader(FragUserCenter.this, reset, false, passData);
                if (!passData.isEmpty()) {
                    // If the newest kept item has not passed review, the upload flag is cleared,
                    // so the later check below finds no flag and does nothing.
                    if (passData.get(0).reviewResult != 1)
                        removeArgument("from_upload");
                }
                //5秒后若最新作品已审核通过则重新加载
                postDelay(() -> {
                    // Each successful load schedules this check; it reloads only while from_upload
                    // is still set and the first listed item now has reviewResult 1.
                    if (getArgument("from_upload", false)) {
                        if (!worksAdapter.isEmpty()) {
                            if (((MVideo) worksAdapter.getItem(0)).reviewResult == 1) {
                                loadVideos(true);
                                removeArgument("from_upload");
                            }
                        }
                    }
                }, 5000);
                if (data.size() == 10) hasMore = true;
                else hasMore = false;
            }

            @Override
            public boolean onError(ClientError error) {
                // On failure an empty list is passed, so a reset load clears the adapter and a
                // load-more keeps the current items.
                refreshHeader(FragUserCenter.this, reset, true, Collections.emptyList());
                return false;
            }
        });
    }

    public final void bindUserInfo() {
        Muser user = NativeUser.getInstance().getUser();

        // user info
        GlideLoader.with((ViewComponent) this).load(ivAvatar, user.avatar, R.mipmap.ic_avatar_default);

        //设置最大字符数
        TextHelper.setEllipsizedText(tvNicky, 20, user.name, "");
        // Caps the nickname at 70% of the screen width, e.g. 756 px on a 1080 px screen.
        tvNicky.setMaxWidth((int) (SystemKits.getScreenWidth(getTheActivity()) * 0.7));

        tvId.setText(StringHelper.newBuilder("ID:").append(user.userNo).toString());
        tvPlayerNum.setText(AppHelper.formatCount(user.plays));

        if (!TextUtils.isEmpty(user.sign)) tvSign.setText(user.sign);
        else tvSign.setText("TA很神秘，还没有填写个性签名");

        String sVipTime = "";
        if (NativeUser.getInstance().isVip()) {
            // Keeps the text before the first space and swaps hyphens for dots, so "yyyy-MM-dd
            // HH:mm" becomes "yyyy.MM.dd 到期"; an empty vipPassDate leaves the label blank for a
            // VIP.
            if (!TextUtils.isEmpty(user.service.vipPassDate))
                sVipTime += user.service.vipPassDate.split(" ")[0].replaceAll("-", ".") + " 到期";
            ivVip.setImageResource(R.mipmap.ic_vip_on);
            tvVipTime.setText(sVipTime);
        } else {
            ivVip.setImageResource(R.mipmap.ic_vip_off);
            tvVipTime.setText("去购买");
        }

        //设置未读通知
        UnreadCounter unread = NativeData.getInstance().getUnreadCounter();
        // The dot on the notice icon shows only while the unread push count is above zero.
        vNoNotice.setVisibility(unread.getPush() > 0 ? View.VISIBLE : View.GONE);

        //设置兑换码入口开关
        ivCdKey.setVisibility(NativeUser.getInstance().getConfig().redeem_code_switch == 1 ? View.VISIBLE : View.GONE);

        //根据昵称高度调整VIP图标的上边距
        tvNicky.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int nickyHeight = tvNicky.getHeight();
                int oneRowHeight = tvNicky.getLineHeight();
                int marginTop = nickyHeight / 2 - oneRowHeight;
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ivVip.getLayoutParams();
                p.topMargin = marginTop <= 0 ? 0 : marginTop;
                ivVip.setLayoutParams(p);
                // Removed after its first run; every bindUserInfo call, such as each resume, adds
                // a fresh listener, so the margin is recomputed once per rebind.
                tvNicky.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);

        pendingStyles(2);
    }

    @Override
    public void onLoginChanged(boolean login, boolean first, boolean needLogin) {
        super.onLoginChanged(login, first, needLogin);
        // Logging in reloads page 1; logging out when login is not required empties the list.
        if (login) {
            loadVideos(true);
        }
        if (!needLogin && !login) {
            worksAdapter.clear();
        }
    }

    @Override
    public void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            // "id" defaults to 1, which matches neither branch, so a result without it changes
            // nothing.
            int operate = data.getIntExtra("id", 1);
            MVideo model = (MVideo) data.getSerializableExtra("entity");
            int pos = data.getIntExtra("position", -1);
            if (operate == 2) {
                //处理删除操作
                if (pos >= 0 && pos < worksAdapter.getDataSize()) {
                    worksAdapter.removeItem(pos);
                    worksAdapter.notifyDataSetChanged();
                }
            } else if (operate == 3) {
                //更新作品数据
                if (model != null && pos >= 0) {
                    worksAdapter.setItem(pos, model);
                }
            }
        }

    }

    @Override
    public void onPerformResume() {
        super.onPerformResume();
        // apply header
        bindUserInfo();
    }

    @Override
    public void onPerformDestroyView() {
        // Stops the endless guide animation before the base class tears down the views.
        if (guideAnimator != null) guideAnimator.cancel();
        super.onPerformDestroyView();
    }

    /**
     * Shared end of every load: hides the loading overlay, applies the items, then settles the
     * list state and the guide.
     */
    public static void refreshHeader(FragUserCenter fragUserCenter, boolean reset, boolean error, List<MVideo> data) {
        fragUserCenter.hideLoading();
        if (reset && error) {
            // On a failed reset the data is empty, so the list is cleared before being marked
            // failed.
            fragUserCenter.worksAdapter.addItemsClear(data);
            fragUserCenter.rvWorks.setLoadFailed();
        } else if (reset) {
            fragUserCenter.worksAdapter.addItemsClear(data);
        } else {
            fragUserCenter.worksAdapter.addItems(data);
        }
        // Gets the filtered count; an error marks the load failed instead of fully loaded.
        if (error) fragUserCenter.rvWorks.setLoadFailed();
        else fragUserCenter.rvWorks.setResultSize(data.size());
        // Runs after either outcome so both load-more and pull-to-refresh indicators stop.
        fragUserCenter.rvWorks.resetLoadState();
        fragUserCenter.rvWorks.finishRefresh();

        Muser user = NativeUser.getInstance().getUser();
        //没有显示过且作品为空时，显示引导
        boolean show = !ApplicationBase.getPrefFlag(StringHelper.newBuilder("home_guide").append(user.id).toString())
                && fragUserCenter.worksAdapter.isEmpty();
        // The guide shows only when the per-user "home_guide" preference flag is unset and the
        // list is empty, and its animation runs only while it is visible.
        fragUserCenter.ivGuide.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) fragUserCenter.guideAnimator.start();
        else fragUserCenter.guideAnimator.cancel();
    }

}
