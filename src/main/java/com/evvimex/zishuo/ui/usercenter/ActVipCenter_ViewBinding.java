/*
 * Connects ActVipCenter's layout to the activity. The constructor looks up views by id, stores
 * them in the activity's fields, and attaches one debounced click listener to each clickable view;
 * each listener later routes its clicks through an ActionRunner. unbind reverses this by nulling
 * the activity's fields, detaching the listeners and dropping its own view references. It must be
 * called at most once after construction.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.player.ExoPlayerView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class ActVipCenter_ViewBinding implements Unbinder {

    /**
     * Activity being bound; set to null by unbind, and a null value marks the bindings as cleared.
     */
    public ActVipCenter target;
    /**
     * Views that received click listeners are kept so unbind can detach those listeners later.
     */
    public View closeView;
    public View cdKeyView;
    public View protocolUserView;
    public View protocolPrivacyView;
    public View goodsView1;
    public View goodsView2;
    public View goodsView3;

    @UiThread
    public ActVipCenter_ViewBinding(ActVipCenter target) {
        // Binds against the window's decor view, so every id in the activity's content can be
        // found from one root.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every findRequired* call throws IllegalStateException with its description if the id is
     * missing, so a layout without one of these ids fails here rather than on a later click.
     */
    @UiThread
    public ActVipCenter_ViewBinding(final ActVipCenter target, View source) {
        this.target = target;


        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoPlayer'",
                ExoPlayerView.class);

        closeView = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'close'");
        // View.findViewById matches the view it is called on, so this lookup returns closeView
        // itself, cast to ImageView; the same holds for the cd-key and protocol views below.
        target.ivClose = Utils.findRequiredViewAsType(closeView, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView.setOnClickListener(new ActVipCenter_ViewBinding$CloseClickListener(this, target));

        cdKeyView = Utils.findRequiredView(source, R.id.iv_cdkey, "field 'ivCdKey' and method 'jumpCdKey'");
        target.ivCdKey = Utils.findRequiredViewAsType(cdKeyView, R.id.iv_cdkey, "field 'ivCdKey'", ImageView.class);
        cdKeyView.setOnClickListener(new ActVipCenter_ViewBinding$CdKeyClickListener(this, target));

        protocolUserView = Utils.findRequiredView(source, R.id.tv_protocol_user, "field 'tvProtocolUser' and method 'protocolUser'");
        target.tvProtocolUser = Utils.findRequiredViewAsType(protocolUserView, R.id.tv_protocol_user, "field 'tvProtocolUser'", TextView.class);
        protocolUserView.setOnClickListener(new ActVipCenter_ViewBinding$ProtocolUserClickListener(this, target));

        // Bound as a field only; no click listener is attached to it.
        target.tvProtocolBias = Utils.findRequiredViewAsType(source, R.id.tv_protocol_bias, "field 'tvProtocolBias'", TextView.class);

        protocolPrivacyView = Utils.findRequiredView(source, R.id.tv_protocol_privacy, "field 'tvProtocolPrivacy' and method 'protocolPrivacy'");
        target.tvProtocolPrivacy = Utils.findRequiredViewAsType(protocolPrivacyView, R.id.tv_protocol_privacy, "field 'tvProtocolPrivacy'", TextView.class);
        protocolPrivacyView.setOnClickListener(new ActVipCenter_ViewBinding$ProtocolPrivacyClickListener(this, target));

        // Each goods row is required and gets its own listener, but all three listeners call the
        // same clickGoods method with the tapped row.
        goodsView1 = Utils.findRequiredView(source, R.id.ll_goods1, "method 'clickGoods'");
        goodsView1.setOnClickListener(new ActVipCenter_ViewBinding$GoodsClickListener1(this, target));

        goodsView2 = Utils.findRequiredView(source, R.id.ll_goods2, "method 'clickGoods'");
        goodsView2.setOnClickListener(new ActVipCenter_ViewBinding$GoodsClickListener2(this, target));

        goodsView3 = Utils.findRequiredView(source, R.id.ll_goods3, "method 'clickGoods'");
        goodsView3.setOnClickListener(new ActVipCenter_ViewBinding$GoodsClickListener3(this, target));

        // findOptionalViewAsType yields null for a missing id, and Utils.arrayOf drops null
        // entries. The three rows are already required above, so this array always has three
        // elements in row order.
        target.llGoods = Utils.arrayOf(new LinearLayout[] {
                Utils.findOptionalViewAsType(source, R.id.ll_goods1, "field 'llGoods'", LinearLayout.class),
                Utils.findOptionalViewAsType(source, R.id.ll_goods2, "field 'llGoods'", LinearLayout.class),
                Utils.findOptionalViewAsType(source, R.id.ll_goods3, "field 'llGoods'", LinearLayout.class)}
        );

        // Titles are optional, so the array can be shorter than three: if tv_goods_title2 is
        // missing, the array has two elements and index 1 holds title 3, out of step with llGoods.
        target.tvGoodsTitles = Utils.arrayOf(new TextView[] {
                Utils.findOptionalViewAsType(source, R.id.tv_goods_title1, "field 'tvGoodsTitles'", TextView.class),
                Utils.findOptionalViewAsType(source, R.id.tv_goods_title2, "field 'tvGoodsTitles'", TextView.class),
                Utils.findOptionalViewAsType(source, R.id.tv_goods_title3, "field 'tvGoodsTitles'", TextView.class)}
        );

        // Same rule as the titles: a missing subtitle id shrinks the array and shifts the later
        // entries down one index.
        target.tvGoodsSubs = Utils.arrayOf(new TextView[] {
                Utils.findOptionalViewAsType(source, R.id.tv_goods_sub1, "field 'tvGoodsSubs'", TextView.class),
                Utils.findOptionalViewAsType(source, R.id.tv_goods_sub2, "field 'tvGoodsSubs'", TextView.class),
                Utils.findOptionalViewAsType(source, R.id.tv_goods_sub3, "field 'tvGoodsSubs'", TextView.class)}
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        ActVipCenter target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any other step, so a repeated call is caught even if a later
        // step throws.
        this.target = null;

        target.videoPlayer = null;
        target.ivClose = null;
        target.ivCdKey = null;
        target.tvProtocolUser = null;
        target.tvProtocolBias = null;
        target.tvProtocolPrivacy = null;
        target.llGoods = null;
        target.tvGoodsTitles = null;
        target.tvGoodsSubs = null;

        // Detaching each listener stops clicks on a still-attached view from reaching the unbound
        // activity; the reference is then dropped.
        closeView.setOnClickListener(null);
        closeView = null;

        cdKeyView.setOnClickListener(null);
        cdKeyView = null;

        protocolUserView.setOnClickListener(null);
        protocolUserView = null;

        protocolPrivacyView.setOnClickListener(null);
        protocolPrivacyView = null;

        goodsView1.setOnClickListener(null);
        goodsView1 = null;

        goodsView2.setOnClickListener(null);
        goodsView2 = null;

        goodsView3.setOnClickListener(null);
        goodsView3 = null;
    }
}
