package com.evvimex.zishuo.ui.videomake.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.tools.data.ObjectBox;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPagerModuleBase;
import com.evvimex.zishuo.ui.videomake.preview.PagerPreview;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;

import com.selnelio.ui.base.pager.PagerFragment;
import unnamed.TypeNames;

/**
 * 制作模块: 编辑(PagerPreview) -> 发布(PagerUpload)
 */
@TypeNames("USER")
public class ModuleMake extends LocalPagerModuleBase {
  public SaveDaemon saveDaemon;

  /**
   * The package travels as the "entity" argument, which PagerPreview reads on load.
   */
  public static Intent createIntent(Context context, TextPackage textPackage) {
    Intent intent = new Intent(context, ModuleMake.class);
    intent.putExtra("entity", textPackage);
    return intent;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.layout_activity_lite;
  }

  /**
   * The module opens on PagerPreview, the editor of the package it was started with.
   */
  @NonNull
  @Override
  public Class<? extends PagerFragment> getHomePageClass() {
    return PagerPreview.class;
  }

  @Override
  public void dispatchCreate(@Nullable Bundle savedInstanceState) {
    super.dispatchCreate(savedInstanceState);
    // The editor puts its working package under "TEXT_PACKAGE"; the daemon keeps the latest one.
    ObjectBox<TextPackage> box = new ObjectBox<>(getArgument("entity"));
    saveDaemon = new SaveDaemon(box);
    addArgumentListener("TEXT_PACKAGE", (key, value) -> {
      if (value != null) {
        box.reset((TextPackage) value);
      }
      saveDaemon.save();
    });
    saveDaemon.start();
  }

  @Override
  public void dispatchDestroy() {
    super.dispatchDestroy();
    saveDaemon.stop();
  }

  @Override
  public void dispatchFinishing() {
    super.dispatchFinishing();
    // Leaving the module ends the draft; only an interrupted edit is offered again.
    saveDaemon.stop();
    saveDaemon.finish();
  }
}
