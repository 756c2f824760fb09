/*
 * Pager module that uses layout_activity_lite as its container and opens PagerCheckCurrPhone as
 * its first page.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.NonNull;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPagerModuleBase;

import com.selnelio.ui.base.pager.PagerFragment;
import unnamed.TypeNames;

/**
 * 修改会员手机
 */
@TypeNames("USER")
public class ModuleChangePhone extends LocalPagerModuleBase {
  @Override
  public int getLayoutRes() {
    return R.layout.layout_activity_lite;
  }

  @NonNull
  @Override
  public Class<? extends PagerFragment> getHomePageClass() {
    return PagerCheckCurrPhone.class;
  }
}
