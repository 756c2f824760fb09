/*
 * Clickable span for privacy-policy text that draws in a fixed color without underline. On click
 * it opens the in-app browser at the configured privacy URL, titled with the existing label. If
 * the config holds no URL yet, configs are fetched first and forward runs as the completion
 * callback.
 */
package com.evvimex.zishuo.ui.privacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.webview.ActInternalBrowser;
import unnamed.AppHelper;

public class PrivacySpanHelper extends ClickableSpan
{
    private Context context;

    public PrivacySpanHelper(Context context)
    {
        super();
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        super.updateDrawState(ds);
        //设置颜色
        ds.setColor(Color.parseColor("#459AFF"));
        //去除下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget)
    {
        // Clicks do nothing unless the context is a ViewComponent, because forward casts it to one
        // to start the activity.
        if (context instanceof ViewComponent)
        {
            String privacyLink = NativeUser.getInstance().getConfig().privacy_url;
            if (!TextUtils.isEmpty(privacyLink))
            {
                forward();
            } else
                AppHelper.fetchConfigs(context, this::forward);
        }
    }

    private void forward()
    {
        // Reads the config again at forward time instead of reusing the value checked in onClick.
        MConfig config = NativeUser.getInstance().getConfig();
        Intent intent = new Intent(context, ActInternalBrowser.class);
        intent.putExtra("url", config.privacy_url);
        intent.putExtra("title", "隐私协议");
        ((ViewComponent) context).dispatchActivity(intent, 0, null);
    }
}
