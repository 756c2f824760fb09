/*
 * Connects FragUserCenter's view fields to the views in its layout and attaches listeners to five
 * of them: a long-click listener on tv_id, and debounced click listeners on ll_vip, iv_notice,
 * iv_setting and iv_cd_key. The constructor runs on the UI thread once per binding, and unbind
 * reverses it and may succeed only once. Every listener is handed the fragment, so its clicks
 * reach the fragment's methods. The five clickable views are also kept here so unbind can detach
 * their listeners after it has cleared the fragment's fields.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.ZSHeaderRecyclerView;

import butterknife.internal.Utils;

public class FragUserCenter_ViewBinding implements Unbinder {
  public FragUserCenter target;

  /**
   * Kept only so unbind can remove the listener, because the fragment's own field is nulled
   * earlier in unbind.
   */
  public View tvIdView;

  public View llVipView;

  public View ivNoticeView;

  public View ivSettingView;

  public View ivCdKeyView;

  @UiThread
  public FragUserCenter_ViewBinding(final FragUserCenter target, View source) {
    this.target = target;

    View view;
    // ButterKnife's Utils throw IllegalStateException naming the quoted field when an id is
    // missing, or when the view has another class for the typed lookups. A layout change therefore
    // fails here at bind time rather than later.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvEditInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'tvEditInfo'", TextView.class);
    target.tvNicky = Utils.findRequiredViewAsType(source, R.id.tv_nicky, "field 'tvNicky'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    // Clickable views are found untyped and then cast, so one reference both fills the typed field
    // and receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_id, "field 'tvId' and method 'copyId'");
    target.tvId = Utils.castView(view, R.id.tv_id, "field 'tvId'", TextView.class);
    tvIdView = view;
    view.setOnLongClickListener(new TvIdLongClickListener(this, target));
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvPlayerNum = Utils.findRequiredViewAsType(source, R.id.tv_player_num, "field 'tvPlayerNum'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_vip, "field 'llVip' and method 'jumpVip'");
    target.llVip = Utils.castView(view, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
    llVipView = view;
    view.setOnClickListener(new VipClickListener(this, target));
    target.rvWorks = Utils.findRequiredViewAsType(source, R.id.rv_works, "field 'rvWorks'", ZSHeaderRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'jumpNotice'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    ivNoticeView = view;
    view.setOnClickListener(new NoticeClickListener(this, target));
    target.vNoNotice = Utils.findRequiredView(source, R.id.v_no_notice, "field 'vNoNotice'");
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'jumpSetting'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new SettingClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_cd_key, "field 'ivCdKey' and method 'jumpCdKey'");
    target.ivCdKey = Utils.castView(view, R.id.iv_cd_key, "field 'ivCdKey'", ImageView.class);
    ivCdKeyView = view;
    view.setOnClickListener(new CdKeyClickListener(this, target));
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragUserCenter target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHead = null;
    target.ivAvatar = null;
    target.tvEditInfo = null;
    target.tvNicky = null;
    target.ivVip = null;
    target.tvId = null;
    target.tvSign = null;
    target.tvPlayerNum = null;
    target.tvVipTime = null;
    target.llVip = null;
    target.rvWorks = null;
    target.ivNotice = null;
    target.vNoNotice = null;
    target.ivSetting = null;
    target.ivCdKey = null;
    target.llNoData = null;
    target.ivGuide = null;

    // Detaching the listeners leaves the views with no reference to them, and each listener holds
    // the fragment.
    tvIdView.setOnLongClickListener(null);
    tvIdView = null;
    llVipView.setOnClickListener(null);
    llVipView = null;
    ivNoticeView.setOnClickListener(null);
    ivNoticeView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    ivCdKeyView.setOnClickListener(null);
    ivCdKeyView = null;
  }
}
