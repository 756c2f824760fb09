/*
 * Drives the settings screen. preLoad reads whether to clear the cache on open, and setupView
 * wires the title bar and fills the version, cache-size and contact labels. The public click
 * methods then open other screens or dialogs, or start background work. Cache size, cleaning and
 * the saved share logo all go through the AppFileProvider fetched in setupView, so setupView must
 * run before clearCache or recommend. Several actions also record an analytics event through
 * postEvent, and the share dialog reports the chosen platform back through onPlatformSelected.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.tools.Platform;
import com.selnelio.ui.R;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.dialog.SimpleEnterDialog;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.util.SocialHelper;
import com.evvimex.zishuo.widget.AppTitleBar;
import com.evvimex.zishuo.widget.SocialView;
import com.evvimex.zishuo.widget.dialog.DialogShare;

import java.io.IOException;
import java.io.InputStream;

import third.common.ThirdHelper;
import third.social.ShareEntity;

import unnamed.AppHelper;
import unnamed.BaseDialog;
import unnamed.BooleanIgnoreCallback;
import unnamed.CommonUtils;
import com.selnelio.tools.SystemKits;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import com.selnelio.tools.file.FileKits;
import unnamed.EnterDialogListener;
import unnamed.NodeVisitor;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.SocialLoginHelper;

import unnamed.StringHelper;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import unnamed.TypeNames;

@TypeNames("USER")
public class ActSetting extends LocalActivityBase implements SocialView.OnPlatformSelectedListener {

  public AppTitleBar titleBar;
  public TextView tvCacheCount;
  public TextView tvContactService;
  public TextView tvDebug;
  public TextView tvAccountDisable; // 注销账号
  public TextView tvVersion;

  /** 5s内连续点击标题10次即可显示调试入口  */
  public int debugClickCount;
  /** 定时的任务重置debugClickCount的值   */
  public final Runnable resetDebugClicks = () -> debugClickCount = 0;

  /** 依赖的管理器   */
  public AppFileProvider cacheManager;

  /** 外部传参  */
  public boolean autoClearCache;

  @Override
  public void preLoad(Bundle capsule) {
    super.preLoad(capsule);
    // The boolean under key "id" defaults to false when the caller did not pass it. setupView acts
    // on it only after cacheManager is set.
    autoClearCache = getArgument("id", false);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.act_setting;
  }

  @Override
  public void setupView(Bundle capsule) {
    superCalled = true;
    // This must come before the clearCache call below, which uses cacheManager.
    cacheManager = WorkspaceManager.get(AppFileProvider.class);
    titleBar.setCallback(new TitleBar.EmptyCallback() {

      @Override
      public void onClickTitle() {
        // 连续点击标题10次显示调试入口
        if (!tvDebug.isShown()) {
          // Counting stops once the debug entry is visible. Each tap moves the reset to 5000 ms
          // after that tap, so the count only returns to 0 after a 5 s pause. For example, ten
          // taps 4 s apart still reach 10.
          debugClickCount++;
          getHandler().removeCallbacks(resetDebugClicks);
          getHandler().postDelayed(resetDebugClicks, 5000l);
          if (debugClickCount >= 10) {
            showToast(ThirdHelper.getChannel());
            tvDebug.setVisibility(View.VISIBLE);
          }
        }
      }
    });

    // clearCache returns at once and cleans on a worker. The size read further down may therefore
    // be taken before cleaning ends, and the task's later 0MB update replaces it.
    if (autoClearCache) {
      clearCache();
    }

    tvVersion.setText(StringHelper.newBuilder("V").append(SystemKits.getVersionName(this)).toString());
    // Debug builds show the entry at once. Otherwise it stays hidden until the title taps above
    // reveal it.
    tvDebug.setVisibility(SystemKits.isDebug() ? View.VISIBLE : View.GONE);
    // Shows the size of the workspace folders that clearCache empties, in MB with 2 decimals.
    tvCacheCount.setText(CommonUtils.formatDecimal(FileKits.getMB(cacheManager.getFileSize(null)), 2) + "MB");
    tvContactService.setText(StringHelper.newBuilder("点击前往公众号反馈问题：")
        .append(NativeUser.getInstance().getConfig().contact_wxpub).toString());
  }

  public void jumpBindInfo() {
    dispatchActivity(ActBindInfo.class, 0, null);
    postEvent("my_bindOnAccount", "在设置界面点击账号绑定", null);
  }

  public void jumpContactService() {
    postEvent("my_clickOnlineService", "在“我的”页面点击联系在线客服，查看公众号复制的情况", null);
    // The feedback, the clipboard copy and the switch to another app happen only when the dialog's
    // finish callback fires.
    SimpleAlertDialog.createWithSubMessage(getTheActivity(), "错误记录已提交，请联系在线客服",
        "点击确定会自动复制公众号名称，并前往微信，请自行搜索并关注公众号")
        .setListener(new NodeVisitor() {
          @Override
          public void visitFinish(@NonNull BaseDialog dialog) {
            super.visitFinish(dialog);
            Muser user = NativeUser.getInstance().getUser();
            // The feedback body holds the user's phone number and user number on two lines.
            // BooleanIgnoreCallback.INSTANCE is passed as the result callback.
            ActFeedback.submitFeedback(ActSetting.this.getTheActivity(), "公众号反馈",
                StringHelper.newBuilder("电话：")
                    .append(user.mobilePhoneNumber).append("\n")
                    .append("ID: ").append(String.valueOf(user.userNo))
                    .toString(), BooleanIgnoreCallback.INSTANCE);

            SystemKits.setClipboard(ActSetting.this, NativeUser.getInstance().getConfig().contact_wxpub);
            ActSetting.this.showToast("复制成功");
            SystemKits.openApp(ActSetting.this.getAppContext(), Platform.Wechat);
          }
        }).showDialog();
  }

  public void forwardPrivacySetting() {
    dispatchActivity(ActPrivacySetting.class, 0, null);
  }

  public void jumpClause() {
    AppHelper.openUrl(this, NativeUser.getInstance().getConfig().user_agreement_url);
  }

  public void jumpPrivacy() {
    AppHelper.openUrlWithTitle(this, NativeUser.getInstance().getConfig().privacy_url, "隐私政策");
  }

  public void jumpDebug() {
    // Debug builds skip the passphrase and open the console directly.
    if (SystemKits.isDebug()) {
      dispatchActivity(ActDebugConsole.class, 0, null);
    } else {
      // The dialog's view fields are filled by hand before any listener is attached, so each of
      // these ids must exist in the dialog's layout.
      SimpleEnterDialog dialog = new SimpleEnterDialog(this);
      dialog.inputFrame = dialog.findView(R.id.fl_title);
      dialog.messageView = dialog.findView(R.id.tv_title);
      dialog.input = dialog.findView(R.id.ev_major_msg);
      dialog.hintView = dialog.findView(R.id.tv_sub_msg);
      dialog.yesButton = dialog.findView(R.id.btn_yes);
      dialog.cancelButton = dialog.findView(R.id.btn_cancel);
      dialog.buttonContainer = dialog.findView(R.id.ll_generic_btn);
      dialog.forceButton = dialog.findView(R.id.btn_force);
      dialog.yesButton.setOnClickListener(dialog);
      dialog.cancelButton.setOnClickListener(dialog);
      dialog.forceButton.setOnClickListener(dialog);
      dialog.input.setText("");
      dialog.input.setHint("请输入口令");
      dialog.buttonsSwapped = false;
      // The prompt is non-empty, so the title shows it. The null hint and null force label below
      // hide the hint and take the two-button branch. That branch keeps the buttons' current
      // labels and makes the dialog cancelable, including by a touch outside it.
      if (TextUtils.isEmpty("请输入口令")) {
        dialog.inputFrame.setVisibility(View.GONE);
      } else {
        dialog.messageView.setText("请输入口令");
        dialog.messageView.setVisibility(View.VISIBLE);
      }
      if (TextUtils.isEmpty(null)) {
        dialog.hintView.setVisibility(View.GONE);
      } else {
        dialog.hintView.setText(null);
        dialog.hintView.setVisibility(View.VISIBLE);
      }
      if (!TextUtils.isEmpty(null)) {
        dialog.forceButton.setText(null);
        dialog.buttonContainer.setVisibility(View.GONE);
        dialog.forceButton.setVisibility(View.VISIBLE);
        dialog.setCancelable(false);
        dialog.setCancelOnTouchOutside(false);
      } else {
        dialog.yesButton.setText(TextUtils.isEmpty(null) ? dialog.yesButton.getText() : null);
        dialog.cancelButton.setText(TextUtils.isEmpty(null) ? dialog.cancelButton.getText() : null);
        dialog.buttonContainer.setVisibility(View.VISIBLE);
        dialog.forceButton.setVisibility(View.GONE);
        dialog.setCancelable(true);
        dialog.setCancelOnTouchOutside(true);
      }
      dialog.setListener(new EnterDialogListener() {
            @Override
            public void onConfirm(@NonNull BaseDialog dialog, @Nullable String input) {
              // The dialog closes before the input is checked, so after a wrong entry the user
              // only sees a toast and must open it again.
              dialog.cancelIfAllowed();
              if ("DEBUG_PASSPHRASE".equals(input)) {
                ActSetting.this.dispatchActivity(ActDebugConsole.class, 0, null);
              } else {
                ActSetting.this.showToast("口令错误");
              }
            }
          })
          .configure(false, true, true, true)
          .showDialog();
    }
  }

  public void disableAccount() {
    dispatchActivity(ActAccountDisable.class, 0, null);
  }

  public void clearCache() {
    showForceLoading("清理中...");
    // Cleaning runs on the global task pool. Only the label reset goes through postUI.
    TaskPoolFactory.getGlobal().submit(() -> {
      cacheManager.clean(null);
      showToast("清除缓存完毕");
      hideLoading();
      postUI(() -> tvCacheCount.setText("0MB"));
    });
  }

  public void recommend() {
    MConfig config = NativeUser.getInstance().getConfig();
    // Without a configured share image, the bundled default avatar is written to the workspace
    // file named logo and that path is shared with a fixed store link. Otherwise the configured
    // image and download URL are shared.
    if (TextUtils.isEmpty(config.def_share_img)) {
      final InputStream logoStream = getResources().openRawResource(R.raw.default_avatar);
      final String filePath = cacheManager.getFile("logo").getAbsolutePath();
      FileUtils.Callback imageCallback = (path, hit) -> {
        ShareEntity share = ShareEntity.create(config.def_share_title, config.def_share_text,
            "http://a.app.qq.com/o/simple.jsp?pkgname=com.evvimex.zishuo",
            path, "",
            "http://a.app.qq.com/o/simple.jsp?pkgname=com.evvimex.zishuo");
        new DialogShare(this, share.markImage(false))
            .setSocialListener((SocialView.OnPlatformSelectedListener) this)
            .showDialog();
      };

      // When the file already exists, the stream is not needed, so it is closed and the callback
      // runs at once with hit set to true. Otherwise saveStream writes it on a worker and is
      // handed the callback.
      if (FileUtils.areValidPaths(new String[]{filePath})) {
        try {
          logoStream.close();
        } catch (IOException ignored) {
        }
        if (imageCallback != null) {
          imageCallback.onResult(filePath, true);
        }
      } else {
        TaskPoolFactory.getGlobal().submit(() -> {
          FileUtils.saveStream(logoStream, filePath, imageCallback);
        });
      }
    } else {
      ShareEntity share = ShareEntity.create(config.def_share_title, config.def_share_text,
          config.download_url,
          config.def_share_img, "",
          config.download_url);
      new DialogShare(this, share.markImage(false))
          .setSocialListener((SocialView.OnPlatformSelectedListener) this)
          .showDialog();
    }

    // This is recorded right away in both branches, even though the share dialog may appear later,
    // after the logo is saved.
    postEvent("my_recommend", "在“我的”页面点击推荐字说给好友", null);
  }

  public void checkUpdate() {
    AppHelper.checkUpgrade(this, true, new NodeVisitor() {
      @Override
      public void visitBegin(@NonNull BaseDialog dialog) {
        super.visitBegin(dialog);
        ActSetting.this.postEvent("CheckNewVersion_RefuseUpgrade", "点击检查新版本后不选择升级", null);
      }

      @Override
      public void visitFinish(@NonNull BaseDialog dialog) {
        super.visitFinish(dialog);
        ActSetting.this.postEvent("CheckNewVersion_ConfirmUpgrade", "点击检查新版本后选择升级", null);
      }
    });
    // This is logged as soon as the check starts, before the user makes any upgrade choice.
    postEvent("my_CheckNewVersion", "在“我的”页面点击检查新版本", null);
  }

  public void logout() {
    SimpleAlertDialog.createWithMessage(this, getString(R.string.confirm_logout))
        .setListener(new NodeVisitor() {
          @Override
          public void visitFinish(@NonNull BaseDialog dialog) {
            super.visitFinish(dialog);
            // The OK result is set before logging out, so the caller sees it when the logout
            // callback closes the screen through performFinish.
            ActSetting.this.setResult(Activity.RESULT_OK);
            SocialLoginHelper.logout(ActSetting.this.getAppContext(), () -> ActSetting.this.performFinish());
          }
        }).showDialog();
  }

  @Override
  public void onPlatformSelected(Platform platform, SocialHelper.SocialType social) {
    // 按平台序号区分：11 朋友圈，12 微信好友，17 复制链接
    switch (platform.ordinal()) {
      case 11: {
        postEvent("recommend_moment", "在推荐字说给好友页面将字说分享至微信朋友圈", null);
        break;
      }
      case 12: {
        postEvent("recommend_wechat", "在推荐字说给好友页面将字说分享给微信好友", null);
        break;
      }
      case 17: {
        postEvent("recommend_CopyLink", "在推荐字说给好友页面复制字说的分享链接", null);
        break;
      }
    }

  }

}
