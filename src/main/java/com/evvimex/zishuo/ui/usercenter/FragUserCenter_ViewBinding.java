package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.widget.ZSHeaderRecyclerView;

import butterknife.internal.Utils;

/**
 * Binds the FragUserCenter layout into the fragment's fields and attaches the handlers for tvId,
 * llVip, ivNotice, ivSetting and ivCdKey. unbind reverses both.
 */
public class FragUserCenter_ViewBinding implements Unbinder {
  public FragUserCenter target;

  /**
   * The clickable views are held here as well, so that unbind can still detach their listeners
   * after it has nulled the fragment's fields.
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
    target.rlHead = Utils.findRequiredViewAsType(source, 2131231192, "field 'rlHead'", RelativeLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, 2131230953, "field 'ivAvatar'", ImageView.class);
    target.tvEditInfo = Utils.findRequiredViewAsType(source, 2131231732, "field 'tvEditInfo'", TextView.class);
    target.tvNicky = Utils.findRequiredViewAsType(source, 2131231773, "field 'tvNicky'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, 2131231033, "field 'ivVip'", ImageView.class);
    // The typed lookup starts from the view just found, not from source, so the listener and the
    // field share one view.
    view = Utils.findRequiredView(source, 2131231751, "field 'tvId' and method 'copyId'");
    target.tvId = Utils.castView(view, 2131231751, "field 'tvId'", TextView.class);
    tvIdView = view;
    // A long press on tvId counts as consumed only when the listener returns true.
    view.setOnLongClickListener(new TvIdLongClickListener(this, target));
    target.tvSign = Utils.findRequiredViewAsType(source, 2131231812, "field 'tvSign'", TextView.class);
    target.tvPlayerNum = Utils.findRequiredViewAsType(source, 2131231784, "field 'tvPlayerNum'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, 2131231844, "field 'tvVipTime'", TextView.class);
    view = Utils.findRequiredView(source, 2131231091, "field 'llVip' and method 'jumpVip'");
    target.llVip = Utils.castView(view, 2131231091, "field 'llVip'", LinearLayout.class);
    llVipView = view;
    view.setOnClickListener(new VipClickListener(this, target));
    target.rvWorks = Utils.findRequiredViewAsType(source, 2131231226, "field 'rvWorks'", ZSHeaderRecyclerView.class);
    view = Utils.findRequiredView(source, 2131230998, "field 'ivNotice' and method 'jumpNotice'");
    target.ivNotice = Utils.castView(view, 2131230998, "field 'ivNotice'", ImageView.class);
    ivNoticeView = view;
    view.setOnClickListener(new NoticeClickListener(this, target));
    target.vNoNotice = Utils.findRequiredView(source, 2131231891, "field 'vNoNotice'");
    view = Utils.findRequiredView(source, 2131231016, "field 'ivSetting' and method 'jumpSetting'");
    target.ivSetting = Utils.castView(view, 2131231016, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new SettingClickListener(this, target));
    view = Utils.findRequiredView(source, 2131230961, "field 'ivCdKey' and method 'jumpCdKey'");
    target.ivCdKey = Utils.castView(view, 2131230961, "field 'ivCdKey'", ImageView.class);
    ivCdKeyView = view;
    view.setOnClickListener(new CdKeyClickListener(this, target));
    target.llNoData = Utils.findRequiredViewAsType(source, 2131231072, "field 'llNoData'", LinearLayout.class);
    target.ivGuide = Utils.findRequiredViewAsType(source, 2131230979, "field 'ivGuide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragUserCenter target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call before
    // anything else.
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

    // These views must be non-null, so unbind only works after the constructor has finished.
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
