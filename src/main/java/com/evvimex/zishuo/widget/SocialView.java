/*
 * A picker view that shows social platforms for login or sharing in a RecyclerView and reports the
 * tapped platform to a listener. setup() must be called once the layout is inflated and
 * rvPlatforms is bound; it fills the shared static platformMap on the first call only. It then
 * copies the requested entries into socialPlatforms, drops the ones that are unknown or hidden,
 * and sorts them with PlatformComparator. Finally it hands them to RvPlatformAdapter. Item clicks
 * come back through onItemClick, which forwards the platform and the current socialType to the
 * listener.
 */
package com.evvimex.zishuo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.ViewBinder;

import com.evvimex.zishuo.R;
import com.selnelio.tools.Platform;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.util.SocialHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.selnelio.tools.SystemKits;
import com.selnelio.ui.custom.recycler.OnItemClickListener;
import com.selnelio.ui.base.ViewComponent;

public final class SocialView extends FrameLayout implements OnItemClickListener, ViewBinder {

    /**
     * Static, so it is shared by every SocialView. It is filled once, using the Context and
     * Resources of the first setup() call, and later calls reuse those descriptions, icons and
     * visibility flags for as long as the map lives.
     */
    public static final Map<Platform, SocialPlatform> platformMap = new HashMap<>();

    /**
     * The Share ordering sorts platforms in this set ahead of those in overseasPlatforms.
     */
    public static final Set<Platform> domesticPlatforms = EnumSet.of(// 国内平台
            Platform.Phone,
            Platform.WechatCircle,
            Platform.Wechat,
            Platform.QZone,
            Platform.QQ,
            Platform.Sina,
            Platform.MeiPai
    );

    public static final Set<Platform> overseasPlatforms = EnumSet.of(// 海外平台
            Platform.Facebook,
            Platform.Twitter,
            Platform.Instagram,
            Platform.Messenger,
            Platform.YouTube,
            Platform.WhatsApp
    );

    /**
     * Receives the chosen platform together with the socialType that setup() was given.
     */
    public interface OnPlatformSelectedListener {

        void onPlatformSelected(Platform platform, SocialHelper.SocialType socialType);
    }

    public OnPlatformSelectedListener listener;

    public RecyclerViewWrapper rvPlatforms;

    public RvPlatformAdapter adapter;

    public SocialHelper.SocialType socialType;

    /**
     * Rebuilt by every setup() call: it is cleared, refilled from platformMap, filtered and then
     * sorted.
     */
    public List<SocialPlatform> socialPlatforms = new ArrayList<>();

    public Resources resources;

    public SocialView(Context context) {
        this(context, null);
    }

