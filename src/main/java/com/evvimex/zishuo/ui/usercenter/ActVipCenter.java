/*
 * A screen that sells VIP membership. It plays a looping promo video and fills a fixed set of
 * goods slots with purchasable items, each paired with an order. It hands the chosen order to a
 * payment controller and closes when that controller reports success. setupView sets up the
 * payment controller, the server client and the video source, then requests the goods list. Clicks
 * read a slot's tag back as an index into the goods and order lists that bindGoods builds. The
 * player starts on every resume and is released only when the activity finishes.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.player.ExoPlayerView;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MOrder;
import com.evvimex.zishuo.model.MVipGoods;
import com.evvimex.zishuo.model.NativeUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.selnelio.ui.base.ViewComponent;
import third.analysis.common.Analysis;
import unnamed.AppHelper;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import unnamed.PayController;
import unnamed.ServerApiClient;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.TransitionAnim;
import unnamed.VipGoodsCallback;
import unnamed.VipVideoMonitor;

@TransitionAnim(entry = R.anim.ipc_fade_in, exit = R.anim.ipc_fade_out)
public class ActVipCenter extends LocalActivityBase implements PayController.PayCallback {

    public ServerApiClient loader;
    public PayController payManager;
    public ImageView ivClose, ivCdKey;
    public ExoPlayerView videoPlayer;
    public LinearLayout[] llGoods;
    public TextView[] tvGoodsTitles;
    public TextView[] tvGoodsSubs;
    public TextView tvProtocolPrivacy;
    public TextView tvProtocolUser;
    public TextView tvProtocolBias;
    /**
     * The bundled video, kept unless setupView finds a complete downloaded copy.
     */
    public String videoPath = "asset://zishuo_vip_video.mp4";
    /**
     * Parallel to goodsList: bindGoods adds the order for item i and the item itself together, so
     * one slot index addresses both lists.
     */
    public List<MOrder> orders = new ArrayList<>();

    /**
     * Recorded in clickGoods and read by onResult for the payment event. If it is still null on
     * success, no event is posted but the screen still finishes.
     */
    public MVipGoods selectedGoods;


    public List<MVipGoods> goodsList = new ArrayList<>();
    public long timestamp;

    public boolean fromPreview;

    @Override
    public void preLoad(Bundle state) {
        super.preLoad(state);
        applyFlagMask(512, 16);
        // Defaults to false when the caller passed no such argument, which skips the one-time
        // notice dialog.
        fromPreview = getArgument("KEY_FROM_PREVIEW", false);
    }

    @Override
    public void onResult(boolean result, @NonNull MOrder order) {
        // A failed payment does nothing, so the screen stays open for another attempt.
        if (result) {
            Map<String, String> mapEvent = new HashMap<>();
            if (selectedGoods != null) {

                mapEvent.put("userid", String.valueOf(NativeUser.getInstance().getUser().userNo));

                mapEvent.put("orderid", order.orderNo);

                mapEvent.put("item", selectedGoods.priceFormated);

                mapEvent.put("amount", selectedGoods.price);

                Analysis.postEvent("__finish_payment", mapEvent);
            }
            finish();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_vip_center;
    }

    @Override
    public void setupView(Bundle state) {
        superCalled = true;
        payManager = new PayController(this, this);
        loader = new ServerApiClient((ViewComponent) this);

        String savedDir = WorkspaceManager.get(AppFileProvider.class).getFile("saved").getAbsolutePath();
        String videoName = ApplicationBase.instance.preferences.getString("vip_video_server", "");

        long size = ApplicationBase.instance.preferences.getLong("vip_video_server_size", 0);

        // Use the downloaded video only when it is complete and not empty
        if (FileUtils.areValidPaths(savedDir + "/" + videoName)) {
            if (FileUtils.getTotalSize(savedDir + "/" + videoName) == size) {
                // The size check alone accepts an empty file when the stored size is also zero.
                // For example, stored 0 and file 0 bytes passes the size check but fails here, so
                // the asset is kept.
                if(FileUtils.getTotalSize(savedDir + "/" + videoName)!=0){
                    videoPath = savedDir + "/" + videoName;
                }
            }
        }

        // Called on the class rather than on videoPlayer, so the setting is not tied to this
        // instance.
        ExoPlayerView.setAlertEnable(false);
        videoPlayer.bindActivity(this);
        videoPlayer.setLoop(true);
        videoPlayer.setProgressUiInterval(true);

        videoPlayer.setMonitor(new VipVideoMonitor(this));

        // The source is set after looping and the monitor are configured. Playback itself begins
        // in dispatchResume.
        videoPlayer.setDataSource(videoPath);

        // 兑换码跳转
        ivCdKey.setVisibility(NativeUser.getInstance().getConfig().redeem_code_switch == 1 ? View.VISIBLE : View.GONE);

        loader.fetchVipGoods(0, new VipGoodsCallback(this));

        if (fromPreview) {
            postVisible(() -> {
                // The flag is set right after the dialog is shown, so later entries from preview
                // skip it.
                if (!ApplicationBase.getPrefFlag("KEY_SHOW_VIP")) {
                    SimpleAlertDialog.
                            createWithForceButton(this, "编辑中使用了VIP功能或素材\n需要开通字说VIP才能保存", "知道了").
                            showDialog();
                    ApplicationBase.setPrefFlag("KEY_SHOW_VIP");
                }
            });
        }
        postEvent("__cust_event_4", "进入VIP界面", null);
    }

    public final void bindGoods(List<MVipGoods> dataList) {
        // A null or empty result returns early and keeps the previously bound goods and orders.
        if (null == dataList || dataList.size() == 0) return;
        List<MVipGoods> newList = dataList;
        // Only as many items as there are slots are shown. For example, 5 items with 3 slots keeps
        // items 0 to 2. Slots past the list length keep whatever visibility they already had.
        if (dataList.size() > llGoods.length) {
            newList = dataList.subList(0, llGoods.length);
        }
        goodsList.clear();
        // orders gets a new list while goodsList is cleared in place. Both end up holding exactly
        // the bound items.
        orders = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            llGoods[i].setVisibility(View.VISIBLE);
            tvGoodsTitles[i].setText(dataList.get(i).priceFormated);
            tvGoodsSubs[i].setText(dataList.get(i).brief);
            tvGoodsSubs[i].setVisibility(TextUtils.isEmpty(dataList.get(i).brief) ? View.GONE : View.VISIBLE);
            // clickGoods reads this tag back as the index into orders and goodsList.
            llGoods[i].setTag(i);

            MOrder order = new MOrder();
            order.asin = dataList.get(i).asin;
            order.goodsId = dataList.get(i).id;
            order.inviteCode = "";

            orders.add(order);
            goodsList.add(dataList.get(i));
            if (!TextUtils.isEmpty(dataList.get(i).purchaseAgreementUrl)) {
                String purchaseAgreementUrl = dataList.get(i).purchaseAgreementUrl;
            }
        }
    }


    /*****
     *
     *
     * business method
     *
     *
     *****/


    public void clickGoods(LinearLayout ll) {

        postEvent("__cust_event_5", "点击购买VIP", null);

        // An untagged slot is treated as index 0.
        int position = ll.getTag() == null ? 0 : (int) ll.getTag();
        // Returns when no goods have been bound yet, for example a click before the goods list
        // arrives.
        if (position - 1 > orders.size() || orders.size() == 0) return;
        payManager.selectPayMethod(orders.get(position));
        // Recorded so that onResult can report which item was bought.
        selectedGoods = goodsList.get(position);
    }


    public void close() {
        finish();
    }


    /*****
     *
     *
     * lifecycle
     *
     *
     *****/


    @Override
    public void dispatchResume() {
        super.dispatchResume();
        // Skips the start call when playback is already running, so resuming does not restart the
        // video.
        if (!videoPlayer.isPlaying()) {
            videoPlayer.start();
        }
    }

    @Override
    public void dispatchPause() {
        super.dispatchPause();
        // A plain pause keeps the player so that dispatchResume can start it again. It is
        // released only when the activity is finishing.
        if (isFinishing()) {
            videoPlayer.release();
        }
    }

    public void jumpCdKey() {
        // The redeem, privacy and user-agreement actions each open a URL taken from the current
        // user's config.
        AppHelper.openUrl(this, NativeUser.getInstance().getConfig().redeem_code_url);
        postEvent("VIPCenter_redeemcode", "在'VIP中心'页面点击兑换码", null);
    }

    public void protocolPrivacy() {
        AppHelper.openUrl(this, NativeUser.getInstance().getConfig().privacy_url);

    }

    public void protocolUser() {
        AppHelper.openUrl(this, NativeUser.getInstance().getConfig().user_agreement_url);
    }
}
