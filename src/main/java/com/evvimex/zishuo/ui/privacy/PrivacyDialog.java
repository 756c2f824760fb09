/*
 * Shows the user agreement and privacy policy prompt as a centered dialog that outside touches and
 * cancel do not close. When the layout attaches, ButterKnife fills the view fields, and both
 * agreement titles in the brief text become clickable spans. Agreeing stores a preference flag,
 * closes the dialog and reports true through the callback. Disagreeing closes it and reports false
 * without touching the flag.
 */
package com.evvimex.zishuo.ui.privacy;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalDialogBase;

import unnamed.AgreementSpan;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

/**
 * 用户协议和隐私政策
 */
public class PrivacyDialog extends LocalDialogBase {

    public TextView tvAgree;

    public TextView tvNoAgree;

    public TextView tvBrief;

    public ScrollView svLayout;

    /**
     * Defaults to a no-op, so a dialog shown without a callback still works; the null checks below
     * cover a callback set to null.
     */
    public ValueCallback<Boolean> callback = value -> {
    };


    public PrivacyDialog(@NonNull ViewComponent host) {
        super(host);
        // The user must answer through one of the two buttons, because touching outside or
        // cancelling is turned off.
        setCancelOnTouchOutside(false);
        setCancelable(false);
        setGravity(Gravity.CENTER);
        // Width is fixed at 313 dp converted to pixels; height follows the content.
        setSize(ViewUtils.dpToPx(getContext(), 313), ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AppDialogStyle);
        setLayoutStyle(R.layout.dlg_privacy);
    }

    @Override
    public void onLayoutAttached(View rootView) {
        ButterKnife.bind(this, rootView);

        String oriContent = getContext().getString(R.string.privacy_dlg_str2);
        SpannableString spanTxt = new SpannableString(oriContent);
        // The index given to each span (0 and 1) is what lets AgreementSpan tell the two titles
        // apart.
        setLinkSpan(spanTxt, 0, oriContent, "《字说用户协议》");
        setLinkSpan(spanTxt, 1, oriContent, "《字说隐私政策》");
        tvBrief.setText(spanTxt);
        // Spans only receive taps with LinkMovementMethod set; the transparent highlight hides the
        // colored flash on a tapped span.
        tvBrief.setMovementMethod(LinkMovementMethod.getInstance());
        tvBrief.setHighlightColor(Color.TRANSPARENT);
        tvBrief.setFocusable(true);
        tvBrief.setFocusableInTouchMode(true);
    }

    public void clickAgree() {
        // The flag is written before the dialog closes, and only on this path, never on disagree.
        ApplicationBase.setPrefFlag("sp_dp_privacy_dialog");
        cancelIfAllowed();
        if (null != callback) {
            callback.onComplete(true);
        }
    }

    public void clickNoAgree() {
        cancelIfAllowed();
        if (null != callback) {
            callback.onComplete(false);
        }
    }

    public final void setLinkSpan(SpannableString spanTxt, int index, String oriContent, String protocol) {
        // Only the first occurrence is linked. The title must appear in oriContent: otherwise
        // indexOf gives -1 and setSpan rejects the negative start.
        int first = oriContent.indexOf(protocol);
        spanTxt.setSpan(new AgreementSpan(getContext(), index),
                first,
                first + protocol.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
