/*
 * A clickable text span that opens either the user agreement or the privacy policy page in
 * ActInternalBrowser, drawn in a fixed blue without underline. A click first checks that both
 * links are present in the shared config. If either link is empty, the click goes through
 * AppHelper.requireLoginWithCallback and opens the page from that callback.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.webview.ActInternalBrowser;

public class AgreementSpan extends ClickableSpan {

    public int type;
    public Context context;

    public AgreementSpan(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public final void openPage() {
        MConfig config = NativeUser.getInstance().getConfig();
        Intent intent = new Intent(context, ActInternalBrowser.class);
        // Type 0 picks the agreement link and title; every other value picks the privacy ones.
        String url = type == 0 ? config.user_agreement_url : config.privacy_url;
        String title = type == 0 ? "用户协议" : "隐私政策";
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        ((ViewComponent) context).dispatchActivity(intent, 0, null);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // openPage casts context to ViewComponent, so any other context makes the click do nothing.
        if (!(context instanceof ViewComponent)) {
            return;
        }
        MConfig config = NativeUser.getInstance().getConfig();
        if (TextUtils.isEmpty(config.user_agreement_url) || TextUtils.isEmpty(config.privacy_url)) {
            // openPage reads the config itself when the callback runs, rather than reusing the
            // value checked here.
            AppHelper.requireLoginWithCallback((ViewComponent) context, success -> openPage());
        } else {
            openPage();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the link colour and underline first, so the two calls below must come
        // after it to override them.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#459AFF"));
        ds.setUnderlineText(false);
    }
}