    public SocialView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root attaches the layout's children directly, so the binding
        // below can find rv_platforms.
        LayoutInflater.from(context).inflate(R.layout.social_view, this);
        // Assigns rvPlatforms through SocialView_ViewBinding; setup() dereferences it, so the
        // binding must happen first.
        ButterKnife.bind(this, getRootView());
    }

    @Override
    public void onItemClick(Object target, int layer) {
        // Every item given to the adapter comes from socialPlatforms, so the target is cast
        // straight to SocialPlatform.
        onPlatformClick((SocialPlatform) target);
    }

    /**
     * The varargs order only decides the order of entries with equal sort keys, because
     * Collections.sort is stable. A platform passed twice is listed twice.
     */
    public void setup(ViewComponent host, Resources resources, SocialHelper.SocialType socialType, OnPlatformSelectedListener listener, Platform... platforms) {
        this.resources = resources;
        this.socialType = socialType;
        this.listener = listener;

        // 初始化控件
        adapter = new RvPlatformAdapter(host, socialType);
        rvPlatforms.setAdapter(adapter);
        // This view registers itself as the click listener, so taps arrive at onItemClick and then
        // onPlatformClick.
        adapter.addOnItemClickListener(this);

        // 构建实体索引
        if (platformMap.isEmpty()) {
            platformMap.clear();
            // Each entry holds a login priority, a share priority, the platform, a {login text,
            // share text} pair and four icon ids. Platforms with an empty login text use login
            // priority -1.
            platformMap.put(Platform.Instagram, new SocialPlatform(getContext(), -1, 0, Platform.Instagram, new String[]{
                    resources.getString(R.string.login_instagram), resources.getString(R.string.share_instagram)},
                    new int[]{ R.mipmap.ic_instagram, R.mipmap.ic_instagram, R.mipmap.ic_instagram_gray, R.mipmap.ic_instagram_gray}));
            platformMap.put(Platform.Facebook, new SocialPlatform(getContext(), 1, 1, Platform.Facebook, new String[]{
                    resources.getString(R.string.login_facebook), resources.getString(R.string.share_facebook)},
                    new int[]{ R.mipmap.ic_facebook, R.mipmap.ic_facebook, R.mipmap.ic_facebook_gray, R.mipmap.ic_facebook_gray}));
            platformMap.put(Platform.Twitter, new SocialPlatform(getContext(), -1, 2, Platform.Twitter,new String[]{
                    resources.getString(R.string.login_twitter), resources.getString(R.string.share_twitter)},
                    new int[]{ R.mipmap.ic_twitter, R.mipmap.ic_twitter, R.mipmap.ic_twitter_gray, R.mipmap.ic_twitter_gray}));
            platformMap.put(Platform.Messenger, new SocialPlatform(getContext(), -1, 3, Platform.Messenger, new String[]{
                    "", resources.getString(R.string.share_messenger)},
                    new int[]{ R.mipmap.ic_messenger, R.mipmap.ic_messenger, R.mipmap.ic_messenger, R.mipmap.ic_messenger}));
            platformMap.put(Platform.WhatsApp, new SocialPlatform(getContext(), -1, 4, Platform.WhatsApp, new String[]{
                    "", resources.getString(R.string.share_whatsapp)},
                    new int[]{ R.mipmap.ic_whatsapp, R.mipmap.ic_whatsapp, R.mipmap.ic_whatsapp, R.mipmap.ic_whatsapp}));
            platformMap.put(Platform.YouTube, new SocialPlatform(getContext(), -1, 5, Platform.YouTube, new String[]{
                    "", resources.getString(R.string.share_youtube)},
                    new int[]{ R.mipmap.ic_youtube, R.mipmap.ic_youtube, R.mipmap.ic_youtube, R.mipmap.ic_youtube}));
            platformMap.put(Platform.Wechat, new SocialPlatform(getContext(), 3, 6, Platform.Wechat, new String[]{
                    resources.getString(R.string.login_wechat), resources.getString(R.string.share_wechat)},
                    new int[]{ R.mipmap.ic_wechat, R.mipmap.ic_wechat, R.mipmap.ic_wechat, R.mipmap.ic_wechat}));
            platformMap.put(Platform.WechatCircle, new SocialPlatform(getContext(), -1, 7, Platform.WechatCircle, new String[]{
                    "", resources.getString(R.string.share_wechat_circle)},
                    new int[]{ R.mipmap.ic_wechat_circle, R.mipmap.ic_wechat_circle, R.mipmap.ic_wechat_circle, R.mipmap.ic_wechat_circle}));
            // This constructor sets visible to true directly, so MeiPai and Copy skip the
            // installed-app check.
            platformMap.put(Platform.MeiPai, new SocialPlatform(getContext(), -1, 8, true, Platform.MeiPai, new String[]{
                    "", resources.getString(R.string.share_meipai)},
                    new int[]{ R.mipmap.ic_meipai, R.mipmap.ic_meipai, R.mipmap.ic_meipai, R.mipmap.ic_meipai}));
            platformMap.put(Platform.QQ, new SocialPlatform(getContext(), 5, 9, Platform.QQ, new String[]{
                    resources.getString(R.string.login_qq), resources.getString(R.string.share_qq)},
                    new int[]{ R.mipmap.ic_qq, R.mipmap.ic_qq, R.mipmap.ic_qq_gray, R.mipmap.ic_qq_gray}));
            platformMap.put(Platform.QZone, new SocialPlatform(getContext(), -1, 10, Platform.QZone, new String[]{
                    "", resources.getString(R.string.share_qzone)},
                    new int[]{ R.mipmap.ic_qzone, R.mipmap.ic_qzone, R.mipmap.ic_qzone_gray, R.mipmap.ic_qzone_gray}));
            platformMap.put(Platform.Sina, new SocialPlatform(getContext(), 4, 11, Platform.Sina, new String[]{
                    resources.getString(R.string.login_sina), resources.getString(R.string.share_sina)},
                    new int[]{ R.mipmap.ic_sina, R.mipmap.ic_sina, R.mipmap.ic_sina_gray, R.mipmap.ic_sina_gray}));
            platformMap.put(Platform.Copy, new SocialPlatform(getContext(), -1, 12, true, Platform.Copy, new String[]{
                    "", resources.getString(R.string.share_copy)},
                    new int[]{ R.mipmap.ic_share_copy_link, R.mipmap.ic_share_copy_link, R.mipmap.ic_share_copy_link, R.mipmap.ic_share_copy_link}));
        }

        // 设置列表
        socialPlatforms.clear();
        // Only the Login and Share types fill the list; for any other type the adapter receives an
        // empty list.
        switch (socialType) {
            case Login:
            case Share:
                for (Platform selected : platforms) {
                    // get returns null for a platform that has no entry, such as Phone; the loop
                    // below removes those nulls.
                    socialPlatforms.add(platformMap.get(selected));
                }
                break;
        }

        for (Iterator<SocialPlatform> iterator = socialPlatforms.iterator(); iterator.hasNext();) {
            SocialPlatform socialPlatform = iterator.next();
            // The Iterator's remove is used so that entries can be dropped during the walk without
            // a ConcurrentModificationException.
            if (null == socialPlatform || !socialPlatform.visible) iterator.remove();
        }

        // The adapter takes a copy of this list, which the next setup() call clears and
        // refills.
        Collections.sort(socialPlatforms, new PlatformComparator(socialType));
        adapter.addItemsClear(socialPlatforms);
    }

    public void onPlatformClick(SocialPlatform platform) {
        // With no listener set, a tap does nothing.
        if (listener != null) listener.onPlatformSelected(platform.getPlatform(), socialType);
    }

    /**
     * Ascending order. For Login, the key is priorityLogin, so for example Facebook (1) sorts
     * before Wechat (3), Sina (4) and QQ (5), and the -1 entries come first of all.
     */
    public class PlatformComparator implements Comparator<SocialPlatform> {

        public SocialHelper.SocialType type;

        public PlatformComparator(SocialHelper.SocialType type) {
            this.type = type;
        }

        @Override
        public int compare(SocialPlatform o1, SocialPlatform o2) {
            int result = 0;
            switch (type) {
                case Login:
                    result = o1.priorityLogin - o2.priorityLogin;
                    break;

                case Share:
                    // 复制排在最后
                    if (Platform.Copy == o1.getPlatform()) {
                        result = 1;
                        break;
                    } else {
                        if (Platform.Copy == o2.getPlatform()) {
                            result = -1;
                            break;
                        }
                    }

                    // 国内平台排在海外平台之前
                    int priorityO1, priorityO2;
                    // The XOR is true when both platforms are on the same side. For example,
                    // domestic vs domestic gives true^false, and overseas vs overseas gives
                    // false^true, so both compare by priorityShare. Domestic vs overseas gives
                    // true^true, which is false and falls to -1. Overseas vs domestic gives
                    // false^false and falls to 1.
                    if (domesticPlatforms.contains(o1.getPlatform()) ^ overseasPlatforms.contains(o2.getPlatform())) {
                        priorityO1 = o1.priorityShare;
                        priorityO2 = o2.priorityShare;
                    } else if (domesticPlatforms.contains(o1.getPlatform())) {
                        result = -1;
                        break;
                    } else {
                        result = 1;
                        break;
                    }
                    // Same-side tie-break: for example, Wechat (6) against QQ (9) gives -3, so
                    // Wechat is listed first.
                    result = priorityO1 - priorityO2;
                    break;
                default:
                    break;
            }

            return result;
        }
    }

    /**
     * Holds the display data for one platform; it is built only inside setup() and read by the
     * adapter and the comparator.
     */
    public static final class SocialPlatform implements Serializable {

        public static final long serialVersionUID = -6085621341329484761L;

        /** 登录优先级 */
        public int priorityLogin;
        /** 分享优先级 */
        public int priorityShare;
        /** 是否可见 */
        public boolean visible = true;
        /** 平台 */
        public Platform platform;

        /**
         * Index 0 holds the login text and index 1 the share text; the login text is empty where
         * no login is offered.
         */
        public String[] desc;

        /**
         * Four drawable ids; for some platforms the last two are the gray variants.
         */
        public int[] icon;

        public String[] getDesc() {
            return desc;
        }

        public int[] getIcon() {
            return icon;
        }

        public Platform getPlatform() {
            return platform;
        }

        public SocialPlatform(@NonNull Context context, int priorityLogin, int priorityShare, Platform platform, String[] desc, int[] icon) {
            this.priorityLogin = priorityLogin;
            this.priorityShare = priorityShare;
            // An entry built with this constructor shows only when SystemKits.isAppInstalled
            // reports the app present.
            this.visible = SystemKits.isAppInstalled(context, platform);
            this.platform = platform;
            this.desc = desc;
            this.icon = icon;
        }

        /**
         * Takes the visible flag from the caller instead of checking whether the app is installed.
         */
        public SocialPlatform(@NonNull Context context, int priorityLogin, int priorityShare, boolean visibleAble, Platform platform, String[] desc, int[] icon) {
            this.priorityLogin = priorityLogin;
            this.priorityShare = priorityShare;
            this.visible = visibleAble;
            this.platform = platform;
            this.desc = desc;
            this.icon = icon;
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
